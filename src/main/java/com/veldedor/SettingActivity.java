/*
 * Lets the user change notification sound, image loading, dark mode and language. The three plain
 * switches each write their preference at once through the shared onCheckedChanged. Dark mode and
 * language write a preference, then close every activity in the task and restart the app. Each
 * switch's checked state is set from stored values before its listener is attached, so building
 * the screen fires no write or restart.
 */
package com.veldedor;

import app.core.AppPreferences;
import app.core.AppTheme;

import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import com.veldedor.component.CustomSwitch;
import com.veldedor.models.singleton.CurrentBooking;
import com.iqdelivery.R;

public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    SwitchCompat pushSoundSwitch, storeImageSwitch, productImageSwitch;
    private LinearLayout notificationLayout;
    private Spinner languageSpinner;
    private CustomSwitch darkModeSwitch;

    private void setupLanguageSpinner() {
        // Language codes whose positions match the names shown in the spinner, so one spinner
        // position indexes both arrays.
        final TypedArray languageCodeArray = getResources().obtainTypedArray(R.array.language_code);

        final ArrayAdapter languageAdapter = ArrayAdapter.createFromResource(this, R.array.language_name, R.layout.spiner_view_small);
        languageAdapter.setDropDownViewResource(R.layout.item_spiner_view_small);
        languageSpinner.setAdapter(languageAdapter);
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String langCode = languageCodeArray.getString(position);
                // The spinner also reports its initial selection; this check keeps that callback,
                // and any reselection of the stored language, from restarting the app.
                if (TextUtils.equals(preferenceHelper.getLanguageCode(), langCode)) {
                    //same language
                } else {
                    //new language selected
                    preferenceHelper.putLanguageCode(langCode);
                    // The code, its index and the changed flag are all saved before the activities
                    // are closed and the app restarts.
                    preferenceHelper.putLanguageIndex(getLanguageIndex(langCode, currentBooking.getLangs(), false));
                    CurrentBooking.getInstance().setLanguageChanged(true);
                    finishAffinity(); // DESTROY ALL ACTIVITY.
                    restartApp(); // OPEN NEW ACTIVITY.
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Selects the row of the stored language; if no code matches, the spinner stays on the
        // first row.
        for (int i = 0, l = languageCodeArray.length(); i < l; i++) {
            if (TextUtils.equals(preferenceHelper.getLanguageCode(), languageCodeArray.getString(i))) {
                languageSpinner.setSelection(i);
                break;
            }
        }


    }

    private void onDarkModeChanged(CompoundButton compoundButton, boolean isChecked) {

        // Checked stores 0 and unchecked stores 1.
        int nightMode = !isChecked ? 1 : 0;
        AppPreferences.getInstance(this).putThemeMode(nightMode);
        finishAffinity(); // DESTROY ALL ACTIVITY.
        restartApp();
    }

    @Override
    protected void onNavigateBack() {
        onBackPressed();
    }

    protected void findViews() {
        pushSoundSwitch = findViewById(R.id.switchPushNotificationSound);
        storeImageSwitch = findViewById(R.id.switchStoreImage);
        productImageSwitch = findViewById(R.id.switchProductImage);
        pushSoundSwitch.setChecked(preferenceHelper.isPushNotificationSoundOn());
        storeImageSwitch.setChecked(preferenceHelper.isLoadStoreImage());
        productImageSwitch.setChecked(preferenceHelper.isLoadProductImage());
        notificationLayout = findViewById(R.id.llNotification);
        // Hidden on API level O and later, and shown below it.
        notificationLayout.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? View.GONE : View.VISIBLE);

        darkModeSwitch = findViewById(R.id.switchDarkMode);
        languageSpinner = findViewById(R.id.spinnerLanguage);
    }

    protected void setupListeners() {
        pushSoundSwitch.setOnCheckedChangeListener(this);
        storeImageSwitch.setOnCheckedChangeListener(this);
        productImageSwitch.setOnCheckedChangeListener(this);
        // Set before the listener is attached, otherwise the initial state would trigger a
        // restart.
        darkModeSwitch.setChecked(AppTheme.isDarkTheme(this));
        darkModeSwitch.setOnCheckedChangeListener(this::onDarkModeChanged);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Dispatches on the view id; any other id does nothing.
        switch (compoundButton.getId()) {
            case R.id.switchProductImage:
                preferenceHelper.putLoadProductImage(isChecked);
                break;
            case R.id.switchPushNotificationSound:
                preferenceHelper.putPushNotificationSoundOn(isChecked);
                break;
            case R.id.switchStoreImage:
                preferenceHelper.putLoadStoreImage(isChecked);
                break;


        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initToolBar();
        setTitleOnToolBar(getResources().getString(R.string.text_settings));
        findViews();
        setupListeners();
        // Runs after findViews because it uses languageSpinner.
        setupLanguageSpinner();
    }

    @Override
    public void onClick(View view) {

    }

}
