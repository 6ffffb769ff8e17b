package com.veldedor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomDatabase;


import app.address.AddressManager;
import app.core.AppInitializer;
import app.core.AppPreferences;

import com.google.gson.JsonObject;
import com.iqdelivery.R;
import com.veldedor.models.singleton.CurrentBooking;
import com.veldedor.persistentroomdata.address.AddressDatabase;
import com.veldedor.persistentroomdata.notification.NotificationDatabase;
import com.veldedor.parser.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import callback.AddressLoadCallback;
import database.DatabaseManager;
import standin.ApiServer;

/**
 * Runs the app's screens under Robolectric against the stand-in server, as a phone would: Retrofit
 * answers on the main looper, which the tests idle until the screen has its answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppScreens {
    static {
        // Retrofit hands its callbacks to the main looper only where it finds Android's VM.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected ApiServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        for (Class<?> type : new Class<?>[]{AppPreferences.class, DatabaseManager.class, AddressManager.class,
                AddressDatabase.class, NotificationDatabase.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            if (instance.get(null) instanceof RoomDatabase) {
                ((RoomDatabase) instance.get(null)).close();
            }
            instance.set(null, null);
        }
        CurrentBooking.getInstance().clearCurrentBookingModel();
        // FileProvider keeps its roots from the first test; each test has a data directory of its own.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        app = RuntimeEnvironment.getApplication();
        server = ApiServer.start();
        AppPreferences.getInstance(app).putApiUrl(server.url());
        AppPreferences.getInstance(app).putGoogleUrl(server.url() + "maps/");
        AppInitializer.initialize(app);
        ApiClient.setUserSession("", "");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs the seed's first user in, as a login would have. */
    protected JsonObject logIn() {
        JsonObject user = server.data.getAsJsonArray("users").get(0).getAsJsonObject();
        AppPreferences.getInstance(app).setUserId(user.get("id").getAsString());
        AppPreferences.getInstance(app).setServerToken(user.get("server_token").getAsString());
        ApiClient.setUserSession(user.get("id").getAsString(), user.get("server_token").getAsString());
        return user;
    }

    /** Opens the user menu's entry at this position from the home, as the logged-in seed user. */
    protected Activity fromUserMenu(int position) {
        logIn();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ivToolbarRightIcon3).performClick();
        ((RecyclerView) home.findViewById(R.id.rcvUserMenu)).getChildAt(position).performClick();
        return next(home);
    }

    /** The addresses that AddressDatabase keeps, read as the app reads them. */
    protected List<?> savedAddresses() {
        List<List<?>> loaded = new ArrayList<>();
        AddressManager.getInstance(app).loadAddresses(new AddressLoadCallback() {
            @Override
            public void onAddressesLoaded(List addresses) {
                loaded.add(addresses);
            }

            @Override
            public void onFailure() {
            }
        });
        waitFor(() -> !loaded.isEmpty());
        return loaded.get(0);
    }

    /** Runs the main looper until the condition holds, while the server answers. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen got no answer in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next screen that the activity started, created and shown. */
    protected static Activity next(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return launch(intent);
    }

    @SuppressWarnings("unchecked")
    protected static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the row at this position of a list on screen. */
    protected static void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts the screen shows. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
