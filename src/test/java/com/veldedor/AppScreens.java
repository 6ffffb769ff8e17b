/*
 * Base for screen tests: before each test it clears the app's singletons, starts an ApiServer,
 * points the app's API and maps URLs at it, reports an internet connection and grants permissions,
 * and after each test it stops the server. Subclasses log in with logIn, open screens with
 * Robolectric or next, and poll waitFor, which idles the main looper so answers from background
 * threads get delivered. The remaining helpers read what a screen shows or drive taps, typing,
 * locations and picked pictures.
 */
package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomDatabase;


import app.address.AddressManager;
import app.core.AppInitializer;
import app.core.AppPreferences;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iqdelivery.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.veldedor.component.CustomFontAutoCompleteView;
import com.veldedor.models.responsemodels.UserDataResponse;
import com.veldedor.models.singleton.CurrentBooking;
import com.veldedor.persistentroomdata.address.AddressDatabase;
import com.veldedor.persistentroomdata.notification.NotificationDatabase;
import com.veldedor.parser.ApiClient;
import com.veldedor.parser.ParseContent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import callback.AddressLoadCallback;
import database.DatabaseManager;
import retrofit2.Response;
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

    /**
     * Started fresh for each test; its data holds the seed that logIn reads.
     */
    protected ApiServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // Each listed class keeps its singleton in a static field named instance; nulling it makes
        // the next getInstance build one for this test's application, and a Room database is
        // closed first so its connection doesn't outlive the test.
        for (Class<?> type : new Class<?>[]{AppPreferences.class, DatabaseManager.class, AddressManager.class,
                AddressDatabase.class, NotificationDatabase.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            if (instance.get(null) instanceof RoomDatabase) {
                ((RoomDatabase) instance.get(null)).close();
            }
            instance.set(null, null);
        }
        // Static state set by an earlier test would otherwise reach this one.
        CurrentBooking.getInstance().clearCurrentBookingModel();
        BaseActivity.refreshListener = null;
        // FileProvider keeps its roots from the first test; each test has a data directory of its own.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        app = RuntimeEnvironment.getApplication();
        server = ApiServer.start();
        // The maps URL is the same server under maps/, so map and place requests reach it too.
        AppPreferences.getInstance(app).putApiUrl(server.url());
        AppPreferences.getInstance(app).putGoogleUrl(server.url() + "maps/");
        AppInitializer.initialize(app);
        // Resets any session an earlier logIn left in ApiClient.
        ApiClient.setUserSession("", "");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The active network now reports internet capability, so a connectivity check in the app
        // sees a connection.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        // Granted up front, so no permission request interrupts a screen.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs the seed's first user in, as a login would have. */
    protected JsonObject logIn() {
        // The first entry of the seed's users array; its id and server_token go where a login
        // would put them, in the preferences and in ApiClient.
        JsonObject user = server.data.getAsJsonArray("users").get(0).getAsJsonObject();
        AppPreferences.getInstance(app).setUserId(user.get("id").getAsString());
        AppPreferences.getInstance(app).setServerToken(user.get("server_token").getAsString());
        ApiClient.setUserSession(user.get("id").getAsString(), user.get("server_token").getAsString());
        return user;
    }

    /** Logs the seed's first user in with the profile that a login's answer stores. */
    protected void logInWithUserData() {
        // Wrapped as {"success": true, "user": ...} and parsed by Gson into UserDataResponse, so
        // parseUserData gets the same shape a login's answer has.
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("user", logIn());
        ParseContent.getInstance().parseUserData(Response.success(new Gson().fromJson(answer, UserDataResponse.class)));
    }

    /** Opens the user menu's entry at this position from the home, as the logged-in seed user. */
    protected Activity fromUserMenu(int position) {
        logIn();
        return openMenuEntry(Robolectric.buildActivity(HomeActivity.class).setup().get(), position);
    }

    protected static Activity openMenuEntry(HomeActivity home, int position) {
        // The toolbar icon opens the user menu; getChildAt counts laid-out rows, so position must
        // be a row on screen.
        home.findViewById(R.id.ivToolbarRightIcon3).performClick();
        ((RecyclerView) home.findViewById(R.id.rcvUserMenu)).getChildAt(position).performClick();
        // Waits for the activity that the menu row starts and returns it set up.
        return next(home);
    }

    /** The addresses that AddressDatabase keeps, read as the app reads them. */
    protected List<?> savedAddresses() {
        // A list, since the callback can't assign a local; the first delivery ends the wait, and
        // because onFailure adds nothing, a failed load ends in waitFor's timeout error.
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
        // Ten seconds, after which the test fails with an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs posted work, such as Retrofit's answers and DatabaseManager's
            // callbacks, before the condition is checked, so a condition that already holds
            // returns after one pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen got no answer in time");
            }
            try {
                // Gives background threads time to post their answers between passes, so there are
                // at most about 500 passes before the deadline.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next screen that the activity started, created and shown. */
    protected static Activity next(Activity from) {
        // peek leaves the intent queued; getNextStartedActivity then takes it, so each started
        // intent is launched once.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return launch(intent);
    }

    @SuppressWarnings("unchecked")
    protected static Activity launch(Intent intent) {
        try {
            // The intent must name its component; an implicit intent has none and fails here.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Built with the intent so the screen sees its extras, then taken through create,
            // start and resume by setup.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the row at this position of a list on screen. */
    protected static void tapRow(RecyclerView list, int position) {
        // The row at position must be laid out; findViewByPosition gives null otherwise.
        View row = list.getLayoutManager().findViewByPosition(position);
        // The row's centre: a row at left 0 and top 100, 400 wide and 80 high, is tapped at (200,
        // 140).
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 10 ms apart at one point are a tap to GestureDetector, so
        // RecyclerItemClickListener reports onItemClick and not a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Runs click work that the tap posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts the screen shows. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view hides its whole subtree; since the walk starts at the root, text under any
        // hidden ancestor is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are left out; the order is depth-first, a view before its children.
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

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts of each row a list shows, joined. */
    protected static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            // Only rows laid out are read: a row showing "Pizza" and "4.50" reads "Pizza | 4.50",
            // and a null list gives an empty list.
            rows.add(String.join(" | ", texts(list.getChildAt(i))));
        }
        return rows;
    }

    /** The first row of a list that shows this text. */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches a whole text, not part of one; no match gives null.
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The options screen once its options are shown. */
    protected static <T extends Activity> T loaded(T product) {
        RecyclerView options = product.findViewById(R.id.rcvSpecificationItem);
        // Done only when every item of the adapter has a child view, so all the options must fit
        // on screen.
        waitFor(() -> options.getAdapter() != null && options.getChildCount() == options.getAdapter().getItemCount());
        return product;
    }

    /** The dialog shown after the given one. */
    protected static Dialog dialogAfter(Dialog previous) {
        // the progress wheel, which shows no text, is passed over
        waitFor(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing()
                && !texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).isEmpty());
        return ShadowDialog.getLatestDialog();
    }

    /** Types into a places field and picks the first place it suggests. */
    protected static void pickSuggestion(CustomFontAutoCompleteView field, String typed) {
        field.setText(typed);
        // Waits until the adapter offers at least one place for the typed text.
        waitFor(() -> field.getAdapter().getCount() > 0);
        field.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        field.setListSelection(0);
        // Completes with the selected first suggestion, as a tap on it would.
        field.performCompletion();
        // Returns once the latest dialog has closed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The device reports a position, as its location provider would. */
    protected void locateAt(double latitude, double longitude) {
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(latitude);
        gps.setLongitude(longitude);
        gps.setTime(System.currentTimeMillis());
        // Delivered to the registered location listeners, whose callbacks the idle then runs.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(gps);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A 200x100 PNG in the app's cache. */
    protected File picture(String name) throws IOException {
        File picture = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality 100 has no effect; the try block closes the file
            // even if compress throws.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    /** Picks the file in the gallery of the picture dialog, hands the crop screen's answer back, and gives the gallery's intent. */
    protected static Intent pickFromGallery(Activity screen, Dialog pictureDialog, File picture) {
        // The order matters: the gallery's result must arrive before the screen starts the crop,
        // whose intent is taken next.
        pictureDialog.findViewById(R.id.tvGallery).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        // Setting up the crop screen gives it the result code and intent that are then handed back
        // to screen.
        Activity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(screen).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        return gallery;
    }

    /** Scrolls the list along, then checks that each row's image asked Glide for the file named after its text. */
    protected static void assertEachRowAsksForItsOwnImage(RecyclerView list, int nameId, int imageId) {
        // Forty steps of 30 pixels move the list 1200 pixels sideways, so row views are recycled
        // and rebound; a row left with an earlier item's request fails the check.
        for (int i = 0; i < 40; i++) {
            list.scrollBy(30, 0);
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The request stored on the ImageView is read back through a DrawableImageViewTarget,
            // and its model field holds the URL Glide was asked for.
            String url = ReflectionHelpers.getField(new DrawableImageViewTarget((ImageView) row.findViewById(imageId)).getRequest(), "model");
            // Compares the name after the last slash: a row named Burger must have asked for
            // Burger.png.
            assertEquals(((TextView) row.findViewById(nameId)).getText() + ".png", url.substring(url.lastIndexOf('/') + 1));
        }
    }

    /** Android's filter, which filters on a worker thread, in place of Robolectric's, which filters at once. */
    @Implements(Filter.class)
    public static class WorkerFilter {
    }

    /** Waits, running none of it, until the main looper has work due, such as a filter's answer. */
    protected static void waitForQueuedWork() throws InterruptedException {
        // Up to 500 sleeps of 20 ms, about 10 seconds; it returns as soon as the looper has work,
        // or silently when time runs out, and the caller must then idle the looper to run that
        // work.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
    }
}
