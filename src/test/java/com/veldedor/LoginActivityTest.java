/*
 * Drives the login flow end to end under Robolectric against the server held in server. Each test
 * starts from a WelcomeActivity built in the @Before method. It opens LoginActivity through one of
 * that screen's buttons and works the login sheet, which LoginActivity shows as a DialogFragment
 * tagged "login". The helpers fill fields by id, read TextInputLayout errors, and poll with
 * waitFor until a toast or dialog shows, because server answers arrive asynchronously. Tests then
 * check the screen started next and what the AppPreferences singleton holds, since that shared
 * object is where the app keeps the session.
 */
package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import app.address.AddressManager;
import app.address.DeliveryAddress;
import app.core.AppPreferences;
import app.dialog.OtpVerificationDialog;
import app.dialog.ResetPasswordDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iqdelivery.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

public class LoginActivityTest extends AppScreens {
    private AppPreferences preferences;
    private Activity welcome;

    @Before
    public void loginSettings() {
        // The preferences object is shared by the whole application, so settings written here are
        // what LoginActivity reads when it opens. Both email and phone logins are switched on
        // because the tests use each kind of identifier.
        preferences = AppPreferences.getInstance(app);
        preferences.setLoginByEmail(true);
        preferences.setLoginByPhone(true);
        // setup() runs the welcome screen through create, start and resume, so its buttons can be
        // clicked.
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    /**
     * Clicks a welcome button and casts the screen it started to LoginActivity; which button is
     * clicked decides whether the sheet or the register form opens.
     */
    private LoginActivity open(int button) {
        welcome.findViewById(button).performClick();
        return (LoginActivity) next(welcome);
    }

    /**
     * The cast of a missing fragment still succeeds, but getDialog then throws, which is why the
     * register test looks up the tag directly instead of calling this.
     */
    private static Dialog sheet(LoginActivity login) {
        return ((androidx.fragment.app.DialogFragment) login.getSupportFragmentManager().findFragmentByTag("login")).getDialog();
    }

    private static void type(Dialog dialog, int field, String text) {
        ((EditText) dialog.findViewById(field)).setText(text);
    }

    /**
     * Returns null when the layout shows no error, which is how the tests prove an error was
     * cleared.
     */
    private static CharSequence error(Dialog dialog, int layout) {
        return ((TextInputLayout) dialog.findViewById(layout)).getError();
    }

    /**
     * Replaces the text of both fields on every call, so the same sheet can be used for a second
     * attempt, as the forgot-password test does.
     */
    private static void logIn(Dialog sheet, String email, String password) {
        type(sheet, R.id.etLoginEmail, email);
        type(sheet, R.id.etLoginPassword, password);
        sheet.findViewById(R.id.btnLogin).performClick();
    }

    /**
     * Looks only at the latest toast, so an earlier toast with the same text already satisfies it;
     * tests that expect a repeat reset ShadowToast first.
     */
    private void waitForToast(int text) {
        waitFor(() -> app.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Requires the dialog to be showing as well as of the right class, since the latest dialog can
     * be one already dismissed by an earlier step.
     */
    private static Dialog waitForDialog(Class<?> type) {
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void welcomeOpensTheLoginSheetOrTheRegisterScreen() {
        // The login button shows the sheet, while the register button opens the same activity with
        // its register fragment and no login sheet.
        assertTrue(sheet(open(R.id.btnWelcomeLogin)).isShowing());
        LoginActivity register = open(R.id.btnWelcomeRegister);
        assertTrue(register.registerFragment.isVisible());
        assertNull(register.getSupportFragmentManager().findFragmentByTag("login"));
    }

    @Test
    public void theRightPasswordGoesHomeWithTheUsersSession() {
        LoginActivity login = open(R.id.btnWelcomeLogin);
        logIn(sheet(login), "sara@example.com", "secret1");
        // A correct password starts HomeActivity and saves the user id, token and country phone
        // code that the server returned.
        assertTrue(next(login) instanceof HomeActivity);
        assertEquals("u1", preferences.getUserId());
        assertEquals("token-u1", preferences.getServerToken());
        assertEquals("+964", preferences.getCountryPhoneCode());
    }

    @Test
    public void aLoginAskedForByAnotherScreenReturnsThere() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Giving the screen a calling activity makes it look as if it was started for a result, so
        // the test can check that it finishes with RESULT_OK.
        shadowOf(login).setCallingActivity(new ComponentName(app, WelcomeActivity.class));
        logIn(sheet(login), "sara@example.com", "secret1");
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(preferences.isLoggedIn());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LoginActivity login = open(R.id.btnWelcomeLogin);
        // A phone number with the wrong password shows the server's error code as its string
        // resource, and no screen is started.
        logIn(sheet(login), "7701234567", "secret2");
        waitForToast(R.string.error_code_312);
        assertFalse(preferences.isLoggedIn());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anEmptyFieldShowsItsError() {
        Dialog sheet = sheet(open(R.id.btnWelcomeLogin));
        // With both fields empty only the email error is checked; the second attempt clears it and
        // moves the error to the password, so a password of one space counts as empty.
        logIn(sheet, "", "");
        assertEquals(app.getString(R.string.msg_please_enter_valid_email_or_phone), error(sheet, R.id.tilEmail));
        logIn(sheet, "sara@example.com", " ");
        assertNull(error(sheet, R.id.tilEmail));
        assertEquals(app.getString(R.string.msg_enter_password), error(sheet, R.id.tilPassword));
    }

    @Test
    public void anotherLanguageIsSavedAndRestartsTheApp() {
        // Selecting the second language saves its code and restarts the app at the splash screen.
        LoginActivity login = open(R.id.btnWelcomeLogin);
        ((Spinner) sheet(login).findViewById(R.id.spinnerLanguage)).setSelection(1);
        assertTrue(next(login) instanceof SplashScreenActivity);
        assertEquals("ar", preferences.getLanguageCode());
    }

    @Test
    public void socialButtonsShowWhenAllowedAndTheirSignInIsCancelled() {
        // Social buttons stay hidden until setLoginBySocial is on, and the setting is read when a
        // LoginActivity opens, so a second screen is opened after turning it on.
        assertEquals(View.GONE, sheet(open(R.id.btnWelcomeLogin)).findViewById(R.id.llSocialButton).getVisibility());
        preferences.setLoginBySocial(true);
        LoginActivity login = open(R.id.btnWelcomeLogin);
        Dialog sheet = sheet(login);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.llSocialButton).getVisibility());
        for (int button : new int[]{R.id.btnFacebookLogin, R.id.btnTwitterLogin}) {
            // The reset stops the previous button's toast from satisfying the wait for this one.
            ShadowToast.reset();
            sheet.findViewById(button).performClick();
            waitForToast(R.string.msg_social_login_cancelled);
        }
        ShadowToast.reset();
        sheet.findViewById(R.id.btnGoogleLogin).performClick();
        // Google sign-in starts an activity for a result. Its intent and result code are handed
        // back, and because that activity never set a successful result, LoginActivity treats the
        // sign-in as cancelled.
        Intent signIn = shadowOf(login).peekNextStartedActivityForResult().intent;
        Activity google = next(login);
        shadowOf(login).receiveResult(signIn, shadowOf(google).getResultCode(), null);
        waitForToast(R.string.msg_social_login_cancelled);
        assertFalse(preferences.isLoggedIn());
    }

    @Test
    public void registerNowCreatesTheAccountAndLogsIn() {
        LoginActivity login = open(R.id.btnWelcomeLogin);
        // Register now replaces the sheet with the register form inside the same activity, so the
        // wait looks for the form's button there.
        sheet(login).findViewById(R.id.btnRegisterNow).performClick();
        waitFor(() -> login.findViewById(R.id.btnRegister) != null);
        ((EditText) login.findViewById(R.id.etRegisterFirstName)).setText("Omar");
        ((EditText) login.findViewById(R.id.etRegisterLastName)).setText("Hassan");
        ((EditText) login.findViewById(R.id.etRegisterEmail)).setText("omar@example.com");
        ((EditText) login.findViewById(R.id.etRegisterPhone)).setText("7709876543");
        ((EditText) login.findViewById(R.id.etRegisterPassword)).setText("omar123");
        login.findViewById(R.id.btnRegister).performClick();
        assertTrue(next(login) instanceof HomeActivity);
        // The server starts with a single user, so the new account is at index 1, and its id and
        // token must match what the app saved.
        JsonObject user = server.data.getAsJsonArray("users").get(1).getAsJsonObject();
        assertEquals("omar@example.com", user.get("email").getAsString());
        assertEquals("+964", user.get("country_phone_code").getAsString());
        assertEquals(user.get("id").getAsString(), preferences.getUserId());
        assertEquals(user.get("server_token").getAsString(), preferences.getServerToken());
        // a referral code of their own, which the profile shares
        assertFalse(user.get("referral_code").getAsString().isEmpty());
        assertEquals(user.get("referral_code").getAsString(), preferences.getReferralCode());
    }

    @Test
    public void registerShowsAnEmptyFieldsErrorAndTheServersAnswerToATakenEmail() {
        LoginActivity register = open(R.id.btnWelcomeRegister);
        // With every field empty the first name error is shown and nothing is sent.
        register.findViewById(R.id.btnRegister).performClick();
        assertEquals(app.getString(R.string.msg_please_enter_valid_name),
                ((EditText) register.findViewById(R.id.etRegisterFirstName)).getError());
        ((EditText) register.findViewById(R.id.etRegisterFirstName)).setText("Sara");
        ((EditText) register.findViewById(R.id.etRegisterLastName)).setText("Ali");
        ((EditText) register.findViewById(R.id.etRegisterEmail)).setText("sara@example.com");
        ((EditText) register.findViewById(R.id.etRegisterPhone)).setText("7700000001");
        ((EditText) register.findViewById(R.id.etRegisterPassword)).setText("secret9");
        // An email that already has an account is refused by the server, and the user list keeps
        // its single entry.
        register.findViewById(R.id.btnRegister).performClick();
        waitForToast(R.string.error_code_313);
        assertEquals(1, server.data.getAsJsonArray("users").size());
    }

    @Test
    public void forgotPasswordTakesTheTextedCodeAndSetsANewPassword() {
        LoginActivity login = open(R.id.btnWelcomeLogin);
        Dialog sheet = sheet(login);
        // Forgot password first opens a dialog asking for a phone number; the click opens it
        // synchronously, so it is the latest dialog.
        sheet.findViewById(R.id.tvForgotPassword).performClick();
        Dialog phone = ShadowDialog.getLatestDialog();
        type(phone, R.id.etDialogEditTextTwo, "7701234567");
        phone.findViewById(R.id.btnDialogAlertRight).performClick();
        Dialog otp = waitForDialog(OtpVerificationDialog.class);
        // The server records every text it sends, and the code is taken from the first one by
        // dropping each non-digit character.
        JsonArray sms = server.data.getAsJsonArray("sent_sms");
        assertEquals("+9647701234567", sms.get(0).getAsJsonObject().get("to").getAsString());
        String code = sms.get(0).getAsJsonObject().get("text").getAsString().replaceAll("\\D", "");
        // The wrong attempt only has to differ from the real code, so a fixed value is chosen that
        // cannot equal it; the dialog stays open and shows the server's error.
        type(otp, R.id.otp_view, code.equals("000000") ? "111111" : "000000");
        waitForToast(R.string.error_code_315);
        type(otp, R.id.otp_view, code);
        Dialog reset = waitForDialog(ResetPasswordDialog.class);
        type(reset, R.id.etNewPassword, "better7");
        type(reset, R.id.etConfirmNewPassword, "better7");
        reset.findViewById(R.id.btnDialogAlertRight).performClick();
        // After the new password is saved, the old one fails and the new one logs in on the same
        // sheet.
        waitForToast(R.string.message_code_313);
        logIn(sheet, "sara@example.com", "secret1");
        waitForToast(R.string.error_code_312);
        logIn(sheet, "sara@example.com", "better7");
        assertTrue(next(login) instanceof HomeActivity);
    }

    @Test
    public void aNewServerClearsTheSessionAndRestartsTheAppThere() {
        // A logged-in user with one saved address gives the server switch a session and stored
        // data to clear.
        logIn();
        AddressManager.getInstance(app).addAddress(new DeliveryAddress(), saved -> { });
        waitFor(() -> savedAddresses().size() == 1);
        // The second server carries its own google_key, so the test can prove that settings are
        // reloaded from the new address.
        ApiServer second = ApiServer.start();
        second.data.getAsJsonObject("app_settings").addProperty("google_key", "second-key");
        LoginActivity login = open(R.id.btnWelcomeLogin);
        // A touch release on the logo opens the server dialog, and an invalid URL is refused with
        // a field error before anything is saved.
        sheet(login).findViewById(R.id.ivAppLogo).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Dialog serverDialog = ShadowDialog.getLatestDialog();
        type(serverDialog, R.id.etServerUrl, "not a server");
        serverDialog.findViewById(R.id.btnDialogAlertRight).performClick();
        assertEquals(app.getString(R.string.msg_please_enter_valid_url), ((EditText) serverDialog.findViewById(R.id.etServerUrl)).getError());
        type(serverDialog, R.id.etServerUrl, second.url());
        serverDialog.findViewById(R.id.btnDialogAlertRight).performClick();
        // Saving the new URL logs out, clears the country code and saved addresses, and restarts
        // at the splash screen, which loads the second server's settings before the welcome screen
        // opens.
        Activity splash = next(login);
        assertTrue(splash instanceof SplashScreenActivity);
        assertEquals(second.url(), preferences.getApiUrl());
        assertFalse(preferences.isLoggedIn());
        assertEquals("", preferences.getCountryPhoneCode());
        waitFor(() -> savedAddresses().isEmpty());
        assertTrue(next(splash) instanceof WelcomeActivity);
        assertEquals("second-key", preferences.getGoogleKey());
        // The second server was started by this test, so the test stops it itself.
        second.stop();
    }
}
