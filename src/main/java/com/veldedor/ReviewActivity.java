/*
 * Hosts two tabs, an overview fragment and a store review sheet, in a ViewPager whose TabLayout
 * mirrors the pager's pages. onCreate finds the views, attaches a tab listener whose callbacks do
 * nothing, and builds the pager. Only after that does it read the store passed in the launching
 * intent into the public store field.
 */
package com.veldedor;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.veldedor.models.datamodels.Store;
import com.google.android.material.tabs.TabLayout;
import com.iqdelivery.R;

import app.payment.OverviewFragment;
import app.payment.StoreReviewSheet;
import app.ui.TabsPagerAdapter;

public class ReviewActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabsPagerAdapter pagerAdapter;
    /**
     * Stays null when the intent has no extras; otherwise it is set from the STORE_DETAIL
     * parcelable.
     */
    public Store store;

    private void setupViewPager() {
        // Tabs appear in the order the fragments are added, overview first.
        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new OverviewFragment(), getResources().getString(R.string.text_over_view));
        pagerAdapter.addFragment(new StoreReviewSheet(), getResources().getString(R.string.text_review));
        viewPager.setAdapter(pagerAdapter);
        // Called after the adapter is set, so the tabs are created from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void readStoreFromIntent(){
        if(getIntent().getExtras()!=null){
            store=getIntent().getExtras().getParcelable("STORE_DETAIL");
        }
    }

    @Override
    protected void onNavigateBack() {
        onBackPressed();
    }

    protected void findViews() {
            tabLayout = findViewById(R.id.reviewTabsLayout);
            viewPager = findViewById(R.id.reviewViewpager);
    }

    protected void setupTabListener() {

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back plays the reverse slide animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        initToolBar();
        setTitleOnToolBar(getResources().getString(R.string.text_orders));
        findViews();
        setupTabListener();
        setupViewPager();
        readStoreFromIntent();
    }


    @Override
    public void onClick(View view) {

    }

}
