// Stand-in for Google Sign-In's account (play-services-auth): the signed-in user's id.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private String id;

    public String getId() {
        return id;
    }
}
