// Stand-in for Facebook Login's LoginResult (facebook-login): the access token of a login.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private AccessToken accessToken;

    /**
     * Always null here.
     */
    public AccessToken getAccessToken() {
        return accessToken;
    }
}
