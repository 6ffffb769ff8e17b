/*
 * Shows a full-width bottom sheet that offers a camera or gallery choice under a title supplied by
 * the caller, and leaves both actions to a subclass. Each constructor inflates the same layout. It
 * wires the two option views to the shared onClick dispatcher and wires the negative button to a
 * handler that dismisses the sheet. The four-argument constructor also relabels both options and
 * clears their compound drawables, so they show text only.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.iqdelivery.R;

public abstract class ChoosePictureDialog extends BottomSheetDialog implements View.OnClickListener {

  private final TextView titleView;
  private final TextView cameraView;
  private final TextView galleryView;

  public ChoosePictureDialog(Context context, String title) {
    super(context);
    // The title feature must be requested before setContentView, because window features cannot be
    // requested once content has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_choose_picture);
    titleView = findViewById(R.id.tvPhotoDialogTitle);
    titleView.setText(title);
    cameraView = findViewById(R.id.tvCamera);
    galleryView = findViewById(R.id.tvGallery);
    galleryView.setOnClickListener(this);
    cameraView.setOnClickListener(this);
    View negativeButton = findViewById(R.id.btnNegative);
    negativeButton.setOnClickListener(this::onNegativeClick);
    getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
  }

  private void onNegativeClick(View view) {
    dismiss();
  }

  private void onCancelClick(View view) {
    dismiss();
  }

  @Override
  public void onClick(View v) {
    // Clicks from any other view fall through and do nothing. The negative button has its own
    // listener, so it never reaches this switch.
    switch (v.getId()) {
      case R.id.tvCamera: {

        onCameraClick();
        break;
      }
      case R.id.tvGallery: {
        onGalleryClick();
        break;
      }
    }
  }

  public abstract void onCameraClick();

  public abstract void onGalleryClick();

  public ChoosePictureDialog(Context context, String title, String camera, String gallery) {
    super(context);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_choose_picture);
    titleView = findViewById(R.id.tvPhotoDialogTitle);
    titleView.setText(title);
    cameraView = findViewById(R.id.tvCamera);
    galleryView = findViewById(R.id.tvGallery);
    cameraView.setText(camera);
    galleryView.setText(gallery);
    // Passing null for all four positions removes any left, top, right or bottom drawable, so each
    // option shows only its custom label.
    cameraView.setCompoundDrawables(null, null, null, null);
    galleryView.setCompoundDrawables(null, null, null, null);
    galleryView.setOnClickListener(this);
    cameraView.setOnClickListener(this);
    View negativeButton = findViewById(R.id.btnNegative);
    negativeButton.setOnClickListener(this::onCancelClick);
    getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
  }
}
