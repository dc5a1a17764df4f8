// Stand-in for Play Core's MissingSplitsManagerFactory (play-core): a Google Play service this
// project does not ship. Its manager reports that nothing is missing (the app is one whole APK).
package com.google.android.play.core.missingsplits;

import android.content.Context;

public final class MissingSplitsManagerFactory {

    private MissingSplitsManagerFactory() {
    }

    public static MissingSplitsManager create(Context context) {
        return new MissingSplitsManager() {
            @Override
            public boolean disableAppIfMissingRequiredSplits() {
                return false;
            }
        };
    }
}
