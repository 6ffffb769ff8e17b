/*
 * Checks that push messages become system notifications and then appear in NotificationActivity's
 * two tabs. push builds the intent that Firebase would deliver, finds the service the manifest
 * registers for it, runs it, and waits for a notification carrying the message text. tab and
 * titles read the rows of a fragment's list. The notification manager keeps every notification
 * posted during a test, so each push is found by its own message text rather than by its title.
 */
package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.AppPreferences;
import app.payment.ArchivedNotificationFragment;
import app.payment.NotificationFragment;

import com.iqdelivery.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NotificationActivityTest extends AppScreens {

    /** A push message to the user's topic, as Firebase hands it to the service that the manifest registers for it; the notification shown. */
    @SuppressWarnings("unchecked")
    private Notification push(String title, String message) throws Exception {
        // The "from" field names the user's topic; the title alone cannot tell two pushes apart,
        // so matching is done on the message.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
                .putExtra("from", "/topics/user_u1").putExtra("title", title).putExtra("message", message);
        // Resolving through the package manager finds the class that the manifest actually
        // registers for the event.
        String service = app.getPackageManager().resolveService(event, 0).serviceInfo.name;
        Robolectric.buildService((Class<? extends Service>) Class.forName(service), event).create().startCommand(0, 1);
        List<Notification> shown = new ArrayList<>();
        // Each poll reads every shown notification again and adds the matches; only the first
        // match is returned.
        waitFor(() -> {
            shadowOf(manager()).getAllNotifications().stream()
                    .filter(each -> message.equals(each.extras.getString(Notification.EXTRA_TEXT))).forEach(shown::add);
            return !shown.isEmpty();
        });
        return shown.get(0);
    }

    private NotificationManager manager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Finds a tab by its fragment class among the attached fragments and fails the test when none
     * matches.
     */
    private static View tab(Activity screen, Class<? extends Fragment> type) {
        for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /**
     * Reads only the rows the RecyclerView has laid out, joining each row's first two texts with a
     * bar.
     */
    private static List<String> titles(View tab) {
        RecyclerView list = tab.findViewById(R.id.rcvOrderNotification);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(texts(list.getChildAt(i)).get(0) + " | " + texts(list.getChildAt(i)).get(1));
        }
        return titles;
    }

    @Test
    public void aReceivedMessageIsListedUnderNotificationsAndTheArchivedTabIsEmpty() throws Exception {
        push("Order 1001", "Your order is on the way");
        Activity screen = fromUserMenu(6);
        assertTrue(screen instanceof NotificationActivity);
        View current = tab(screen, NotificationFragment.class), archived = tab(screen, ArchivedNotificationFragment.class);
        waitFor(() -> titles(current).equals(Collections.singletonList("Order 1001 | Your order is on the way")));
        // Each row holds three texts, of which titles reads only the first two.
        assertEquals(3, texts(((RecyclerView) current.findViewById(R.id.rcvOrderNotification)).getChildAt(0)).size());
        waitFor(() -> archived.findViewById(R.id.ivEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, archived.findViewById(R.id.rcvOrderNotification).getVisibility());

        push("Order 1001", "Delivered");
        View refresh = current.findViewById(R.id.srlNotification);
        // A downward drag from y 10 to 800 in steps of 50 pixels pulls the spinner far enough to
        // start a refresh.
        long now = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 800; y += 50) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 900, MotionEvent.ACTION_UP, 100, 800, 0));
        assertTrue(((SwipeRefreshLayout) refresh).isRefreshing());
        // The spinner calls the refresh when its view animation ends, which Robolectric does not play to the end.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(refresh, "mCircleView"), "onAnimationEnd");
        // The newer message is listed first, and the refreshing state clears once the reload has
        // returned.
        waitFor(() -> titles(current).equals(Arrays.asList("Order 1001 | Delivered", "Order 1001 | Your order is on the way")));
        assertFalse(((SwipeRefreshLayout) refresh).isRefreshing());
    }

    @Test
    public void aMessageSoundsOnlyWhileTheSettingsAllowIt() throws Exception {
        Notification sounding = push("Order 1001", "On the way");
        // With the sound setting off, the next message goes to a channel of low importance, while
        // the earlier message's channel keeps default importance.
        AppPreferences.getInstance(app).putPushNotificationSoundOn(false);
        Notification silent = push("Order 1001", "Delivered");
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, manager().getNotificationChannel(sounding.getChannelId()).getImportance());
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager().getNotificationChannel(silent.getChannelId()).getImportance());
    }
}
