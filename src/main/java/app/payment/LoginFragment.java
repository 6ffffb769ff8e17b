/*
 * A bottom-sheet login form that checks the identifier field against the login modes enabled in
 * preferences, posts credentials or a social id to the login API, and then either goes home or
 * returns a result to the caller. It also runs a forgot-password chain from a phone dialog to the
 * API, then an OTP dialog, then a reset dialog. A language spinner restarts the app on change, and
 * tapping the logo opens a server-switch dialog. All shared state lives on the host LoginActivity:
 * preferenceHelper, parseContent and currentBooking. onCreateView finds the views, and
 * onActivityCreated sets the hint, visibility and listeners, so the hint exists before any
 * validation reads it.
 */
package app.payment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.veldedor.LoginActivity;
import com.veldedor.component.CustomFontButton;
import com.veldedor.component.CustomFontEditTextView;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.models.responsemodels.UserDataResponse;
import com.veldedor.models.singleton.CurrentBooking;
import com.veldedor.parser.ApiInterface;
import com.veldedor.parser.ApiClient;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.iqdelivery.R;

import app.core.AppInitializer;
import app.core.AppLog;
import app.core.AppPreferences;
import app.core.AppUtils;
import app.dialog.CustomVerificationDialog;
import app.dialog.OtpVerificationDialog;
import app.dialog.ResetPasswordDialog;
import app.dialog.ServerDialog;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import listener.TapTouchListener;

import database.DatabaseManager;

import storage.LocalDataManager;

public class LoginFragment extends BottomSheetDialogFragment implements TextView.OnEditorActionListener, View.OnClickListener {

