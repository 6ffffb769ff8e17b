/*
 * Opens either the login sheet or, when the starting intent carries EXTRA_REGISTER as true, the
 * register fragment in the flLoginContainer layout. The three init methods wire the social buttons
 * found in a given root view. Each provider's success ends in loginFragment.loginUser with that
 * provider's user id, and a cancel or failure ends in a toast. Facebook, Twitter and Google all
 * report back through onActivityResult, which forwards every result to the Facebook and Twitter
 * clients. So initFBLogin and initTwitterLogin must have run before any activity result arrives.
 */
package com.veldedor;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import app.core.AppLog;
import app.core.AppUtils;
import app.payment.LoginFragment;
import app.payment.RegisterFragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.iqdelivery.R;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Collections;

/**
 * Login and registration: the login sheet (LoginFragment), or the register screen when the intent
 * asks for it or the sheet's "Register now" does; the social sign-in buttons of the sheet.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Boolean intent extra. True opens the register screen with leaveOnBack set, so Back leaves
     * the activity instead of showing the login sheet.
     */
    public static final String EXTRA_REGISTER = "REGISTER";
    /**
     * Request code that onActivityResult matches to pick out the Google sign-in result; the
     * Facebook and Twitter clients receive every result regardless.
     */
    private static final int RC_GOOGLE_LOGIN = 60;

    /**
     * Non-null while the register screen is shown; onBackPressed clears it when it returns to the
     * login sheet.
     */
    public RegisterFragment registerFragment;
    private LoginFragment loginFragment;
    /**
     * Set by showRegister and read by onBackPressed to decide whether Back leaves or returns to
     * the login sheet.
     */
    private boolean leaveOnBack;
    private CallbackManager callbackManager;
    private TwitterAuthClient twitterAuthClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // A missing extra defaults to false, so a plain start shows the login sheet.
        if (getIntent().getBooleanExtra(EXTRA_REGISTER, false)) {
            showRegister(true);
        } else {
            showLogin();
        }
    }

    private void showLogin() {
        // A new sheet each time; the field always points at the latest one, which the social
        // callbacks log in through.
        loginFragment = new LoginFragment();
        loginFragment.show(getSupportFragmentManager(), "login");
    }

    /** Shows the register screen; with leaveOnBack, Back leaves the screen, else it returns to the login sheet. */
    public void showRegister(boolean leaveOnBack) {
        this.leaveOnBack = leaveOnBack;
        registerFragment = new RegisterFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.flLoginContainer, registerFragment).commit();
        // loginFragment is null when the activity started straight on the register screen, so
        // there is nothing to dismiss then.
        if (loginFragment != null) {
            loginFragment.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Example: opened with the extra, leaveOnBack is true and Back finishes. Reached from the
        // sheet, leaveOnBack is false and Back removes the register fragment and shows a fresh
        // login sheet.
        if (registerFragment != null && !leaveOnBack) {
            getSupportFragmentManager().beginTransaction().remove(registerFragment).commit();
            registerFragment = null;
            showLogin();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNavigateBack() {
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Returns the installed versionName, or an empty string when the package lookup fails.
     */
    public String getAppVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.logThrowable(TAG, e);
            return "";
        }
    }

    public void initFBLogin(View rootView) {
        // Must be set before any Facebook result arrives, since onActivityResult forwards to it.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The Facebook user id is the login key passed to the sheet.
                loginFragment.loginUser(loginResult.getAccessToken().getUserId());
            }

            @Override
            public void onCancel() {
                onSocialLoginCancelled();
            }

            @Override
            public void onError(FacebookException error) {
                AppUtils.showToast(error.getMessage(), LoginActivity.this);
            }
        });
        // Only the email read permission is requested.
        rootView.findViewById(R.id.btnFacebookLogin).setOnClickListener(view ->
                LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("email")));
    }

    public void initGoogleLogin(View rootView) {
        // The result comes back through onActivityResult tagged with RC_GOOGLE_LOGIN.
        rootView.findViewById(R.id.btnGoogleLogin).setOnClickListener(view -> startActivityForResult(
                GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_SIGN_IN).getSignInIntent(), RC_GOOGLE_LOGIN));
    }

    public void initTwitterLogin(View rootView) {
        twitterAuthClient = new TwitterAuthClient();
        rootView.findViewById(R.id.btnTwitterLogin).setOnClickListener(view ->
                twitterAuthClient.authorize(this, new Callback<TwitterSession>() {
                    @Override
                    public void success(Result<TwitterSession> result) {
                        // The Twitter user id is numeric, so it is turned into a string for the
                        // same loginUser call the other providers use.
                        loginFragment.loginUser(String.valueOf(result.data.getUserId()));
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        // Any Twitter failure is shown as a cancelled login, not with its own
                        // message.
                        onSocialLoginCancelled();
                    }
                }));
    }

    private void onSocialLoginCancelled() {
        AppUtils.showToast(getString(R.string.msg_social_login_cancelled), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches both the Facebook and Twitter clients, whatever its request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_GOOGLE_LOGIN) {
            // The account is taken from Google's last signed-in account, not from the result
            // intent. The login goes ahead only when the result is OK and an account exists.
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
            if (resultCode == RESULT_OK && account != null) {
                loginFragment.loginUser(account.getId());
            } else {
                onSocialLoginCancelled();
            }
        }
    }
}
