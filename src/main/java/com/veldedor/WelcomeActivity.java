/*
 * Shows the welcome screen of a logged-out user with two buttons, both of which open
 * LoginActivity; a single boolean extra tells it whether to start in registration.
 */
package com.veldedor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iqdelivery.R;

/** The first screen of a logged-out user: login or registration, both in LoginActivity. */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.btnWelcomeLogin).setOnClickListener(this);
        findViewById(R.id.btnWelcomeRegister).setOnClickListener(this);
    }

    @Override
    protected void onNavigateBack() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // The extra is true only for the register button; the only other view that registers this
        // listener is the login button, which sends false.
        startActivity(new Intent(this, LoginActivity.class)
                .putExtra(LoginActivity.EXTRA_REGISTER, view.getId() == R.id.btnWelcomeRegister));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
