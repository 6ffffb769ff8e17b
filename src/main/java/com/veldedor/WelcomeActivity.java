package com.veldedor;

import android.os.Bundle;
import android.view.View;

import com.iqdelivery.R;

/** The first screen of a logged-out user. */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
    }

    @Override
    protected void onNavigateBack() {
        finish();
    }

    @Override
    public void onClick(View view) {
    }
}
