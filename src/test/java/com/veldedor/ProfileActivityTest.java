/*
 * Robolectric tests for the profile screen. Each test logs in through openProfile, edits fields,
 * presses the toolbar save button and answers the password dialog with confirm. It then checks the
 * screen and what the test server holds in server.data, plus AppPreferences. Every test presses
 * save once before typing, because the fields start disabled, and a later press validates and
 * submits, so each edit runs save, type, save, confirm. Dialogs are chained by passing the
 * previous one to dialogAfter, and waitFor polls until the server round trip shows its effect.
 */
package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iqdelivery.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

/**
 * Native graphics mode gives bitmaps real pixel data, which the crop test needs to decode the
 * uploaded image and read its size.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileActivityTest extends AppScreens {

    /** The profile of the seed's user, logged in as a login would have stored it. */
    private Activity openProfile() {
        // The login state has to be stored before the activity is built, because the fields show
        // the stored user as soon as setup returns (the first test reads "Sara" right away).
        logInWithUserData();
        return Robolectric.buildActivity(ProfileActivity.class).setup().get();
    }

    private JsonObject serverUser() {
        // The user is read afresh on every call, so assertions made after an action see what the
        // server wrote in the meantime.
        return server.data.getAsJsonArray("users").get(0).getAsJsonObject();
    }

    private static EditText field(Activity profile, int id) {
        return profile.findViewById(id);
    }

    private static Dialog confirm(Dialog previous, String typed) {
        // The dialog is returned so a caller can chain the next one from it, as the phone test
        // does for a code dialog followed by a password dialog.
        Dialog dialog = dialogAfter(previous);
        ((EditText) dialog.findViewById(R.id.etDialogEditTextTwo)).setText(typed);
        dialog.findViewById(R.id.btnDialogAlertRight).performClick();
        return dialog;
    }

    private static void save(Activity profile) {
        // The first press comes before any typing, since the fields start read-only; a later press
        // runs validation and, if that passes, asks for the password.
        profile.findViewById(R.id.ivToolbarRightIcon3).performClick();
    }

    @Test
    public void editedProfileWithAnotherCountryIsSavedOnTheServer() {
        Activity profile = openProfile();
        assertEquals("Sara", field(profile, R.id.etProfileFirstName).getText().toString());
        assertEquals("+964", field(profile, R.id.etSelectCountry).getText().toString());
        assertFalse(field(profile, R.id.etProfileFirstName).isEnabled());
        save(profile);
        field(profile, R.id.etProfileFirstName).setText("Sarah");
        field(profile, R.id.etProfileAddress).setText("Mansour, Baghdad");
        profile.findViewById(R.id.etSelectCountry).performClick();
        Dialog countries = dialogAfter(null);
        ((EditText) countries.findViewById(R.id.etSearchCountry)).setText("jor");
        // Typing "jor" narrows the country list to a single row, so tapping row 0 picks it and the
        // field changes from +964 to +962.
        waitFor(() -> ((RecyclerView) countries.findViewById(R.id.rcvCountryCode)).getChildCount() == 1);
        tapRow(countries.findViewById(R.id.rcvCountryCode), 0);
        assertEquals("+962", field(profile, R.id.etSelectCountry).getText().toString());
        save(profile);
        // The password dialog opens after the country dialog, so that one is passed in as the
        // previous dialog.
        confirm(countries, "secret1");
        // The screen finishing marks a successful save; only after that are the server copy and
        // the preferences checked.
        waitFor(profile::isFinishing);
        assertEquals("Sarah", serverUser().get("first_name").getAsString());
        assertEquals("Mansour, Baghdad", serverUser().get("address").getAsString());
        // The server keeps the two-letter country code, JO, while the field shows the dialing code
        // +962.
        assertEquals("JO", serverUser().get("country_code").getAsString());
        assertEquals("Sarah", AppPreferences.getInstance(app).getFirstName());
        assertEquals(app.getString(R.string.message_code_601), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyNameOrAWrongPasswordIsRefused() {
        Activity profile = openProfile();
        save(profile);
        // A name that is only a space counts as empty: the error goes on the field and no password
        // dialog opens, so the latest dialog stays null.
        field(profile, R.id.etProfileFirstName).setText(" ");
        save(profile);
        assertEquals(app.getString(R.string.msg_please_enter_valid_name), field(profile, R.id.etProfileFirstName).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        field(profile, R.id.etProfileFirstName).setText("Sarah");
        save(profile);
        // A wrong password gives the error_code_601 toast, keeps the screen open and leaves the
        // server name at "Sara".
        confirm(null, "wrong-password");
        waitFor(() -> app.getString(R.string.error_code_601).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(profile.isFinishing());
        assertEquals("Sara", serverUser().get("first_name").getAsString());
    }

    @Test
    public void aNewPasswordIsCheckedThenSavedWithTheOldOne() {
        Activity profile = openProfile();
        save(profile);
        // Tapping change password reveals the block with the new and confirm fields.
        profile.findViewById(R.id.tvChangePassword).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.llChangePassword).getVisibility());
        // "new" fails the password check; each failed save leaves the screen open for the next
        // attempt.
        field(profile, R.id.etNewPassword).setText("new");
        save(profile);
        assertEquals(app.getString(R.string.msg_enter_valid_password), field(profile, R.id.etNewPassword).getError().toString());
        field(profile, R.id.etNewPassword).setText("newpass1");
        // A confirmation that differs from the new password puts the error on the confirm field
        // instead.
        field(profile, R.id.etConfirmPassword).setText("newpass2");
        save(profile);
        assertEquals(app.getString(R.string.msg_incorrect_confirm_password), field(profile, R.id.etConfirmPassword).getError().toString());
        field(profile, R.id.etConfirmPassword).setText("newpass1");
        save(profile);
        // The dialog takes the current password, secret1, while the server ends up storing
        // newpass1.
        confirm(null, "secret1");
        waitFor(profile::isFinishing);
        assertEquals("newpass1", serverUser().get("password").getAsString());
    }

    @Test
    public void aChangedPhoneIsConfirmedByTheCodeSentToIt() {
        // Phone verification is switched on before the screen opens, so changing the number asks
        // for a code.
        AppPreferences.getInstance(app).setVerifyPhone(true);
        Activity profile = openProfile();
        save(profile);
        field(profile, R.id.etProfileMobileNumber).setText("7709998877");
        save(profile);
        // The first dialog gets a code that does not match and the next one the password; the
        // server answers with error_code_315 and keeps the old phone.
        Dialog passwordDialog = confirm(confirm(null, "000000x"), "secret1");
        waitFor(() -> app.getString(R.string.error_code_315).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("7701234567", serverUser().get("phone").getAsString());
        JsonArray sent = server.data.getAsJsonArray("sent_codes");
        // The code is sent to the new number with the +964 prefix in front: "+964" plus
        // "7709998877".
        assertEquals("+9647709998877", sent.get(0).getAsJsonObject().get("to").getAsString());
        // Saving again sends a second code; once sent_codes holds two entries, the second one's
        // code is typed.
        save(profile);
        waitFor(() -> sent.size() == 2);
        // The code dialog now follows the earlier password dialog, which is passed as the previous
        // one.
        confirm(confirm(passwordDialog, sent.get(1).getAsJsonObject().get("code").getAsString()), "secret1");
        waitFor(profile::isFinishing);
        assertEquals("7709998877", serverUser().get("phone").getAsString());
        assertTrue(serverUser().get("is_phone_number_verified").getAsBoolean());
    }

    /** Picks the file in the gallery through the photo button, and hands the crop screen's answer back. */
    private static void pickPicture(Activity profile, File picture) {
        save(profile);
        profile.findViewById(R.id.ivProfileImageSelect).performClick();
        // The photo button opens a chooser dialog; pickFromGallery answers it with the file, and
        // the request it handles has to be a GET_CONTENT one.
        assertEquals(Intent.ACTION_GET_CONTENT, pickFromGallery(profile, dialogAfter(null), picture).getAction());
    }

    @Test
    public void aPictureFromTheGalleryIsCroppedAndUploaded() throws Exception {
        // Both permissions are granted up front, so no permission request comes between the tap
        // and the chooser.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        Activity profile = openProfile();
        pickPicture(profile, picture("picked.png"));
        save(profile);
        confirm(null, "secret1");
        waitFor(profile::isFinishing);
        // The server names the upload by a path, which is kept both as image_url and as the
        // profile picture in the preferences.
        String path = serverUser().get("image_url").getAsString();
        assertEquals(path, AppPreferences.getInstance(app).getProfilePicture());
        // Uploaded files are stored base64-encoded under "files", keyed by that path.
        byte[] uploaded = Base64.getDecoder().decode(server.data.getAsJsonObject("files").get(path).getAsString());
        Bitmap cropped = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        // The test expects the decoded upload to be 160 by 80 pixels, the size the crop step
        // produced.
        assertEquals(160, cropped.getWidth());
        assertEquals(80, cropped.getHeight());
    }

    @Test
    public void aPictureThatCannotBeReadShowsTheCropError() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        Activity profile = openProfile();
        // An empty text file cannot be decoded as an image, so the crop fails, and its toast names
        // the file.
        File notAPicture = new File(app.getCacheDir(), "notes.txt");
        new FileOutputStream(notAPicture).close();
        pickPicture(profile, notAPicture);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(notAPicture.getName()));
    }

    @Test
    public void theReferralCodeIsShared() {
        Activity profile = openProfile();
        // The referral text ends with the user's code SARA10.
        assertTrue(((TextView) profile.findViewById(R.id.tvReferralCode)).getText().toString().endsWith("SARA10"));
        profile.findViewById(R.id.cvReferral).performClick();
        // The tap starts a chooser, and the share intent it wraps under EXTRA_INTENT carries the
        // same code.
        Intent shared = shadowOf(profile).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("SARA10"));
    }

    @Test
    public void aDeletedAccountIsGoneAndTheUserLoggedOut() {
        Activity profile = openProfile();
        // Deleting takes two dialogs: the right button of the first confirms, then the password
        // dialog chained from it.
        profile.findViewById(R.id.tvDeleteAccount).performClick();
        Dialog sure = dialogAfter(null);
        sure.findViewById(R.id.btnDialogAlertRight).performClick();
        confirm(sure, "secret1");
        // Deletion ends by starting the login screen, so a started activity is the sign to go on
        // checking.
        waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
        assertEquals("com.veldedor.LoginActivity", shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, server.data.getAsJsonArray("users").size());
        assertFalse(AppPreferences.getInstance(app).isLoggedIn());
    }

    @Test
    public void aSocialAccountIsDeletedWithoutAPassword() {
        // A social id on the server user makes it a social account, so only the first dialog
        // appears and no password is asked.
        serverUser().getAsJsonArray("social_id").add("google-77");
        Activity profile = openProfile();
        profile.findViewById(R.id.tvDeleteAccount).performClick();
        dialogAfter(null).findViewById(R.id.btnDialogAlertRight).performClick();
        waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
        assertEquals(0, server.data.getAsJsonArray("users").size());
        assertFalse(AppPreferences.getInstance(app).isLoggedIn());
    }

    @Test
    @Config(shadows = WorkerFilter.class)
    public void aCountryTappedWhileASearchRunsIsTheOneItsRowShows() throws Exception {
        Activity profile = openProfile();
        profile.findViewById(R.id.etSelectCountry).performClick();
        Dialog countries = dialogAfter(null);
        RecyclerView list = countries.findViewById(R.id.rcvCountryCode);
        // The first row's text is read before the search changes the list.
        String shown = ((TextView) list.getChildAt(0).findViewById(R.id.tvItemCountryCode)).getText().toString();
        ((EditText) countries.findViewById(R.id.etSearchCountry)).setText("jor");
        // After the queued search work is drained, tapping row 0 has to choose what that row
        // showed, not what the new search put first.
        waitForQueuedWork();
        tapRow(list, 0);
        assertEquals(shown, field(profile, R.id.etSelectCountry).getText().toString());
    }
}
