// Stand-in for the Facebook SDK's CallbackManager (facebook-core): the real SDK cannot start
// without a Facebook app credential, which the project has not got. The stand-in login opens no
// Facebook screen, so no activity result is ever meant for it: onActivityResult returns false.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
