// Stand-in for android-image-cropper's crop screen (not served by the registry): crops to the library's initial window and hands the file back.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Accepts the crop window the library first offers, with no fixed aspect ratio asked for: the picture
 * less a tenth of its width and height on every side. Saves it as a JPEG in the cache and finishes
 * with RESULT_OK, or with CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE when the picture cannot be read.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        try {
            Uri cropped = Uri.fromFile(crop(source));
            setResult(RESULT_OK, new Intent().setData(cropped));
        } catch (IOException | RuntimeException e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra("error", e));
        }
        // The activity finishes at once without showing the picture. So it never ends with
        // RESULT_CANCELED, as the library's screen does when the user backs out.
        finish();
    }

    private File crop(Uri source) throws IOException {
        Bitmap picture;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            picture = BitmapFactory.decodeStream(in);
        }
        if (picture == null) {
            throw new IOException("Failed to load sampled bitmap: " + source);
        }
        int left = picture.getWidth() / 10, top = picture.getHeight() / 10;
        Bitmap cropped = Bitmap.createBitmap(picture, left, top, picture.getWidth() - 2 * left, picture.getHeight() - 2 * top);
        File file = File.createTempFile("cropped", ".jpg", getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
