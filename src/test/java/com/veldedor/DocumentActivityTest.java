/*
 * Drives the documents screen against the shared server data and checks four things: mandatory
 * documents gate the way to home, the upload sheet refuses to submit without an ID number, an
 * expiry date and a picture, a photo belongs to one sheet only, and back at the gate logs out. The
 * helpers build on each other. list waits for the two rows, and openRow taps one and returns the
 * sheet it opened. pickTodayAsExpiry and takePicture fill that sheet, and serverDocument reads
 * back what the server stored. A sheet must be open before it is filled, and takePicture needs the
 * documents activity to receive the camera result.
 */
package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppPreferences;

import com.google.gson.JsonObject;
import com.iqdelivery.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;

/**
 * Native graphics let Bitmap.createBitmap and compress write real JPEG bytes for the simulated
 * camera photo.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentActivityTest extends AppScreens {

    @Before
    public void allowCamera() {
        // Granted before every test, so tapping the camera option starts the capture intent at
        // once and no permission request gets in the way.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
    }

    private static RecyclerView list(Activity documents) {
        RecyclerView list = documents.findViewById(R.id.rcvDocument);
        // The list counts as ready only when it has an adapter and two laid-out rows, one per test
        // document (u1_dt1 and u1_dt2). Tapping by position any earlier could miss a row.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        return list;
    }

    /** The document's upload sheet, opened from its row. */
    private static Dialog openRow(Activity documents, int position) {
        // The latest dialog is captured before the tap so dialogAfter can tell the newly opened
        // sheet from one already showing, such as an earlier sheet.
        Dialog previous = ShadowDialog.getLatestDialog();
        tapRow(list(documents), position);
        return dialogAfter(previous);
    }

    /** Takes a photo with the camera for the open sheet. */
    private void takePicture(Activity documents, Dialog sheet) throws Exception {
        sheet.findViewById(R.id.ivDialogDocumentImage).performClick();
        // Tapping the image opens a chooser over the sheet, and its camera option starts the
        // capture intent.
        dialogAfter(sheet).findViewById(R.id.tvCamera).performClick();
        Intent camera = shadowOf(documents).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo goes to the uri named in EXTRA_OUTPUT, which is where the camera app would
        // save it. A 120 by 80 JPEG at quality 90 is written there, and the try block closes the
        // stream before any result arrives.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries null data, so the screen has to read the picture from the output uri
        // rather than from the result intent.
        shadowOf(documents).receiveResult(camera, Activity.RESULT_OK, null);
    }

    private static void pickTodayAsExpiry(Dialog sheet) {
        sheet.findViewById(R.id.etExpireDate).performClick();
        ((DatePickerDialog) dialogAfter(sheet)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the date listener posts, so the expiry field is filled before the
        // caller's next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject serverDocument(String id) {
        for (com.google.gson.JsonElement document : server.data.getAsJsonArray("documents")) {
            if (document.getAsJsonObject().get("id").getAsString().equals(id)) {
                return document.getAsJsonObject();
            }
        }
        // A missing id fails the test with the id as its message, so callers never get null.
        throw new AssertionError(id);
    }

    @Test
    public void mandatoryDocumentsAreUploadedBeforeHome() throws Exception {
        // Set before logIn and the splash launch so the splash reads it and routes to the
        // documents screen rather than home.
        server.data.getAsJsonObject("app_settings").addProperty("upload_documents_mandatory", true);
        logIn();
        Activity documents = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        assertTrue(documents instanceof DocumentActivity);
        assertTrue(texts(list(documents)).containsAll(java.util.Arrays.asList("National ID card", "Mandatory", "Proof of address")));
        documents.findViewById(R.id.btnDocumentSubmit).performClick();
        assertEquals(app.getString(R.string.msg_plz_upload_document), ShadowToast.getTextOfLatestToast());
        // A submit refused for missing uploads shows the toast and starts no activity.
        assertEquals(null, shadowOf(documents).getNextStartedActivity());

        Dialog sheet = openRow(documents, 0);
        ((EditText) sheet.findViewById(R.id.etIdNumber)).setText("A123456");
        pickTodayAsExpiry(sheet);
        takePicture(documents, sheet);
        sheet.findViewById(R.id.btnDialogDocumentSubmit).performClick();
        // The upload finishes asynchronously. Its row then shows the ID number label followed by
        // the entered code.
        waitFor(() -> texts(list(documents)).contains(app.getString(R.string.text_id_number) + " A123456"));
        JsonObject uploaded = serverDocument("u1_dt1");
        assertEquals("A123456", uploaded.get("unique_code").getAsString());
        // The image_url must be a key of the server's files map, which proves the picture bytes
        // were uploaded and not just the record.
        assertTrue(server.data.getAsJsonObject("files").has(uploaded.get("image_url").getAsString()));
        assertFalse(uploaded.get("expired_date").getAsString().isEmpty());

        documents.findViewById(R.id.btnDocumentSubmit).performClick();
        // With the mandatory document on the server, the same submit button now leads on to home.
        assertTrue(next(documents) instanceof HomeActivity);
    }

    @Test
    public void anUploadNeedsTheIdNumberTheExpiryDateAndAPicture() {
        logIn();
        Activity documents = Robolectric.buildActivity(DocumentActivity.class).setup().get();
        Dialog sheet = openRow(documents, 0);
        // The checks run in a fixed order, and each submit reports only the first thing still
        // missing. The empty ID number shows as an error on its field, and the later checks show
        // as toasts.
        sheet.findViewById(R.id.btnDialogDocumentSubmit).performClick();
        assertEquals(app.getString(R.string.msg_plz_enter_document_unique_code),
                ((EditText) sheet.findViewById(R.id.etIdNumber)).getError().toString());
        ((EditText) sheet.findViewById(R.id.etIdNumber)).setText("A123456");
        sheet.findViewById(R.id.btnDialogDocumentSubmit).performClick();
        assertEquals(app.getString(R.string.msg_plz_enter_document_expire_date), ShadowToast.getTextOfLatestToast());
        pickTodayAsExpiry(sheet);
        sheet.findViewById(R.id.btnDialogDocumentSubmit).performClick();
        assertEquals(app.getString(R.string.msg_plz_select_document_image), ShadowToast.getTextOfLatestToast());
        // A refused submit leaves the sheet open with what was already entered.
        assertTrue(sheet.isShowing());
    }

    @Test
    public void aPictureTakenForOneDocumentIsNotSentWithAnother() throws Exception {
        logIn();
        Activity documents = Robolectric.buildActivity(DocumentActivity.class).setup().get();
        Dialog first = openRow(documents, 0);
        takePicture(documents, first);
        first.findViewById(R.id.btnDialogDocumentCancel).performClick();
        Dialog second = openRow(documents, 1);
        // The second row's sheet must start with no picture, so submitting asks for one even
        // though a photo was taken and cancelled on the first sheet.
        second.findViewById(R.id.btnDialogDocumentSubmit).performClick();
        assertEquals(app.getString(R.string.msg_plz_select_document_image), ShadowToast.getTextOfLatestToast());
        // The photo from the first sheet was never sent with u1_dt2, whose image_url stays empty.
        assertTrue(serverDocument("u1_dt2").get("image_url").getAsString().isEmpty());
    }

    @Test
    public void anExpiryDateInAnotherFormatStillShowsItsLabel() {
        logIn();
        list(Robolectric.buildActivity(DocumentActivity.class).setup().get());
        // The expiry is changed to a year-month-day date only after a first screen has loaded, so
        // the second launch below fetches the edited record.
        serverDocument("u1_dt1").addProperty("expired_date", "2027-06-30");
        Activity documents = Robolectric.buildActivity(DocumentActivity.class).setup().get();
        assertTrue(texts(list(documents)).contains(app.getString(R.string.text_expire_date)));
    }

    @Test
    public void backAtTheDocumentsGateLogsOut() {
        logIn();
        // The DOCUMENT_ACTIVITY extra launches the screen as the gate. There, back asks to log out
        // instead of just finishing.
        Activity documents = Robolectric.buildActivity(DocumentActivity.class,
                new Intent(app, DocumentActivity.class).putExtra("DOCUMENT_ACTIVITY", true)).setup().get();
        documents.findViewById(R.id.ivToolbarBack).performClick();
        // Passing null takes whatever dialog the back tap showed, since none was open before it.
        Dialog logout = dialogAfter(null);
        assertTrue(texts(logout.getWindow().getDecorView()).contains(app.getString(R.string.text_log_out)));
        logout.findViewById(R.id.btnDialogAlertRight).performClick();
        // The login screen is matched by class name as a string.
        assertEquals("com.veldedor.LoginActivity", shadowOf(documents).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppPreferences.getInstance(app).isLoggedIn());
    }
}