    private EditText emailField;
    private EditText passwordField;
    private CustomFontTextView forgotPasswordText;
    private View appLogo;
    private CustomFontButton loginButton;
    private TextInputLayout emailLayout;
    private TextInputLayout passwordLayout;
    private LoginActivity activity;
    private Spinner languageSpinner;
    private LinearLayout socialButtons;
    /**
     * Held so a second tap cannot stack a duplicate dialog, and so a successful reset request can
     * close it.
     */
    private CustomVerificationDialog forgotPasswordDialog;
    public LoginFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a LoginActivity; preferences, response parsing, navigation and restart
        // all go through it.
        activity = (LoginActivity) getActivity();
    }

    private void showForgotPasswordDialog() {
        // A dialog that is already showing is left as it is rather than replaced.
        if (forgotPasswordDialog != null && forgotPasswordDialog.isShowing()) {
            return;
        }
        // Both inputs use the phone input type, but onConfirm reads only the second one.
        forgotPasswordDialog = new CustomVerificationDialog(activity, activity.getString(R.string.text_forgot_password),
                activity.getString(R.string.msg_forgot_password),
                activity.getString(R.string.text_cancel),
                activity.getString(R.string.text_ok), null, activity.getString(R.string.text_phone), false, InputType.TYPE_CLASS_PHONE, InputType.TYPE_CLASS_PHONE) {
            @Override
            public void onLeftClick() {
                dismiss();
            }

            @Override
            public void onConfirm(CustomFontEditTextView firstInput, CustomFontEditTextView secondInput) {
                String phone = secondInput.getText().toString();
                // An invalid number leaves the dialog open with an error on the field; a valid one
                // starts the request, and the dialog stays open until the server reports success.
                if (!Patterns.PHONE.matcher(phone).matches()) {
                    //if phone number is not valid
                    secondInput.setError(activity.getString(R.string.msg_please_enter_valid_phone));
                } else {
                    sendForgotPassword(phone);
                }
            }

        };
        forgotPasswordDialog.show();
    }

    /**
     * Opens the server dialog. Only after it reports a change, URLs go back to the AppInitializer
     * values, a new cart token is made, and all user, session, local, database and booking data is
     * cleared. restartApp comes last so the app starts from the cleared state.
     */
    private void showServerDialog() {
        new ServerDialog(activity) {
            @Override
            public void onServerChanged() {
                AppPreferences.getInstance(activity).putApiUrl(AppInitializer.apiUrl);
                AppPreferences.getInstance(activity).putUserPanelUrl(AppInitializer.userPanelUrl);
                AppPreferences.getInstance(activity).putImageUrl(AppInitializer.imageUrl);
                activity.preferenceHelper.putCartUniqueToken(AppUtils.randomString());
                activity.preferenceHelper.clearUserData();
                activity.preferenceHelper.clearSessionData();
                LocalDataManager.getInstance().clear();
                DatabaseManager.getInstance(activity).clearDatabase();
                activity.currentBooking.clearCurrentBookingModel();
                activity.restartApp();
            }
        }.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View rootView = layoutInflater.inflate(R.layout.fragment_login, container, false);
        emailField = rootView.findViewById(R.id.etLoginEmail);
        passwordField = rootView.findViewById(R.id.etLoginPassword);
        forgotPasswordText = rootView.findViewById(R.id.tvForgotPassword);
        appLogo = rootView.findViewById(R.id.ivAppLogo);
        loginButton = rootView.findViewById(R.id.btnLogin);
        emailLayout = rootView.findViewById(R.id.tilEmail);
        passwordLayout = rootView.findViewById(R.id.tilPassword);
        languageSpinner = rootView.findViewById(R.id.spinnerLanguage);
        TextView registerButton = rootView.findViewById(R.id.btnRegisterNow);
        registerButton.setOnClickListener(this);
        socialButtons = rootView.findViewById(R.id.llSocialButton);
        // The activity attaches its Facebook, Google and Twitter login handlers to buttons inside
        // this layout, so this must run on the freshly inflated root.
        activity.initFBLogin(rootView);
        activity.initGoogleLogin(rootView);
        activity.initTwitterLogin(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before any call to validateInputs, which picks its rule by comparing this hint
        // text.
        updateEmailHint();
        setSocialButtonsVisible(activity.preferenceHelper.isSocialLoginEnabled());
        setupLanguageSpinner();


        forgotPasswordText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // Pressing Done on the password keyboard goes to onEditorAction.
        passwordField.setOnEditorActionListener(this);

        // A tap on the logo is the only way this screen opens the server dialog.
        appLogo.setOnTouchListener(new TapTouchListener() {
            @Override
            protected void onTap() {
                showServerDialog();
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // Only the password field is handled; any other field returns false so the default editor
        // behaviour runs.
        switch (textView.getId()) {
            case R.id.etLoginPassword:
                return handleActionForActionLogin(id);
        }
        return false;
    }

    private boolean handleActionForActionLogin(int id) {
        // Done is consumed and true is returned even when validation fails, so the keyboard action
        // goes no further; any other action id returns false.
        if (id == EditorInfo.IME_ACTION_DONE) {
            if (validateInputs()) {
                // An empty social id makes loginUser send a manual login with the typed email and
                // password.
                loginUser("");
            }
            return true;
        }
        return false;
    }


    /**
     * Picks the rule by matching the hint: email-or-phone accepts text matching either pattern,
     * phone needs the phone pattern, and email needs the email pattern. updateEmailHint always
     * sets one of these three hints. The password is checked only after the identifier passes, so
     * at most one field shows an error. Errors are cleared first so stale messages from an earlier
     * attempt vanish.
     */
    protected boolean validateInputs() {
        String errorMessage = null;
        emailLayout.setError(null);
        passwordLayout.setError(null);
        if (TextUtils.equals(emailLayout.getHint().toString().trim(), getResources().getString(R.string.text_email_or_phone))) {
            if (!Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches() && !Patterns.PHONE.matcher(emailField.getText().toString().trim()).matches()) {
                errorMessage = getString(R.string.msg_please_enter_valid_email_or_phone);
                emailLayout.setError(errorMessage);
                emailField.requestFocus();
            } else {
                errorMessage = validatePassword();
            }
        } else if (TextUtils.equals(emailLayout.getHint().toString().trim(), getResources().getString(R.string.text_phone))) {
            if (!Patterns.PHONE.matcher(emailField.getText().toString().trim()).matches()) {
                errorMessage = getString(R.string.msg_please_enter_valid_phone);
                emailLayout.setError(errorMessage);
                emailField.requestFocus();
            } else {
                errorMessage = validatePassword();
            }
        } else if (TextUtils.equals(emailLayout.getHint().toString().trim(), getResources().getString(R.string.text_email))) {

            if (!Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString().trim()).matches()) {
                errorMessage = getString(R.string.msg_please_enter_valid_email);
                emailLayout.setError(errorMessage);
                emailField.requestFocus();
            } else {
                errorMessage = validatePassword();
            }

        }
        // Valid exactly when no branch produced an error message.
        return TextUtils.isEmpty(errorMessage);

    }

    /**
     * A password that is empty or only whitespace fails; it returns the message shown, or null
     * when the password is present.
     */
    private String validatePassword() {
        String errorMessage = null;
        if (TextUtils.isEmpty(passwordField.getText().toString().trim())) {
            errorMessage = getString(R.string.msg_enter_password);
            passwordLayout.setError(errorMessage);
            passwordField.requestFocus();
        }
        return errorMessage;
    }

    private void setSocialButtonsVisible(boolean isVisible) {
        socialButtons.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Both modes on gives the combined hint, phone only gives the phone hint, and every other
     * case, including both off, falls back to the email hint.
     */
    private void updateEmailHint() {
        if (activity.preferenceHelper.isLoginByEmail() && activity.preferenceHelper.isLoginByPhone()) {
            emailLayout.setHint(getResources().getString(R.string.text_email_or_phone));
        } else if (activity.preferenceHelper.isLoginByPhone()) {
            emailLayout.setHint(getResources().getString(R.string.text_phone));
        } else {
            emailLayout.setHint(getResources().getString(R.string.text_email));
        }
    }

    /**
     * Asks the server to start a password reset for phone. On success the forgot dialog is closed
     * and an OTP dialog opens; a verified OTP opens the reset dialog with the returned id and token.
     */
    private void sendForgotPassword(final String phone) {
        // The loader is shown before the call and dismissed in both callbacks.
        AppUtils.showProgress(activity, false);
        JSONObject object = new JSONObject();
        try {
            object.put("type", 7);
            object.put("phone", phone);
        } catch (JSONException jsonException) {
            // A JSON error is only logged; the request still goes out with whatever fields were
            // set.
            AppLog.logThrowable("LOG_IN_FRAGMENT", jsonException);
        }
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        apiInterface.forgotPassword(ApiClient.createJsonBody(object)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                AppLog.logThrowable("LOG_IN_FRAGMENT", t);
                AppUtils.dismissProgress();//hide loader
            }

            @Override
            public void onResponse(Call call, Response response) {
                AppUtils.dismissProgress();//hide loader
                if (activity.parseContent.checkResponse(response)) {
                    if (((IsSuccessResponse) response.body()).isSuccess()) {
                        // The forgot dialog is closed only if it is still showing, and the OTP
                        // dialog is opened for the same phone.
                        if (forgotPasswordDialog != null && forgotPasswordDialog.isShowing()) {
                            forgotPasswordDialog.dismiss();
                        }
                        OtpVerificationDialog otpVerificationDialog = new OtpVerificationDialog(activity, phone) {
                            @Override
                            public void onOtpVerified(String userId, String serverToken) {
                                ResetPasswordDialog resetPasswordDialog = new ResetPasswordDialog(activity, userId, serverToken) {
                                };
                                resetPasswordDialog.show();
                            }
                        };
                        otpVerificationDialog.show();
                    } else {
                        AppUtils.showErrorCode(((IsSuccessResponse) response.body()).getErrorCode(), activity);
                    }
                }
            }
        });
    }

    private void setupLanguageSpinner() {
        // The code and name arrays are parallel, so a spinner position indexes straight into the
        // codes.
        final TypedArray languageCodes = activity.getResources().obtainTypedArray(R.array.language_code);
        final ArrayAdapter<CharSequence> languageNames = ArrayAdapter.createFromResource(activity,
                R.array.language_name, R.layout.spiner_view_small);

        languageNames.setDropDownViewResource(R.layout.item_spiner_view_small);
        languageSpinner.setAdapter(languageNames);

        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final String langCode = languageCodes.getString(position);
                // Acting only when the code differs from the stored one means that restoring the
                // saved language through setSelection below does not trigger a restart.
                if (!TextUtils.equals(activity.preferenceHelper.getLanguageCode(), langCode)) {
                    activity.preferenceHelper.putLanguageCode(langCode);

                    // The stored index is looked up among the languages that currentBooking holds
                    // for the new code.
                    activity.preferenceHelper.putLanguageIndex(activity.getLanguageIndex(langCode, activity.currentBooking.getLangs(), false));
                    CurrentBooking.getInstance().setLanguageChanged(true);
                    // The task is finished before restartApp, so the app comes back up under the
                    // new language.
                    activity.finishAffinity();
                    activity.restartApp();

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Preselects the saved language; if no code matches, the spinner keeps its default
        // selection.
        for (int index = 0, size = languageCodes.length(); index < size; index++) {
            if (TextUtils.equals(activity.preferenceHelper.getLanguageCode(), languageCodes.getString(index))) {
                languageSpinner.setSelection(index);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Adds nothing beyond the default handling.
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * An empty socialId sends a manual login with the typed credentials; any other value sends a
     * social login with blank email and password. Both kinds carry the cart token, device type,
     * device token and app version.
     */
    public void loginUser(String socialId) {
        JSONObject object = new JSONObject();
        try {
            String loginBy;
            if (TextUtils.isEmpty(socialId)) {
                object.put("email", emailField.getText().toString());
                object.put("password", passwordField.getText().toString());
                object.put("social_id", socialId);
                loginBy = "manual";
            } else {
                object.put("email", "");
                object.put("password", "");
                object.put("social_id", socialId);
                loginBy = "social";
            }
            object.put("login_by", loginBy);
            object.put("cart_unique_token", activity.preferenceHelper.getCartUniqueToken());
            object.put("device_type", "android");
            object.put("device_token", activity.preferenceHelper.getDeviceToken());
            object.put("app_version", activity.getAppVersion());

        } catch (JSONException jsonException) {
            // A JSON error is only logged, and the login request is still sent.
            AppLog.logThrowable("LOG_IN_FRAGMENT", jsonException);
        }
        AppUtils.showProgress(activity, false);
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        apiInterface.login(ApiClient.createJsonBody(object)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                AppLog.logThrowable("LOG_IN_FRAGMENT", t);
                AppUtils.dismissProgress();//hide loader
            }

            @Override
            public void onResponse(Call call, Response response) {

                // Success here means parseUserData accepted the response; any other outcome ends
                // in this callback with no further action.
                if (activity.parseContent.parseUserData(response)) {
                    //get data
                    AppUtils.showMessageCode(((UserDataResponse) response.body()).getMessage(), activity);
                    // With no calling activity, the booking city is cleared and the user goes
                    // home. When the login screen was started for a result, it returns RESULT_OK
                    // and backs out.
                    if (activity.getCallingActivity() == null) {
                        CurrentBooking.getInstance().setBookCityId("");
                        activity.goToHomeActivity();
                    } else {
                        activity.setResult(Activity.RESULT_OK);
                        activity.onBackPressed();
                    }
                }
            }

        });
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissing the sheet while no register fragment exists backs the user out of the
        // activity.
        if (activity.registerFragment == null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Keeps the sheet fully expanded and stops it from being dragged closed.
        if (getDialog() instanceof BottomSheetDialog) {
            BottomSheetBehavior bottomSheetBehavior = ((BottomSheetDialog) getDialog()).getBehavior();
            bottomSheetBehavior.setDraggable(false);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The button and the keyboard Done action share the same validate-then-login path.
            case R.id.btnLogin:
                if (validateInputs()) {
                    loginUser("");
                }
                break;
            case R.id.tvForgotPassword:
                showForgotPasswordDialog();
                break;
            case R.id.btnRegisterNow:
                // Switches the host activity to its register screen.
                activity.showRegister(false);
                break;

        }
    }


}
