/*
 * Builds a tab pager holding the current and archived notification fragments under a notifications
 * toolbar title. The pager is linked to the TabLayout so tab taps and swipes stay in step.
 */
package com.veldedor;

import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.iqdelivery.R;

import app.core.AppTheme;
import app.payment.ArchivedNotificationFragment;
import app.payment.NotificationFragment;
import app.ui.TabsPagerAdapter;

/** The received notifications in two tabs: the current ones and the archived ones. */
public class NotificationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        initToolBar();
        setTitleOnToolBar(getResources().getString(R.string.text_notifications));
        TabsPagerAdapter pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        // Tab order follows the addFragment order: current first, archived second.
        pagerAdapter.addFragment(new NotificationFragment(), getResources().getString(R.string.text_notifications));
        pagerAdapter.addFragment(new ArchivedNotificationFragment(), getResources().getString(R.string.text_archived));
        ViewPager viewPager = findViewById(R.id.notificationViewpager);
        // The adapter must be set before setupWithViewPager, which takes its tab titles from the
        // adapter.
        viewPager.setAdapter(pagerAdapter);
        ((TabLayout) findViewById(R.id.notificationTabsLayout)).setupWithViewPager(viewPager);
    }

    /** Gives a tab's pull-to-refresh spinner the app's accent colour. */
    public void setupSwipeRefresh(SwipeRefreshLayout refreshLayout) {
        refreshLayout.setColorSchemeColors(AppTheme.accentColor);
    }

    @Override
    protected void onNavigateBack() {
        // The toolbar's back arrow acts like the system Back key.
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
    }
}
