/*
 * Runs the app's first screen. It asks for notification permission on Android 13 and later, then
 * for location permission, then checks the network and Google Play services, fetches app settings
 * from the server and routes the user onward. Every handled permission outcome, the Play services
 * dialog result and the BaseActivity permission callback all lead to checkStartupState, so each of
 * them resumes the same network, Play services and settings sequence. The settings response fills
 * the shared currentBooking and the stored language index. It then shows an update dialog or opens
 * the welcome, location or home screen.
 */
package com.veldedor;

import app.core.AppInitializer;
import app.core.AppLog;
import app.core.AppPreferences;
import app.core.AppUtils;
import app.dialog.CustomAlertDialog;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.GoogleApiAvailability;
import com.veldedor.models.responsemodels.AppSettingDetailResponse;
import com.veldedor.parser.ApiClient;
import com.veldedor.parser.ApiInterface;
import com.iqdelivery.R;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity extends BaseActivity implements BaseActivity.PermissionCallback {

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * Activity Result API requires; each answer goes to onNotificationPermissionResult.
     */
    private final ActivityResultLauncher<String> notificationPermissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    this::onNotificationPermissionResult);


    /**
     * Ignores isGranted and reruns the startup check, so an answer reported through this callback
     * never halts startup.
     */
    @Override
    public void onPermissionResult(boolean isGranted) {
        this.checkStartupState();
    }


    /**
     * Reads only the first entry, which belongs to ACCESS_FINE_LOCATION, the first permission
     * requested. Granted and denied both go on to checkStartupState, so startup continues without
     * location access.
     */
    private void handlePermissionResult(int[] grantResult) {
        //callback of result of request location permission dialog
        switch (grantResult[0]) {
            case PackageManager.PERMISSION_GRANTED: {
                // location permission granted
                this.checkStartupState();
                break;
            }
            case PackageManager.PERMISSION_DENIED: {
                // location permission not granted
                this.checkStartupState();



                break;
            }

        }
    }


    /**
     * A grant, or a denial for which Android offers no rationale prompt (for example after the
     * user chose not to be asked again), moves on to location. Only a denial with rationale shows
     * the explanation dialog, whose retry button launches the request again.
     */
    private void onNotificationPermissionResult(Boolean isGranted) {
        if (isGranted || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
            requestLocationPermission();
        } else {
            // Denied, explain why the permission is needed
            showNotificationPermissionDialog();
        }
    }

    /**
     * POST_NOTIFICATIONS exists only from API 33 (TIRAMISU). Older devices, and devices that
     * already granted it, skip straight to the location step.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                        != PackageManager.PERMISSION_GRANTED) {

            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        } else {
            requestLocationPermission();
        }
    }

    /**
     * Stores a random string as the device token only when none is saved, so an existing token is
     * kept across launches.
     */
    private void ensureDeviceToken() {
        if(TextUtils.isEmpty(preferenceHelper.getDeviceToken())){
            preferenceHelper.putDeviceToken(AppUtils.randomString());
        }
    }

    /**
     * Returns early while a dialog is already showing, so repeated denials never stack dialogs.
     */
    private void showNotificationPermissionDialog() {

        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }

        permissionDialog = new CustomAlertDialog(
                this,
                getString(R.string.text_attention),
                getString(R.string.msg_reason_for_notification_permission),
                getString(R.string.text_re_try)
        ) {

            // The left button gives up on notifications and continues with the location step.
            @Override
            public void onLeftClick() {
                dismissPermissionDialog();
                requestLocationPermission();
            }

            // The retry button repeats the API 33 check from requestNotificationPermission,
            // because the launcher can only ask for this permission on those versions.
            @Override
            public void onRightClick() {
                dismissPermissionDialog();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    notificationPermissionLauncher
                            .launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        };

        permissionDialog.show();
    }

    /**
     * Holds the notification rationale dialog; dismissPermissionDialog resets it to null after
     * dismissing it.
     */
    private CustomAlertDialog permissionDialog;
    /**
     * Without a network it shows the no-internet dialog and calls listenForConnectivity. With a
     * network it hides that dialog and requests the app settings, but only if Play services are
     * usable.
     */
    private void checkStartupState() {
        // here we will check following
        // 1. internet connection status

        boolean isConnected = AppUtils.isNetworkAvailable(this);

        if (!isConnected) {
            showNoInternetDialog(this);
            listenForConnectivity(this);
        } else {
            hideNoInternetDialog();

            if (!checkPlayServices()) {
                return;
            }
            fetchAppSettings();
        }

    }


    /**
     * Asks for both location permissions only when neither is granted; holding just one of them is
     * enough to proceed directly. Request code 2 is the one onRequestPermissionsResult routes to
     * handlePermissionResult.
     */
    private void requestLocationPermission() {
        if ((ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED)){
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    2);
        } else {
            checkStartupState();
        }
    }

    /**
     * checks that play services are available and shows the error dialog
     * when the user can resolve the problem
     *
     * @return <b>true</b> if all service ok else <b>false</b>
     */

    private boolean checkPlayServices() {
        GoogleApiAvailability playServicesHelper = GoogleApiAvailability.getInstance();
        int status = playServicesHelper.isGooglePlayServicesAvailable(this);
        // 0 means available
        if (status != 0) {
            if (playServicesHelper.isUserResolvableError(status)) {
                // Request code 12 brings the dialog's outcome back to onActivityResult, which
                // reruns startup on RESULT_OK. An unresolvable status closes the splash screen
                // instead.
                playServicesHelper.getErrorDialog(this, status, 12).show();
            } else {
                finish();
            }
            return false;
        }

        return true;
    }

    /**
     * check whether the version from server is newer than the app version
     */

    private boolean isNewerVersion(String newVersion) {

        // Compares the server version part by part against the installed version name. For
        // example, with 1.1.3 installed, "1.2.0" returns true at the second part, while "1.1.3" and
        // "1.0.9" return false. A different number of parts, such as "1.1", returns true without
        // comparing. A non-numeric part throws NumberFormatException.
        String[] versionNumbers = newVersion.split("\\.");
        String[] installedVersionNumbers;
        try {
            // If the package cannot be found the method answers false, so no update dialog
            // appears.
            installedVersionNumbers = getPackageManager().getPackageInfo(getPackageName(), 0).versionName.split("\\.");
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        int i = versionNumbers.length;

        if (i == installedVersionNumbers.length) {
            for (int j = 0; j < i; j++) {
                if (Double.parseDouble(versionNumbers[j]) > Double.parseDouble(installedVersionNumbers[j])) {
                    return true;
                }
                // Reached only when the server part is not greater. A smaller part ends with
                // false, and an equal one moves on to the next part; parts such as "02" and "2"
                // count as equal.
                if (Integer.parseInt(versionNumbers[j]) != Integer.parseInt(installedVersionNumbers[j])) {
                    return false;
                }
            }
            return false;

        } else {
            return true;
        }

    }

    /**
     * dismiss permission dialog if opened
     */

    private void dismissPermissionDialog() {
        // Clearing the field lets showNotificationPermissionDialog build a fresh dialog next time.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    /**
     * get app configuration from server
     */
    private void fetchAppSettings() {
        HashMap<String,Object> body = new HashMap<>();
        body.put("type", 7);
        body.put("device_type", "android");


        Call<AppSettingDetailResponse> call = ApiClient.getRetrofit().create(ApiInterface.class)
                .getAppSettingDetail(body);
        call.enqueue(new Callback<AppSettingDetailResponse>() {

            @Override
            public void onFailure(Call<AppSettingDetailResponse> call, Throwable t) {
                // A failed call is only logged, so startup stays on the splash screen with no
                // navigation and no retry.
                AppLog.logThrowable("SPLASH_SCREEN_ACTIVITY", t);
                AppUtils.dismissProgress();

            }

            @Override
            public void onResponse(Call<AppSettingDetailResponse> call, Response<AppSettingDetailResponse> response) {
                // Nothing below runs unless parseAppSettings accepts the response. Settings are
                // stored before the language is resolved because getLanguageIndex reads
                // currentBooking.getLangs().
                if (parseContent.parseAppSettings(response)) {
                    currentBooking.setLangs(response.body().getLang());
                    currentBooking.setPickupLat(response.body().getPickupLat());
                    currentBooking.setPickupLng(response.body().getPickupLng());
                    currentBooking.setPickupForCourier(response.body().getPickupForCourier());

                    // Matches the saved language code against the server's language list and
                    // stores the resulting index.
                    preferenceHelper.putLanguageIndex(getLanguageIndex(preferenceHelper.getLanguageCode(),
                            currentBooking.getLangs(), false));

                    // The update dialog appears only when the server asks for it and its version
                    // string is newer than the installed one. While it shows, normal routing waits
                    // for the user to pick a button.
                    if (response.body().isOpenUpdateDialog() && SplashScreenActivity.this.isNewerVersion(response.body().getVersionCode())) {
                            SplashScreenActivity.this.showUpdateDialog(response.body().isForceUpdate());
                    } else {
                        if (!preferenceHelper.isLoggedIn()) {
                            openWelcomeScreen();
                        } else {
                            // For a logged-in user, the location screen opens only when neither
                            // location permission is held and no latitude or longitude is saved.
                            // Either permission, or either saved coordinate, sends the user home
                            // instead.
                            if ((ContextCompat.checkSelfPermission(SplashScreenActivity.this,
                                    Manifest.permission.ACCESS_COARSE_LOCATION)
                                    != PackageManager.PERMISSION_GRANTED) &&
                                    (ContextCompat.checkSelfPermission(SplashScreenActivity.this,
                                            Manifest.permission.ACCESS_FINE_LOCATION)
                                            != PackageManager.PERMISSION_GRANTED) &&  (TextUtils.isEmpty(preferenceHelper.getSavedLatitude())) &&
                                    (TextUtils.isEmpty(preferenceHelper.getSavedLongitude())) ) {

                                goToLocationScreen();

                            }
                            else {

                                goToHomeActivity();

                            }
                        }
                    }
                }
            }
        });

    }


    /**
     * NEW_TASK together with CLEAR_TASK replaces the whole task, so the splash screen is not left
     * on the back stack beneath the welcome screen.
     */
    private void openWelcomeScreen() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * show update dialog, opens playstore for updated version of application
     */

    void showUpdateDialog(boolean onForceUpdate) {
        // A forced update offers Exit, which closes the whole task. Otherwise Later continues to
        // the welcome screen, or for a logged-in user to the home screen.
        String negativeButton = onForceUpdate ? getResources().getString(R.string.text_exit) : getResources().getString(R.string.text_later);
        CustomAlertDialog ad = new CustomAlertDialog(this, getResources().getString(R.string.text_update_app), getResources().getString
                (R.string.msg_new_app_update_available), negativeButton
                , getResources().getString(R.string.text_update)) {
            @Override
            public void onLeftClick() {
                dismiss();
                if (onForceUpdate) {
                    finishAffinity();
                } else if (!preferenceHelper.isLoggedIn()) {
                    openWelcomeScreen();
                } else {
                    goToHomeActivity();
                }
            }

            @Override
            public void onRightClick() {

                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {

                    // Tries the Play Store app through the market scheme first. If no app handles
                    // that scheme, ActivityNotFoundException falls back to the store's web page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    AppLog.logException(SplashScreenActivity.class.getName(), anfe);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

                // After the store opens, the whole task closes, for both forced and optional
                // updates.
                dismiss();
                finishAffinity();

            }

        };
        ad.show();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    protected void onNavigateBack() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // resolve theme mode 2 from the current system night mode
        if (AppPreferences.getInstance(this).getThemeMode() == 2) {
            if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                // Night mode maps to 0 and day mode to 1. The stored value replaces 2, so later
                // launches skip this step.
                AppPreferences.getInstance(this).putThemeMode(0);
            } else {
                AppPreferences.getInstance(this).putThemeMode(1);
            }
        }

        // requestWindowFeature must be called before setContentView, or Android throws an
        // exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        AppInitializer.initialize(SplashScreenActivity.this);
        // Initialization and the device token are set up before the permission chain starts, and
        // that chain is what eventually leads to the settings request.
        ensureDeviceToken();
        requestNotificationPermission();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent returns the newest one.
        setIntent(intent);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 with at least one result is handled. An empty array, which Android
        // delivers when the request is interrupted, takes no action.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case 2: {
                    handlePermissionResult(grantResults);
                    break;
                }

            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with code 4, or 12 from the Play services error dialog, reruns
        // startup; any other result leaves the screen as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 12:
                case 4: {
                    this.checkStartupState();
                    break;
                }
            }
        }
    }
}
