// Stand-in for Play Core's MissingSplitsManager (play-core): a Google Play service this project
// does not ship. The app here is one whole APK, so no split is ever missing.
package com.google.android.play.core.missingsplits;

public interface MissingSplitsManager {

    boolean disableAppIfMissingRequiredSplits();
}
