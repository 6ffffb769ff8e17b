/*
 * Shows the signed-in user's stored profile, lets them edit it, and sends the changes to the
 * server, with optional photo, contact verification and account deletion. The screen opens
 * read-only, and the toolbar icon flips it into edit mode. A save first validates the fields; a
 * changed e-mail or phone then asks the server for codes (requestOtp, then showOtpDialog); the
 * password dialog comes next, then updateProfile. The photo goes through a permission request,
 * camera or gallery, then the cropper, whose result fills imageUri and imagePath for the upload.
 * The OTPs, password and selected country are kept in fields between these asynchronous steps.
 */
package com.veldedor;

import app.core.AppLog;
import app.core.AppTheme;
import app.core.AppUtils;
import app.core.CameraFileManager;
import app.core.GlideHelper;
import app.core.ImagePathTask;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import app.dialog.CountryCodeDialog;
import app.dialog.CustomAlertDialog;
import app.dialog.CustomVerificationDialog;
import app.dialog.ChoosePictureDialog;

import com.veldedor.component.CustomFontEditTextView;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.datamodels.Country;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.models.responsemodels.OtpResponse;
import com.veldedor.models.responsemodels.UserDataResponse;
import com.veldedor.parser.ApiClient;
import com.veldedor.parser.ApiInterface;
import com.veldedor.parser.ParseContent;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.iqdelivery.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import database.DatabaseManager;
import storage.LocalDataManager;

public class ProfileActivity extends BaseActivity {
    private CustomFontEditTextView firstNameField;
    private CustomFontEditTextView lastNameField;
    private CustomFontEditTextView emailField;
    private CustomFontEditTextView addressField;
    private CustomFontEditTextView newPasswordField;
    private CustomFontEditTextView confirmPasswordField;
    private CustomFontEditTextView phoneField;
    private CustomFontEditTextView countryCodeField;
    private CustomFontTextView changePasswordText;
    private LinearLayout changePasswordLayout;
    private ImageView profileImage;
    private ImageView profileImageSelectButton;
    /**
     * Content or file URI of the photo currently being handled: the camera output target, the
     * gallery pick, and finally the cropped image.
     */
    private Uri imageUri;
    /**
     * Local file path of the cropped photo; updateProfile attaches an image part only when this is
     * non-empty.
     */
    private String imagePath;
    private TextInputLayout addressInputLayout;
    private ScrollView scrollView;
    /**
     * Password typed in the verification dialog, kept so that deleteAccount can send it after the
     * dialog closes.
     */
    private String password;
    /** The codes the user typed for a changed e-mail and phone; the server checks them with the update. */
    private String emailOtp = "", smsOtp = "";
    /**
     * Country whose calling code is shown in countryCodeField; updateProfile and the phone check
     * read its code, name and first currency.
     */
    private Country selectedCountry;
    /**
     * One entry per calling code, built by loadCountries; it stays null until loaded, which is why
     * onClick checks it before opening the picker.
     */
    private ArrayList<Country> countries;
    private CameraFileManager cameraFileManager;
    private CustomAlertDialog cameraPermissionDialog;
    private CountryCodeDialog countryPickerDialog;
    private CustomVerificationDialog passwordDialog;
    private TextView deleteAccountText;
    private CustomAlertDialog deleteAccountDialog;

    // 1: phone changed, 2: email changed, 3: both changed, 0: none
    private int getVerificationMode() {
        if (isEmailChanged() && isPhoneChanged()) return 3;
        if (isPhoneChanged()) return 1;
        if (isEmailChanged()) return 2;
        return 0;
    }

    private void openGallery() {
        // Request code 1 routes the picked image to handleGalleryResult in onActivityResult.
        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(galleryIntent, 1);
    }

    private void dismissDeleteAccountDialog() {
        if (deleteAccountDialog != null && deleteAccountDialog.isShowing()) {
            deleteAccountDialog.dismiss();
            // Clearing the reference lets showDeleteAccountDialog build a new dialog next time
            // instead of returning early.
            deleteAccountDialog = null;
        }
    }

    private boolean isEmailChanged() {
        // Compares the field's current text with the stored e-mail, so it reflects edits made at
        // the moment it is called, including from later callbacks.
        return preferenceHelper.isEmailVerification() && !android.text.TextUtils.equals(emailField.getText().toString(), preferenceHelper.getEmail());
    }

