/*
 * The shared base of the app's screens. attachBaseContext wraps the context in the saved language
 * before anything else happens, onCreate applies the theme and caches the preferences, booking and
 * parser singletons that screens and their fragments read, and initToolBar binds the toolbar views
 * that the toolbar setters need. A start that must wait for something, such as a connection,
 * implements PermissionCallback; the no-internet dialog's retry and the connectivity listener both
 * resume it by calling onPermissionResult(true). The navigation helpers clear the task, so back
 * never returns to the screen that was left.
 */
package com.veldedor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.core.AppLog;
import app.core.AppPreferences;
import app.core.AppTheme;
import app.core.LocaleContextWrapper;
import app.dialog.CustomAlertDialog;

import com.google.android.gms.maps.model.LatLng;
import com.iqdelivery.R;
import com.veldedor.models.datamodels.Lang;
import com.veldedor.models.singleton.CurrentBooking;
import com.veldedor.parser.ApiClient;
import com.veldedor.parser.ParseContent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screens' common base: the saved theme and language, the shared preferences, booking and
 * parser, the toolbar, the no-internet dialog and the routes home and back to the start.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    public AppPreferences preferenceHelper;
    public CurrentBooking currentBooking;
    public ParseContent parseContent;
    public Toolbar toolbar;
    public TextView toolbarTitle;
    public ImageView toolbarBackButton;
    public View cartIconView;
    public final String TAG = getClass().getSimpleName();
    /**
     * Only one dialog at a time; it is kept so a second show call does nothing while it is
     * visible.
     */
    private CustomAlertDialog noInternetDialog;

    /** Called with the outcome of a step the start waits for. */
    public interface PermissionCallback {
        void onPermissionResult(boolean isGranted);
    }

    /** A screen that reloads its orders when an order's status changes. */
    public interface OnRefreshListener {
        void loadOrders();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity's own preferences are not ready yet, so the saved language code is read
        // through newBase, and resources resolve in that language from the start.
        super.attachBaseContext(LocaleContextWrapper.wrapWithLocale(newBase,
                AppPreferences.getInstance(newBase).getLanguageCode()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate, so that views inflated from then on take
        // it.
        AppTheme.applyTheme(this);
        super.onCreate(savedInstanceState);
        preferenceHelper = AppPreferences.getInstance(this);
        currentBooking = CurrentBooking.getInstance();
        parseContent = ParseContent.getInstance();
    }

    /** The toolbar's back arrow. */
    protected abstract void onNavigateBack();

    public void initToolBar() {
        // Requires a layout holding these ids to be set already; the title and cart setters below
        // fail until this has run.
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.tvToolbarTitle);
        toolbarBackButton = findViewById(R.id.ivToolbarBack);
        cartIconView = findViewById(R.id.flToolbarCart);
        cartIconView.setOnClickListener(view -> startActivity(new Intent(this, CartActivity.class)));
        toolbarBackButton.setOnClickListener(view -> onNavigateBack());
    }

    /** A new request body holding whose cart it is: the logged-in user, or else the guest's cart token. */
    public JSONObject getCommonParams() {
        // A fresh object on each call, for the caller to add its own fields to: logged in it holds
        // server_token and user_id, and as a guest server_token and cart_unique_token.
        JSONObject params = new JSONObject();
        try {
            params.put("server_token", preferenceHelper.getServerToken());
            if (preferenceHelper.isLoggedIn()) {
                params.put("user_id", preferenceHelper.getUserId());
            } else {
                params.put("cart_unique_token", preferenceHelper.getCartUniqueToken());
            }
        } catch (JSONException e) {
            AppLog.logException(TAG, e);
        }
        return params;
    }

    public void setTitleOnToolBar(String title) {
        toolbarTitle.setText(title);
    }

    public void setToolbarRightIcon3(int drawableId, View.OnClickListener listener) {
        ImageView icon = findViewById(R.id.ivToolbarRightIcon3);
        // The drawable is tinted by AppTheme; the icon is shown here and never hidden again by
        // this class.
        icon.setImageDrawable(AppTheme.tintIcon(drawableId, this));
        icon.setVisibility(View.VISIBLE);
        icon.setOnClickListener(listener);
    }

    public void setToolbarCartCount(int count) {
        TextView countView = findViewById(R.id.tvToolbarCartCount);
        countView.setText(String.valueOf(count));
        // A count of 0 or less hides the badge.
        countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /** The position of the language with this code in the server's list, or 0. */
    public int getLanguageIndex(String languageCode, List<Lang> langs, boolean applyToApi) {
        // The first match wins, so with codes [en, ar, fr], "ar" gives 1; an unknown code gives 0,
        // the first language, and applyToApi then sends that index to ApiClient as well.
        int index = 0;
        for (int i = 0; i < langs.size(); i++) {
            if (TextUtils.equals(languageCode, langs.get(i).getCode())) {
                index = i;
                break;
            }
        }
        if (applyToApi) {
            ApiClient.setLanguage(index);
        }
        return index;
    }

    public void showNoInternetDialog(Activity activity) {
        // A dialog already on screen is kept, and no second one is stacked on it.
        if (noInternetDialog != null && noInternetDialog.isShowing()) {
            return;
        }
        noInternetDialog = new CustomAlertDialog(activity, getString(R.string.text_no_internet),
                getString(R.string.msg_no_internet), getString(R.string.text_re_try)) {
            @Override
            public void onLeftClick() {
                dismiss();
                // Leaving closes every activity of the task, not just the current one.
                activity.finishAffinity();
            }

            @Override
            public void onRightClick() {
                dismiss();
                // Retry just resumes the activity's waiting start; when it isn't a
                // PermissionCallback, the dialog only closes.
                if (activity instanceof PermissionCallback) {
                    ((PermissionCallback) activity).onPermissionResult(true);
                }
            }
        };
        noInternetDialog.show();
    }

    public void hideNoInternetDialog() {
        if (noInternetDialog != null && noInternetDialog.isShowing()) {
            noInternetDialog.dismiss();
        }
        // Cleared so the next show builds a new dialog.
        noInternetDialog = null;
    }

    /** Once a connection comes, the activity's start goes on where it waited for it. */
    public void listenForConnectivity(Activity activity) {
        // If a network is already up, onAvailable fires right after registration.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Unregisters on the first network so the start resumes only once.
                manager.unregisterNetworkCallback(this);
                if (activity instanceof PermissionCallback) {
                    // Network callbacks arrive off the main thread, hence runOnUiThread before
                    // resuming the activity.
                    activity.runOnUiThread(() -> ((PermissionCallback) activity).onPermissionResult(true));
                }
            }
        });
    }

    /** The screen in front that reloads its orders when a push message arrives (MessagingService). */
    static OnRefreshListener refreshListener;

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /** Home; while documents are mandatory and not all uploaded, the documents screen stands before it. */
    public void goToHomeActivity() {
        // For example, mandatory documents not yet uploaded lead to DocumentActivity with
        // DOCUMENT_ACTIVITY true; otherwise HomeActivity gets false.
        boolean documentsMissing = preferenceHelper.isUploadDocumentsMandatory() && !preferenceHelper.isDocumentUploaded();
        Intent intent = new Intent(this, documentsMissing ? DocumentActivity.class : HomeActivity.class);
        intent.putExtra("DOCUMENT_ACTIVITY", documentsMissing);
        // Clears the task, so back from the new screen leaves the app instead of coming back here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void goToLocationScreen() {
        // Request code 50 goes both in the extra and to startActivityForResult, and
        // onActivityResult below matches it.
        Intent intent = new Intent(this, CheckoutDeliveryLocationActivity.class).putExtra("request_code", 50);
        startActivityForResult(intent, 50);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void goToLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /** Forgets the user on this device, then starts again from the splash (restart) or opens the login screen. */
    public void logout(boolean restart) {
        // User, session and booking state are all cleared before leaving, so the next screen
        // starts logged out.
        preferenceHelper.clearUserData();
        preferenceHelper.clearSessionData();
        CurrentBooking.getInstance().clearCurrentBookingModel();
        if (restart) {
            restartApp();
        } else {
            goToLoginActivity();
        }
    }

    /** The place chosen on the location screen (goToLocationScreen) becomes the user's location; without one it opens again. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request 50 is handled, and data is read without a null check; a
        // cancelled pick does nothing.
        if (requestCode == 50 && resultCode == RESULT_OK) {
            LatLng location = data.getParcelableExtra("Location");
            if (location == null) {
                goToLocationScreen();
                return;
            }
            // Stored as strings in the preferences.
            preferenceHelper.putSavedLatitude(String.valueOf(location.latitude));
            preferenceHelper.putSavedLongitude(String.valueOf(location.longitude));
            goToHomeActivity();
        }
    }

    /** Starts the app again from the splash, as after a change of language or server. */
    public void restartApp() {
        // The saved language index is sent to ApiClient before the splash starts, so the requests
        // made from then on use it.
        ApiClient.setLanguage(preferenceHelper.getLanguageIndex());
        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Closes this activity and all below it in the task once the splash is on its way.
        finishAffinity();
    }
}
