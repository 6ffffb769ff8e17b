/*
 * Collects one or two text inputs in a full-width bottom sheet that cannot be cancelled, and hands
 * both fields to the subclass when the user confirms. The confirm button and the keyboard Done
 * action on the second field both lead to onConfirm. onConfirm receives the field views
 * themselves, so the subclass reads and checks the text. The caller sets the input types and
 * hints. The first field is shown only when showTextOne is true. The left icon view calls
 * onLeftClick.
 */
package app.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldedor.component.CustomFontEditTextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.iqdelivery.R;

public abstract class CustomVerificationDialog extends BottomSheetDialog implements View.OnClickListener, TextView.OnEditorActionListener {

  private final TextView messageView, titleView;
  private final ImageView iconView;
  private final Button confirmButton;
  private final CustomFontEditTextView firstInput, secondInput;
  private final TextInputLayout firstInputLayout, secondInputLayout;

  public CustomVerificationDialog(Context context, String title, String message, String leftButton, String rightButton, String textOneHint, String textTwoHint, boolean showTextOne, int inputTypeOne, int inputTypeTwo) {
    super(context);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_custom_verification);
    messageView = findViewById(R.id.tvDialogAlertMessage);
    titleView = findViewById(R.id.tvDialogAlertTitle);
    iconView = findViewById(R.id.btnDialogAlertLeft);
    confirmButton = findViewById(R.id.btnDialogAlertRight);
    firstInput = findViewById(R.id.etDialogEditTextOne);
    secondInput = findViewById(R.id.etDialogEditTextTwo);
    firstInputLayout = findViewById(R.id.dialogItlOne);
    secondInputLayout = findViewById(R.id.dialogItlTwo);
    iconView.setOnClickListener(this);
    confirmButton.setOnClickListener(this);
    titleView.setText(title);
    messageView.setText(message);
    confirmButton.setText(rightButton);
    secondInput.setInputType(inputTypeTwo);
    firstInput.setInputType(inputTypeOne);
    secondInput.setOnEditorActionListener(this);
    firstInputLayout.setHint(textOneHint);
    secondInputLayout.setHint(textTwoHint);
    // password fields get a visibility toggle
    if((inputTypeTwo & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD){
      secondInputLayout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
    }
    // When showTextOne is false, nothing here changes the first field, so it keeps the visibility
    // set by the inflated layout.
    if (showTextOne) {
      firstInput.setVisibility(View.VISIBLE);
      firstInputLayout.setVisibility(View.VISIBLE);
    }
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    // Adjust-resize shrinks the window when the keyboard opens, which keeps the inputs and the
    // confirm button reachable.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    setCancelable(false);

  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btnDialogAlertLeft:
        onLeftClick();
        break;
      case R.id.btnDialogAlertRight:
        // Both field views are passed even when the first one is not shown.
        onConfirm(firstInput, secondInput);
        break;
    }
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Only Done on the second field confirms. Any other field or action returns false, so the
    // editor keeps its default handling.
    if (v.getId() == R.id.etDialogEditTextTwo && actionId == EditorInfo.IME_ACTION_DONE) {
      onConfirm(firstInput, secondInput);
      return true;
    }
    return false;
  }

  public abstract void onLeftClick();

  public abstract void onConfirm(CustomFontEditTextView firstInput, CustomFontEditTextView secondInput);

}