    private void dismissCameraPermissionDialog() {
        if (cameraPermissionDialog != null && cameraPermissionDialog.isShowing()) {
            cameraPermissionDialog.dismiss();
            // Nulled so the next showCameraPermissionDialog call creates a fresh dialog.
            cameraPermissionDialog = null;
        }
    }

    private boolean isPhoneChanged() {
        return preferenceHelper.isSmsVerification() && !android.text.TextUtils.equals(phoneField.getText().toString(), preferenceHelper.getPhoneNumber());
    }

    /**
     * Sends the token, user id, social id and the password kept from the verification dialog. On
     * success every local trace of the account is wiped before the login screen opens.
     */
    private void deleteAccount() {
        AppUtils.showProgress(this, false);
        HashMap<String, Object> params = new HashMap<>();
        params.put("server_token", preferenceHelper.getServerToken());
        params.put("user_id", preferenceHelper.getUserId());
        params.put("social_id", preferenceHelper.getSocialId());
        params.put("password", password);
        Call<IsSuccessResponse> call = ApiClient.getRetrofit().create(ApiInterface.class)
                .deleteAccount(params);
        call.enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                AppUtils.dismissProgress();
                if (!ParseContent.getInstance().checkResponse(response) || response.body() == null)
                    return;
                if (response.body().isSuccess()) {
                    // The stored device token is replaced with a random string before the user and
                    // session data are cleared.
                    preferenceHelper.putDeviceToken(AppUtils.randomString());
                    preferenceHelper.clearUserData();
                    preferenceHelper.clearSessionData();
                    LocalDataManager.getInstance().clear();
                    DatabaseManager.getInstance(ProfileActivity.this).clearDatabase();
                    currentBooking.clearCurrentBookingModel();
                    // Finishes every activity in the task, so back navigation cannot return to
                    // screens of the deleted account.
                    finishAffinity();
                    goToLoginActivity();
                } else {
                    AppUtils.showErrorCode(response.body().getErrorCode(), ProfileActivity.this);
                }
            }

