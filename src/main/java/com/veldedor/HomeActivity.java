package com.veldedor;

import android.os.Bundle;
import android.view.View;

import com.iqdelivery.R;

/** The home of a logged-in user. */
public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initToolBar();
        setTitleOnToolBar(getString(R.string.text_home));
    }

    @Override
    protected void onNavigateBack() {
        finish();
    }

    @Override
    public void onClick(View view) {
    }
}
