// Stand-in for the Facebook SDK's AccessToken (facebook-core): the real SDK cannot start without a
// Facebook app credential, which the project has not got. There is no current token unless a test
// sets one with setCurrentAccessToken; LoginManager.logOut() clears it.
package com.facebook;

public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        // The token is kept in memory only; the real SDK also stores and broadcasts it.
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }
}
