/*
 * Walks through the app one screen at a time. It builds the splash, presses the welcome login
 * button where a screen has one, and waits for a started activity or a readable dialog. Each
 * screen is printed, then the next one is launched. The walk stops after ten screens, at a dialog,
 * when nothing more happens, or at an intent that leaves the app.
 */
package com.veldedor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.iqdelivery.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): launches the app from its launcher screen against the stand-in
 * server, as a user who allows what the app asks, and prints each screen it reaches with its texts.
 */
public class StartApp extends AppScreens {

    @Test
    public void start() {
        // The "loggedIn" system property chooses whether the walk starts logged in.
        if (Boolean.getBoolean("loggedIn")) {
            logIn();
        }
        Activity screen = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        for (int step = 0; step < 10; step++) {
            Activity current = screen;
            // A screen that waits for the user goes on by its button, where it has one.
            View onward = current.findViewById(R.id.btnWelcomeLogin);
            if (onward != null) {
                onward.performClick();
            }
            boolean settled = false;
            try {
                // waitFor failing with an AssertionError means neither happened, which is taken as
                // the screen having settled.
                waitFor(() -> shadowOf(current).peekNextStartedActivity() != null || shownDialog() != null);
            } catch (AssertionError nothingMore) {
                settled = true;
            }
            // each screen is printed as it is left, or as it stays once nothing more happens
            print(current);
            Dialog dialog = shownDialog();
            if (settled || dialog != null) {
                if (dialog != null) {
                    System.out.println("[dialog] " + texts(dialog.getWindow().getDecorView()));
                }
                break;
            }
            Intent intent = shadowOf(current).getNextStartedActivity();
            // An intent with no component cannot be launched here, so the walk ends.
            if (intent.getComponent() == null) {
                System.out.println("[outside the app] " + intent);
                break;
            }
            screen = launch(intent);
        }
    }

    /** A dialog that shows something to read (not a progress wheel), or null. */
    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Progress dialogs show no texts, so they are filtered out and not taken as a stopping
        // point.
        return dialog != null && dialog.isShowing() && !texts(dialog.getWindow().getDecorView()).isEmpty() ? dialog : null;
    }

    private static void print(Activity screen) {
        System.out.println("[" + screen.getClass().getSimpleName() + "] " + texts(screen));
    }
}
