/*
 * Collects the registration form, checks it field by field, and posts it through Retrofit. The
 * country list loaded by the host's parser fills the calling-code spinner, and the host's
 * preferences add the cart token and device token to the request. On a successful response the
 * host either goes home or returns RESULT_OK to whoever started it for a result. Everything runs
 * on the main thread; Retrofit's enqueue delivers its callbacks there on Android.
 */
package app.payment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.iqdelivery.R;
import com.veldedor.LoginActivity;
import com.veldedor.models.datamodels.Country;
import com.veldedor.models.responsemodels.UserDataResponse;
import com.veldedor.parser.ApiClient;
import com.veldedor.parser.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import app.core.AppLog;
import app.core.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Register screen of the host LoginActivity: name, e-mail, phone with its calling code and a
 * password make the account, which is then logged in.
 */
public class RegisterFragment extends Fragment implements View.OnClickListener {

    private LoginActivity activity;
    private EditText firstNameField, lastNameField, emailField, phoneField, passwordField;
    private Spinner countryCodeSpinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment works only inside LoginActivity; this reference is used again by register
        // and its callback.
        activity = (LoginActivity) getActivity();
        View rootView = inflater.inflate(R.layout.fragment_register, container, false);
        firstNameField = rootView.findViewById(R.id.etRegisterFirstName);
        lastNameField = rootView.findViewById(R.id.etRegisterLastName);
        emailField = rootView.findViewById(R.id.etRegisterEmail);
        phoneField = rootView.findViewById(R.id.etRegisterPhone);
        passwordField = rootView.findViewById(R.id.etRegisterPassword);
        countryCodeSpinner = rootView.findViewById(R.id.spinnerCountryCode);
        List<String> callingCodes = new ArrayList<>();
        // Every calling code of every country goes into one flat list in load order, so a country
        // with two codes gives two entries and duplicates are kept.
        for (Object country : activity.parseContent.loadCountries()) {
            callingCodes.addAll(((Country) country).getCallingCodes());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.spiner_view_small, callingCodes);
        adapter.setDropDownViewResource(R.layout.item_spiner_view_small);
        countryCodeSpinner.setAdapter(adapter);
        rootView.findViewById(R.id.btnRegister).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if (validateInputs()) {
            register();
        }
    }

    private boolean validateInputs() {
        // The checks short-circuit in form order, so only the first bad field gets an error and
        // focus; the password must be at least 6 characters after trimming, so "abc12 " fails.
        return isValid(firstNameField, !TextUtils.isEmpty(text(firstNameField)), R.string.msg_please_enter_valid_name)
                && isValid(lastNameField, !TextUtils.isEmpty(text(lastNameField)), R.string.msg_please_enter_valid_name)
                && isValid(emailField, Patterns.EMAIL_ADDRESS.matcher(text(emailField)).matches(), R.string.msg_please_enter_valid_email)
                && isValid(phoneField, Patterns.PHONE.matcher(text(phoneField)).matches(), R.string.msg_please_enter_valid_phone)
                && isValid(passwordField, text(passwordField).length() >= 6, R.string.msg_please_enter_valid_password);
    }

    /**
     * Puts the error on the field and focuses it only when the check failed, and passes the check
     * result through.
     */
    private boolean isValid(EditText field, boolean valid, int errorMessage) {
        if (!valid) {
            field.setError(getString(errorMessage));
            field.requestFocus();
        }
        return valid;
    }

    private static String text(EditText field) {
        return field.getText().toString().trim();
    }

    private void register() {
        JSONObject object = new JSONObject();
        try {
            object.put("first_name", text(firstNameField));
            object.put("last_name", text(lastNameField));
            object.put("email", text(emailField));
            // The selected calling code goes in as the spinner's item; with an empty list it is
            // null, and org.json removes the key rather than storing null.
            object.put("country_phone_code", countryCodeSpinner.getSelectedItem());
            object.put("phone", text(phoneField));
            object.put("password", text(passwordField));
            object.put("social_id", "");
            object.put("login_by", "manual");
            object.put("cart_unique_token", activity.preferenceHelper.getCartUniqueToken());
            object.put("device_type", "android");
            object.put("device_token", activity.preferenceHelper.getDeviceToken());
            object.put("app_version", activity.getAppVersion());
        } catch (JSONException jsonException) {
            AppLog.logThrowable("REGISTER_FRAGMENT", jsonException);
        }
        // Progress is shown before the call goes out; onFailure below dismisses it.
        AppUtils.showProgress(activity, false);
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        apiInterface.register(ApiClient.createJsonBody(object)).enqueue(new Callback<UserDataResponse>() {
            @Override
            public void onResponse(Call<UserDataResponse> call, Response<UserDataResponse> response) {
                // parseUserData decides success; when it returns false, nothing further happens
                // here.
                if (activity.parseContent.parseUserData(response)) {
                    AppUtils.showMessageCode(response.body().getMessage(), activity);
                    // getCallingActivity is null when this screen was opened with startActivity
                    // rather than for a result, and then the user goes home.
                    if (activity.getCallingActivity() == null) {
                        activity.goToHomeActivity();
                    } else {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserDataResponse> call, Throwable t) {
                AppLog.logThrowable("REGISTER_FRAGMENT", t);
                AppUtils.dismissProgress();
            }
        });
    }
}
