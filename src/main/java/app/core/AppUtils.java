/*
 * Static helpers the screens call directly, with no instance. The message helpers turn a numeric
 * code into a string resource by building its name and looking it up at runtime. When no such
 * resource exists, they fall back to a fixed string. One progress dialog at a time is kept in a
 * static field, and showProgress always closes the previous one first.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.iqdelivery.R;

import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;

/** Static helpers shared by the screens: messages, progress, keyboard, network, input checks and formats. */
public class AppUtils {
    /**
     * Only one progress dialog exists at a time; it refers to the context it was shown in until
     * dismissProgress clears it.
     */
    private static Dialog progressDialog;

    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Shows the text of a server error code (string error_code_N), or a general error. */
    public static void showErrorCode(int errorCode, Context context) {
        showToast(codeText(context, "error_code_" + errorCode, R.string.error_general), context);
    }

    /** Shows the text of a server message code (string message_code_N). */
    public static void showMessageCode(int messageCode, Context context) {
        showToast(codeText(context, "message_code_" + messageCode, R.string.text_done), context);
    }

    /** The text of an order status (string text_order_status_N), or "unknown". */
    public static String getOrderStatusText(Context context, int status) {
        return codeText(context, "text_order_status_" + status, R.string.text_unknown);
    }

    public static void showHttpError(int httpCode, Context context) {
        showToast(context.getString(R.string.error_http, httpCode), context);
    }

    private static String codeText(Context context, String name, int fallback) {
        // getIdentifier returns 0 when no resource has that name: error code 42 looks for
        // error_code_42 and, if it is absent, shows error_general.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return context.getString(id != 0 ? id : fallback);
    }

    public static void showProgress(Context context, boolean cancelable) {
        dismissProgress();
        progressDialog = new Dialog(context);
        progressDialog.setContentView(R.layout.dialog_progress);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a later call starts from nothing.
        progressDialog = null;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to use, and nothing is done.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        // No active network gives no capabilities and false; NET_CAPABILITY_INTERNET says the
        // network should reach the internet, not that this has been checked.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** A random 32-character token of letters and digits. */
    public static String randomString() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            // Each of the 32 characters is picked uniformly from the 62 by SecureRandom.
            builder.append(chars.charAt(random.nextInt(chars.length())));
        }
        return builder.toString();
    }

    /** The value at index, else the first value, else "": texts come as one entry per language. */
    public static String getStringAt(List<String> values, int index) {
        if (values == null || values.isEmpty()) {
            return "";
        }
        // Index 3 in a two-item list, or a null entry at the index, falls back to entry 0; if
        // entry 0 is itself null, null is returned.
        return index >= 0 && index < values.size() && values.get(index) != null ? values.get(index) : values.get(0);
    }

    /** A phone number with its calling code, such as +9647701234567: 8 to 15 digits. */
    public static boolean isValidPhone(String phoneWithCode, String countryCode) {
        // Counts digits only, so +9647701234567 has 13 digits and passes the length check, while
        // isGlobalPhoneNumber checks the characters as typed.
        String digits = phoneWithCode.replaceAll("[^0-9]", "");
        return PhoneNumberUtils.isGlobalPhoneNumber(phoneWithCode) && digits.length() >= 8 && digits.length() <= 15;
    }

    /** An icon in the icon colour of the current theme. */
    public static Drawable createIconDrawable(Context context, int drawableId) {
        return AppTheme.tintIcon(drawableId, context);
    }

    /** The first of two joined buttons (as a quantity's + and -): rounded on its start side. */
    public static void setStartBackground(Context context, TextView view) {
        view.setBackgroundResource(R.drawable.shape_start_rounded);
    }

    /** The last of two joined buttons: rounded on its end side. */
    public static void setEndBackground(Context context, TextView view) {
        view.setBackgroundResource(R.drawable.shape_end_rounded);
    }

    public static boolean isPositiveNumber(String text) {
        try {
            // "0" and "-2" give false and "1.5" gives true; text that is not a number, such as
            // "abc", gives false through the catch, and "NaN" parses but is not greater than 0.
            return Double.parseDouble(text) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The day with its English ordinal suffix: 1st, 2nd, 3rd, 11th, 21st. */
    public static String getOrdinalSuffix(int day) {
        String[] suffixes = {"th", "st", "nd", "rd"};
        int last = day % 10;
        // day % 100 / 10 == 1 catches 11 to 19: for 12, last is 2 but the tens digit is 1, so the
        // result is "12th"; for 22 the tens digit is 2, so suffixes[2] gives "22nd"; a last digit
        // above 3 always takes "th".
        return day + (day % 100 / 10 == 1 || last > 3 ? "th" : suffixes[last]);
    }

    /** The colour named prefix_code (such as color_status_25), else the text colour of the dark or light theme. */
    public static int getColorResource(Context context, String prefix, int code, boolean dark) {
        int id = context.getResources().getIdentifier(prefix + "_" + code, "color", context.getPackageName());
        // With no such colour resource, the dark flag picks between the two app text colours.
        return context.getColor(id != 0 ? id : dark ? R.color.color_app_text_dark : R.color.color_app_text_light);
    }

    /** Minutes as "25 min" or "1 h 05 min". */
    public static String formatHoursMinutes(double minutes) {
        // Rounded first, so 59.6 becomes 60 and shows as "1 h 00 min"; 125 shows as "2 h 05 min",
        // and Locale.US keeps the digits ASCII.
        long total = Math.round(minutes);
        return total < 60 ? total + " min" : String.format(Locale.US, "%d h %02d min", total / 60, total % 60);
    }

    /** The drawable drawn at its own size, with its tint. */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A drawable with no intrinsic size reports -1; Math.max makes the bitmap at least 1 by 1
        // pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
