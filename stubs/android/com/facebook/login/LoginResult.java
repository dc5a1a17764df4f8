// Stand-in for the Facebook SDK's LoginResult (facebook-login): the real SDK cannot start without a
// Facebook app credential, which the project has not got. What a successful login reports.
package com.facebook.login;

import com.facebook.AccessToken;

public final class LoginResult {

    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