            @Override
            public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                // A network failure only logs and hides the progress; the user stays on this
                // screen with their data untouched.
                AppLog.logThrowable(TAG, t);
                AppUtils.dismissProgress();
            }
        });
    }

    /**
     * This function is used to save/update the user profile.
     */
    private void saveProfile() {
        // The first tap on the toolbar icon only unlocks the fields and swaps the edit icon for
        // save; the request path runs on the next tap.
        if (!firstNameField.isEnabled()) {
            setFieldsEnabled(true);
            setToolbarRightIcon3(R.drawable.ic_save, this);
            return;
        }
        if (validateInputs()) {
            JSONObject jsonParams = new JSONObject();
            try {
                jsonParams.put("id", preferenceHelper.getUserId());
                // Type 7 and the user id go with the changed contact values, and only the values
                // that changed are sent. The parameters built here are used only in the OTP cases;
                // case 0 skips the server check and goes straight to the password step.
                jsonParams.put("type", String.valueOf(7));
                switch (getVerificationMode()) {
                    case 1:
                        jsonParams.put("phone", phoneField.getText().toString());
                        jsonParams.put("country_phone_code", countryCodeField.getText().toString());
                        requestOtp(jsonParams);
                        break;
                    case 2:
                        jsonParams.put("email", emailField.getText().toString());
                        requestOtp(jsonParams);
                        break;
                    case 3:
                        jsonParams.put("email", emailField.getText().toString());
                        jsonParams.put("phone", phoneField.getText().toString());
                        jsonParams.put("country_phone_code", countryCodeField.getText().toString());
                        requestOtp(jsonParams);
                        break;
                    case 0:
                        verifyPasswordAndSave(false);
                        break;
                }
            } catch (JSONException e) {
                // Only JSON building can throw here; the error is logged and nothing is sent.
                AppLog.logThrowable("REGISTER_FRAGMENT", e);
            }
        }
    }

    /**
     * This function is used to load the countries list and select the stored or first country.
     */
    private void loadCountries() {
        // Each parsed country can hold several calling codes. It is split into one entry per code
        // so the picker can list them separately; a country with two codes yields two entries that
        // differ only in callingCode.
        ArrayList<Country> parsedCountries = parseContent.loadCountries();
        ArrayList<Country> countryList = new ArrayList<>();
        for (Country country : parsedCountries) {
            for (String callingCode : country.getCallingCodes()) {
                // A Gson round trip gives each entry its own copy, so setCallingCode does not
                // overwrite the shared parsed object or the sibling entries.
                Country entry = new Gson().fromJson(new Gson().toJson(country), Country.class);
                entry.setCallingCode(callingCode);
                countryList.add(entry);
            }
        }
        countries = countryList;

        for (Country country : countryList) {
            preferenceHelper.getCountryPhoneCode();
            preferenceHelper.getCountryCode();
            // Select default country based on the stored country phone code. If no stored default country then first country will be selected.
            if (TextUtils.equals(preferenceHelper.getCountryPhoneCode(), country.getCallingCode())) {
                selectCountry(country);
                return;
            }
        }
        // Reached only when no entry matched the stored code; the first list entry becomes the
        // default.
        if (selectedCountry == null) {
            selectCountry(countries.get(0));
        }
    }

    /**
     * We need to verify registered email/phone before allow saving the data after change email/phone.
     */
    private void requestOtp(JSONObject params) {
        // The progress indicator stays up until a checked response or a failure arrives.
        AppUtils.showProgress(ProfileActivity.this, false);
        ApiInterface apiService = ApiClient.getRetrofit().create(ApiInterface.class);
        apiService.getOtpVerify(ApiClient.createJsonBody(params))
                .enqueue(new Callback<OtpResponse>() {
                    @Override
                    public void onResponse(Call<OtpResponse> call, Response<OtpResponse> response) {
                        if (parseContent.checkResponse(response)) {
                            AppUtils.dismissProgress();
                            if (response.body().isSuccess())
                                switch (getVerificationMode()) {
                                    case 1:
                                        showOtpDialog("", getResources().getString(R.string.text_phone_otp), false);
                                        break;
                                    case 2:
                                        showOtpDialog("", getResources().getString(R.string.text_email_otp), false);
                                        break;
                                    case 3:
                                        showOtpDialog(getResources().getString(R.string.text_email_otp),
                                                getResources().getString(R.string.text_phone_otp), true);
                                        break;
                                }
                            else
                                AppUtils.showErrorCode(response.body().getErrorCode(), ProfileActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<OtpResponse> call, Throwable t) {
                        AppLog.logThrowable("REGISTER_FRAGMENT", t);
                        AppUtils.dismissProgress();
                    }
                });
    }

    private void handlePermissionResult(int[] grantResults) {
        // grantResults follows the order of the request: index 0 is the camera and index 1 is
        // media read. A denied camera with rationale allowed shows the explanation dialog; a
        // permanent denial falls through to the dismiss at the end.
        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                showCameraPermissionDialog();
                return;
            }
        } else {
            // Camera granted and media granted: the user goes straight to choosing camera or
            // gallery.
            if (grantResults[1] != PackageManager.PERMISSION_DENIED) {
                showImageSourceDialog();
                return;
            }
            // The media permission name depends on the API level: READ_MEDIA_IMAGES from Android
            // 13, READ_EXTERNAL_STORAGE below, matching what was requested.
            String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                showCameraPermissionDialog();
                return;
            }
        }
        dismissCameraPermissionDialog();
    }

    private void handleCropResult(int resultCode, Intent data) {
        // Crop output is read from the returned intent. A cancelled crop matches neither branch
        // and leaves the earlier photo state as it was.
        CropImageView.CropResult result = CropImage.getActivityResult(data);
        if (resultCode == Activity.RESULT_OK) {

            imageUri = result.getUri();
            // The URI path is a first guess. ImagePathTask resolves the real file path
            // asynchronously, and its callback overwrites imagePath and then shows the preview.
            imagePath = imageUri.getPath();
            new ImagePathTask(this).setCallback(new ImagePathTask.PathCallback() {
                @Override
                public void onPathReady(String path) {
                    imagePath = path;
                    GlideHelper.with(ProfileActivity.this)
                            .load(imageUri).into(profileImage);
                }
            }).execute(imagePath);

        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            AppUtils.showToast(result.getError().getMessage(), this);
        }
    }

    private void cropCurrentImage() {
        // Relies on imageUri still holding the camera output URI set by openCamera, because the
        // camera intent returns no data of its own.
        cropImage(imageUri);
    }

    private void handleGalleryResult(Intent data) {
        if (data != null) {
            // The gallery result carries the chosen URI; a null intent is ignored.
            imageUri = data.getData();
            cropImage(imageUri);
        }
    }

    private void showCameraPermissionDialog() {
        // Guard against stacking a second dialog when permission results arrive repeatedly.
        if (cameraPermissionDialog != null && cameraPermissionDialog.isShowing()) {
            return;
        }
        cameraPermissionDialog = new CustomAlertDialog(this, getResources().getString(R.string.text_attention),
                getResources().getString(R.string.msg_reason_for_camera_permission),
                getString(R.string.text_i_am_sure),
                getString(R.string.text_re_try)) {
            @Override
            public void onLeftClick() {
                dismissCameraPermissionDialog();
            }

            @Override
            public void onRightClick() {
                // Retry asks for both permissions again with request code 3, so the answer goes
                // back through handlePermissionResult.
                ActivityCompat.requestPermissions(ProfileActivity.this,
                        new String[]{Manifest.permission.CAMERA, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                dismissCameraPermissionDialog();
            }
        };
        cameraPermissionDialog.show();
    }

    private void showCountryPicker() {
        if (countryPickerDialog != null && countryPickerDialog.isShowing()) {
            return;
        }
        // The picker gets the expanded per-calling-code list; choosing an entry updates the code
        // field, hides the keyboard and closes the dialog.
        countryPickerDialog = new CountryCodeDialog(this, countries) {
            @Override
            public void onCountrySelected(Country country) {
                selectCountry(country);
                AppUtils.hideKeyboard(ProfileActivity.this);
                dismiss();
            }
        };
        countryPickerDialog.show();
    }

    // Delete Account Dialog
    private void showDeleteAccountDialog() {
        // No dialog is shown while the activity is finishing.
        if (isFinishing()) return;
        if (deleteAccountDialog != null && deleteAccountDialog.isShowing()) {
            return;
        }

        deleteAccountDialog = new CustomAlertDialog(this,
                getString(R.string.text_delete_account),
                getString(R.string.msg_are_you_sure_delete_account),
                getString(R.string.text_yes)) {
            @Override
            public void onLeftClick() {
                dismissDeleteAccountDialog();
            }

            @Override
            public void onRightClick() {
                // Confirming does not delete at once; it routes through
                // verifyPasswordAndSave(true), so the password check or the social-login branch
                // runs first.
                dismissDeleteAccountDialog();
                verifyPasswordAndSave(true);
            }
        };
        deleteAccountDialog.show();
    }

    /**
     * showFirstField decides whether the first input is shown at all; in the single-value modes
     * the code is always read from the second input.
     */
    private void showOtpDialog(String firstHint, String secondHint, boolean showFirstField) {
        new CustomVerificationDialog(this, getResources().getString(R.string.text_verify_detail),
                getResources().getString(R.string.msg_verify_detail),
                getResources().getString(R.string.text_cancel),
                getResources().getString(R.string.text_ok),
                firstHint,
                secondHint,
                showFirstField,
                InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_NUMBER) {
            @Override
            public void onLeftClick() {
                dismiss();
            }

            @Override
            public void onConfirm(CustomFontEditTextView firstEditText, CustomFontEditTextView secondEditText) {
                // The confirmed codes go into emailOtp and smsOtp, which updateProfile sends
                // later. Only emptiness is checked here; the server judges whether the code is
                // correct. In mode 3 the e-mail code is checked first, and each failure keeps the
                // dialog open with an error on the empty field.
                switch (getVerificationMode()) {
                    case 1:
                        smsOtp = secondEditText.getText().toString();
                        if (!android.text.TextUtils.isEmpty(smsOtp)) {
                            dismiss();
                            verifyPasswordAndSave(false);
                        } else {
                            secondEditText.setError(getResources().getString(R.string.msg_sms_otp_wrong));
                        }
                        break;
                    case 2:
                        emailOtp = secondEditText.getText().toString();
                        if (!android.text.TextUtils.isEmpty(emailOtp)) {
                            dismiss();
                            verifyPasswordAndSave(false);
                        } else {
                            secondEditText.setError(getResources().getString(R.string.msg_email_otp_wrong));
                        }
                        break;
                    case 3:
                        emailOtp = firstEditText.getText().toString();
                        smsOtp = secondEditText.getText().toString();
                        if (android.text.TextUtils.isEmpty(emailOtp)) {
                            firstEditText.setError(getResources().getString(R.string.msg_email_otp_wrong));
                            return;
                        }
                        if (android.text.TextUtils.isEmpty(smsOtp)) {
                            secondEditText.setError(getResources().getString(R.string.msg_sms_otp_wrong));
                            return;
                        }
                        dismiss();
                        verifyPasswordAndSave(false);
                        break;
                }
            }
        }.show();
    }

    private void verifyPasswordAndSave(boolean requestDeleteAccount) {
        // Accounts without a social id must re-enter their password. Social accounts skip the
        // dialog and go straight to deletion, or to the update with an empty old password.
        if (android.text.TextUtils.isEmpty(preferenceHelper.getSocialId())) {
            // Prevents a second password dialog when a save or delete is triggered again while one
            // is open.
            if (passwordDialog != null && passwordDialog.isShowing()) {
                return;
            }
            passwordDialog = new CustomVerificationDialog(this,
                    getResources().getString(R.string.text_verify_account),
                    getResources().getString(R.string.msg_enter_password_which_used_in_register),
                    getResources().getString(R.string.text_cancel),
                    getResources().getString(R.string.text_ok),
                    "", getResources().getString(R.string.text_password), false, InputType.TYPE_CLASS_TEXT,
                    InputType.TYPE_TEXT_VARIATION_PASSWORD) {

                @Override
                public void onLeftClick() {
                    dismiss();
                }

                @Override
                public void onConfirm(CustomFontEditTextView firstEditText, CustomFontEditTextView secondEditText) {
                    if (secondEditText.getText().toString().isEmpty())
                        secondEditText.setError(getString(R.string.msg_enter_password));
                    else if (secondEditText.getText().toString().trim().length() >= 6) {
                        password = secondEditText.getText().toString();
                        dismiss();
                        if (requestDeleteAccount) {
                            deleteAccount();
                        } else {
                            updateProfile(secondEditText.getText().toString());
                        }
                    } else {
                        secondEditText.setError(getString(R.string.msg_please_enter_valid_password));
                    }
                }
            };
            passwordDialog.show();
        } else if (requestDeleteAccount) {
            deleteAccount();
        } else {
            updateProfile("");
        }
    }

    /**
     * Manage country code selection.
     * Shows the calling code of the selected country.
     */
    private void selectCountry(Country country) {
        // Skipped when the list is empty or the same country code is already selected. Because the
        // match is on country code, picking another calling-code entry of the selected country
        // leaves the field unchanged.
        if (countries.isEmpty() || (selectedCountry != null && android.text.TextUtils.equals(selectedCountry.getCode(),
                country.getCode()))) {
            return;
        }
        this.selectedCountry = country;
        countryCodeField.setText(country.getCallingCode());
    }

    /**
     * Enable/disable fields correspondingly.
     */
    private void setFieldsEnabled(boolean enabled) {
        firstNameField.setEnabled(enabled);
        phoneField.setEnabled(enabled);
        lastNameField.setEnabled(enabled);
        addressField.setEnabled(enabled);
        newPasswordField.setEnabled(enabled);
        confirmPasswordField.setEnabled(enabled);
        changePasswordText.setEnabled(enabled);
        // Fields are switched together so read-only mode blocks all edits at once.
        countryCodeField.setEnabled(enabled);

        firstNameField.setFocusableInTouchMode(enabled);
        phoneField.setFocusableInTouchMode(enabled);
        lastNameField.setFocusableInTouchMode(enabled);
        addressField.setFocusableInTouchMode(enabled);
        newPasswordField.setFocusableInTouchMode(enabled);
        confirmPasswordField.setFocusableInTouchMode(enabled);
        changePasswordText.setFocusableInTouchMode(enabled);
        // The country code field is never focusable in touch mode, so a tap reaches onClick and
        // opens the picker instead of a keyboard.
        countryCodeField.setFocusableInTouchMode(false);

        // E-mail is editable only for accounts without a social id, whatever the requested state.
        if (android.text.TextUtils.isEmpty(preferenceHelper.getSocialId())) {
            emailField.setEnabled(enabled);
            emailField.setFocusableInTouchMode(enabled);
        } else {
            emailField.setEnabled(false);
            emailField.setFocusableInTouchMode(false);
        }

        // The photo picker is reachable only in edit mode, because the click listener is detached
        // when the fields are disabled.
        if (enabled) {
            profileImageSelectButton.setOnClickListener(this);
        } else {
            profileImageSelectButton.setOnClickListener(null);
        }
    }

    /**
     * This function is used to populate the user information.
     */
    private void populateFields() {
        // Fields are filled from the stored preferences, not from the server, so they show what
        // was saved at the last successful update.
        firstNameField.setText(preferenceHelper.getFirstName());
        phoneField.setText(preferenceHelper.getPhoneNumber());
        lastNameField.setText(preferenceHelper.getLastName());
        addressField.setText(preferenceHelper.getAddress());
        emailField.setText(preferenceHelper.getEmail());

        // The stored picture name is appended to a fixed base address and shown circle-cropped;
        // the default user drawable stands in while loading and on error.
        GlideHelper.with(this)
                .load("https://storage.example/" + preferenceHelper.getProfilePicture()).circleCrop()
                .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.man_user, null))
                .error(ResourcesCompat.getDrawable(getResources(), R.drawable.man_user, null)).into(profileImage);
    }

    /**
     * Open share dialog with referral code.
     */
    private void shareReferralCode() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Shared text is the app name, a line break, the referral message and the stored referral
        // code.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + "\n"
                + getResources().getString(R.string.msg_use_referral_code) + " " + preferenceHelper.getReferralCode());
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.msg_share_referral)));
    }

    /**
     * This function is used to open Camera and allow user to click image from their mobile camera.
     */
    private void openCamera() {

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The camera writes the full-size image into this file, so its URI must be kept in
        // imageUri for the crop step.
        File file = cameraFileManager.createImageFile();

        // From Android 7 a content URI from the FileProvider (authority is the package name) is
        // required, plus read and write grants for the camera app; older versions take a plain
        // file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(
                    ProfileActivity.this,
                    this.getPackageName(),
                    file);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            imageUri = Uri.fromFile(file);
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 2 sends the result to cropCurrentImage through onActivityResult.
        startActivityForResult(cameraIntent, 2);
    }

    /**
     * This function is used to create request for Update profile.
     */
    private void updateProfile(String oldPassword) {
        // Everything is sent as multipart text parts, with an optional image part. The OTP values
        // stay empty unless the code dialog filled them in.
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("server_token", ApiClient.createTextBody(preferenceHelper.getServerToken()));
        params.put("user_id", ApiClient.createTextBody(preferenceHelper.getUserId()));
        params.put("first_name", ApiClient.createTextBody(firstNameField.getText().toString()));
        params.put("last_name", ApiClient.createTextBody(lastNameField.getText().toString()));
        params.put("phone", ApiClient.createTextBody(phoneField.getText().toString()));
        params.put("address", ApiClient.createTextBody(addressField.getText().toString()));
        params.put("email", ApiClient.createTextBody(emailField.getText().toString()));
        params.put("is_phone_number_verified", ApiClient.createTextBody(preferenceHelper.isPhoneNumberVerified()));
        params.put("is_email_verified", ApiClient.createTextBody(preferenceHelper.isEmailVerified()));
        params.put("otp_for_email", ApiClient.createTextBody(emailOtp));
        params.put("otp_for_sms", ApiClient.createTextBody(smsOtp));
        // Manual accounts send the old password from the dialog and the new password field (empty
        // means no change). Social accounts send empty passwords plus their social id.
        if (android.text.TextUtils.isEmpty(preferenceHelper.getSocialId())) {
            params.put("old_password", ApiClient.createTextBody(oldPassword));
            params.put("new_password", ApiClient.createTextBody(newPasswordField.getText().toString()));
            params.put("social_id", ApiClient.createTextBody(""));
            params.put("login_by", ApiClient.createTextBody("manual"));
        } else {
            params.put("old_password", ApiClient.createTextBody(""));
            params.put("new_password", ApiClient.createTextBody(""));
            params.put("social_id", ApiClient.createTextBody(preferenceHelper.getSocialId()));
            params.put("login_by", ApiClient.createTextBody("social"));
        }
        params.put("country_phone_code", ApiClient.createTextBody(countryCodeField.getText().toString()));
        params.put("country_code", ApiClient.createTextBody(selectedCountry.getCode()));
        // The first listed currency of the selected country is sent as the user's currency.
        params.put("currency", ApiClient.createTextBody(selectedCountry.getCurrencies().get(0)));
        params.put("country_name", ApiClient.createTextBody(selectedCountry.getName()));

        MultipartBody.Part part = null;

        if (!android.text.TextUtils.isEmpty(imagePath)) {
            part = ApiClient.createFilePart(this, imagePath, "image_url");
        }

        AppUtils.showProgress(this, false);

        Call<UserDataResponse> call = ApiClient.getRetrofit().create(ApiInterface.class)
                .updateProfile(part, params);
        call.enqueue(new Callback<UserDataResponse>() {
            @Override
            public void onResponse(Call<UserDataResponse> call, Response<UserDataResponse> response) {
                // parseUserData decides success; on success the server's message is shown and the
                // screen closes.
                if (parseContent.parseUserData(response)) {
                    AppUtils.showMessageCode(response.body().getMessage(), ProfileActivity.this);
                    onBackPressed();
                }
            }

            @Override
            public void onFailure(Call<UserDataResponse> call, Throwable t) {
                AppLog.logThrowable("PROFILE_ACTIVITY", t);
                AppUtils.dismissProgress();
            }
        });
    }

    private void setAddressLayoutVisible(boolean addressLayoutVisible) {
        addressInputLayout.setVisibility(addressLayoutVisible ? View.VISIBLE : View.GONE);
    }

    private void updateChangePasswordVisibility() {
        changePasswordText.setVisibility(android.text.TextUtils.isEmpty(preferenceHelper.getSocialId()) ? View.VISIBLE : View.GONE);
    }

    public void cropImage(Uri uri) {
        CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this);

    }

    public void checkPermissionsAndPickImage() {

        int selfPermissionCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        // Both camera and media read must be granted before the source dialog opens; otherwise
        // both are requested together with code 3.
        if (selfPermissionCamera == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showImageSourceDialog();
        } else {
            String permission = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_IMAGES;
            ActivityCompat.requestPermissions(ProfileActivity.this,
                    new String[]{Manifest.permission.CAMERA, permission}, 3);
        }
    }

    protected void bindViews() {
        firstNameField = findViewById(R.id.etProfileFirstName);
        lastNameField = findViewById(R.id.etProfileLastName);
        emailField = findViewById(R.id.etProfileEmail);
        addressField = findViewById(R.id.etProfileAddress);
        phoneField = findViewById(R.id.etProfileMobileNumber);
        profileImage = findViewById(R.id.ivProfileImage);
        profileImageSelectButton = findViewById(R.id.ivProfileImageSelect);

        // The select button uses an icon drawable built by AppUtils rather than the layout's
        // image.
        profileImageSelectButton.setImageDrawable(AppUtils.createIconDrawable(this, R.drawable.ic_photo_camera));
        newPasswordField = findViewById(R.id.etNewPassword);
        confirmPasswordField = findViewById(R.id.etConfirmPassword);
        addressInputLayout = findViewById(R.id.tilProfileAddress);
        changePasswordLayout = findViewById(R.id.llChangePassword);
        changePasswordText = findViewById(R.id.tvChangePassword);
        countryCodeField = findViewById(R.id.etSelectCountry);
        scrollView = findViewById(R.id.scrollView);
        deleteAccountText = findViewById(R.id.tvDeleteAccount);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which gets the error text and
     * focus. True means no error message was set.
     */
    protected boolean validateInputs() {
        String errorMessage = null;
        View viewFocus = null;
        if (android.text.TextUtils.isEmpty(firstNameField.getText().toString().trim())) {
            errorMessage = getResources().getString(R.string.msg_please_enter_valid_name);
            firstNameField.setError(errorMessage);
            viewFocus = firstNameField;
            viewFocus.requestFocus();
        } else if (android.text.TextUtils.isEmpty(lastNameField.getText().toString().trim())) {
            errorMessage = getResources().getString(R.string.msg_please_enter_valid_name);
            lastNameField.setError(errorMessage);
            viewFocus = lastNameField;
            viewFocus.requestFocus();
        } else if (!AppUtils.isValidPhone(countryCodeField.getText().toString() + phoneField.getText().toString(), selectedCountry.getCode())) {
            errorMessage = getString(R.string.msg_error_mobile_number);
            phoneField.setError(errorMessage);
            viewFocus = phoneField;
            viewFocus.requestFocus();
        } else if (changePasswordText.getVisibility() == View.VISIBLE &&
                !android.text.TextUtils.isEmpty(newPasswordField.getText().toString().trim()) &&
                newPasswordField.getText().toString().trim().length() < 6) {
            errorMessage = getString(R.string.msg_enter_valid_password);
            newPasswordField.setError(errorMessage);
            viewFocus = newPasswordField;
            viewFocus.requestFocus();
        } else if (changePasswordText.getVisibility() == View.VISIBLE && !newPasswordField.getText().toString().trim().equals(confirmPasswordField.getText().toString().trim())) {
            errorMessage = getString(R.string.msg_incorrect_confirm_password);
            confirmPasswordField.setError(errorMessage);
            viewFocus = confirmPasswordField;
            viewFocus.requestFocus();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString().trim()).matches()) {
            errorMessage = getResources().getString(R.string.msg_please_enter_valid_email);
            emailField.setError(errorMessage);
            viewFocus = emailField;
            viewFocus.requestFocus();
        }
        return android.text.TextUtils.isEmpty(errorMessage);
    }

    public void showImageSourceDialog() {
        new ChoosePictureDialog(this, getResources().getString(R.string.text_set_profile_photos)) {

            @Override
            public void onCameraClick() {
                openCamera();
                dismiss();
            }

            @Override
            public void onGalleryClick() {
                openGallery();
                dismiss();
            }
        }.show();
    }

    @Override
    protected void onNavigateBack() {
        // Hides the keyboard first so it does not stay open over the previous screen.
        AppUtils.hideKeyboard(this);
        onBackPressed();
    }

    protected void bindClickListeners() {
        changePasswordText.setOnClickListener(this);
        countryCodeField.setOnClickListener(this);
        // Delete account click handler
        deleteAccountText.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Crop results are let through even when not OK, so handleCropResult can report a crop
        // error; camera and gallery results are ignored unless OK.
        if (resultCode == Activity.RESULT_OK || requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            switch (requestCode) {
                case 1:
                    handleGalleryResult(data);
                    break;
                case 2:
                    cropCurrentImage();
                    break;
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    handleCropResult(resultCode, data);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slide animation for leaving this screen, also used after a successful update.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivToolbarRightIcon3:
                saveProfile();
                break;
            case R.id.etSelectCountry:
                // The picker needs the loaded list; before loadCountries runs, a tap does nothing.
                if (countries != null) {
                    showCountryPicker();
                }
                break;
            case R.id.ivProfileImageSelect:
                checkPermissionsAndPickImage();
                break;
            case R.id.tvDeleteAccount:
                showDeleteAccountDialog();
                break;
            case R.id.tvChangePassword:
                if (changePasswordLayout.getVisibility() == View.VISIBLE) {
                    changePasswordLayout.setVisibility(View.GONE);
                } else {
                    changePasswordLayout.setVisibility(View.VISIBLE);
                    // The scroll is posted so it runs after the newly visible section has been
                    // laid out, letting fullScroll reach its real bottom.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            //scroll down
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
                break;
            case R.id.cvReferral:
                shareReferralCode();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);
        initToolBar();
        setTitleOnToolBar(getResources().getString(R.string.text_profile));

        // The screen starts in read-only mode with the edit icon; saveProfile swaps it for the
        // save icon when editing begins.
        setToolbarRightIcon3(R.drawable.ic_edit, this);

        // Views must be bound before anything below touches them. loadCountries in particular
        // writes countryCodeField through selectCountry, and setFieldsEnabled needs every field.
        bindViews();
        bindClickListeners();

        populateFields();
        cameraFileManager = new CameraFileManager(this);
        setAddressLayoutVisible(preferenceHelper.isAddressVisible());
        setFieldsEnabled(false);
        loadCountries();
        updateChangePasswordVisibility();

        TextView tvReferralCode = findViewById(R.id.tvReferralCode);
        // The referral line joins the share message and the stored code; the whole card is
        // clickable and opens the share chooser.
        tvReferralCode.setText(String.format("%s %s", getString(R.string.msg_share_referral), preferenceHelper.getReferralCode()));
        tvReferralCode.setCompoundDrawablesRelativeWithIntrinsicBounds(AppTheme.tintIconAccent(R.drawable.ic_share_stroke, this), null, null, null);
        findViewById(R.id.cvReferral).setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, is ignored, and only request
        // code 3 from this screen is handled.
        if (grantResults.length > 0) {
            if (requestCode == 3) {
                handlePermissionResult(grantResults);
            }
        }
    }
}
