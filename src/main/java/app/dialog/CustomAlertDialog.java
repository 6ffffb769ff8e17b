/*
 * Builds a full-width alert bottom sheet that cannot be cancelled. It has a title, a message, a
 * labelled confirm button and a left icon view. Both constructors fill the same views the same
 * way. Taps on the icon and on the confirm button go through onClick to the abstract onLeftClick
 * and onRightClick. The picture on the icon view comes from setIconResource.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.AppTheme;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.iqdelivery.R;

public abstract class CustomAlertDialog extends BottomSheetDialog implements View.OnClickListener {

  private final TextView messageView, titleView;
  private final ImageView iconView;
  /**
   * Public, so callers can reach the confirm button directly after construction.
   */
  public Button confirmButton;

  public CustomAlertDialog(Context context, String title, String message, String leftButton, String rightButton) {
    super(context);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_custom_alert);
    messageView = findViewById(R.id.tvDialogAlertMessage);
    titleView = findViewById(R.id.tvDialogAlertTitle);
    iconView = findViewById(R.id.btnDialogAlertLeft);
    confirmButton = findViewById(R.id.btnDialogAlertRight);
    iconView.setOnClickListener(this);
    confirmButton.setOnClickListener(this);
    titleView.setText(title);
    messageView.setText(message);
    confirmButton.setText(rightButton);
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    // With cancelling turned off, a back press or a tap outside does not close the sheet. Closing
    // is left to the click handlers or to the caller.
    setCancelable(false);
  }

  public CustomAlertDialog(Context context, String title, String message, String confirmTitle) {
    super(context);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_custom_alert);
    messageView = findViewById(R.id.tvDialogAlertMessage);
    titleView = findViewById(R.id.tvDialogAlertTitle);
    iconView = findViewById(R.id.btnDialogAlertLeft);
    confirmButton = findViewById(R.id.btnDialogAlertRight);
    iconView.setOnClickListener(this);
    confirmButton.setOnClickListener(this);
    titleView.setText(title);
    messageView.setText(message);
    confirmButton.setText(confirmTitle);
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    setCancelable(false);
  }


  @Override
  public void onClick(View v) {
    // Only the two wired views reach this switch; any other id does nothing.
    switch (v.getId()) {
      case R.id.btnDialogAlertLeft:
        onLeftClick();
        break;
      case R.id.btnDialogAlertRight:
        onRightClick();
        break;
    }
  }

  public abstract void onLeftClick();

  public abstract void onRightClick();

  public void setIconResource(int imageResourceId) {
    iconView.setImageResource(imageResourceId);
    // The tint is applied after setImageResource because it acts on the drawable that was just
    // loaded; a later call with another resource loads a new drawable and tints it again.
    iconView.getDrawable().setTint(AppTheme.accentColor);
  }
}
