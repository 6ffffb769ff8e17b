/*
 * Lets a user set a new password in a full-width bottom sheet that cannot be cancelled, using a
 * user id and server token given at construction. The submit button and the Done action on the
 * confirm field both run submitNewPassword. That method checks the input locally before it sends a
 * reset request through Retrofit. On success the sheet closes and the server's message is shown.
 * When the server reports an error, the sheet stays open and the error is shown.
 */
package app.dialog;

import app.core.AppLog;
import app.core.AppUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.parser.ApiClient;
import com.veldedor.parser.ApiInterface;
import com.veldedor.parser.ParseContent;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.iqdelivery.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ResetPasswordDialog extends BottomSheetDialog implements View.OnClickListener, TextView.OnEditorActionListener {

  private final EditText newPasswordField;
  private final EditText confirmPasswordField;
  private final ImageView closeButton;
  private final Button submitButton;
  private final Context context;
  /**
   * Sent together with userId in the reset request; both are fixed at construction.
   */
  private final String serverToken;
  private final String userId;

  public ResetPasswordDialog(Context context, String userId, String serverToken) {
    super(context);
    this.context = context;
    this.serverToken = serverToken;
    this.userId = userId;
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_reset_password);
    newPasswordField = findViewById(R.id.etNewPassword);
    confirmPasswordField = findViewById(R.id.etConfirmNewPassword);
    closeButton = findViewById(R.id.btnDialogAlertLeft);
    submitButton = findViewById(R.id.btnDialogAlertRight);
    closeButton.setOnClickListener(this);
    submitButton.setOnClickListener(this);
    confirmPasswordField.setOnEditorActionListener(this);
    getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
    setCancelable(false);

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btnDialogAlertLeft:
        dismiss();
        break;
      case R.id.btnDialogAlertRight:
        submitNewPassword();
        break;
    }
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Done on the confirm field submits. Any other field or action returns false, so the editor
    // keeps its default handling.
    if (v.getId() == R.id.etConfirmNewPassword && actionId == EditorInfo.IME_ACTION_DONE) {
      submitNewPassword();
      return true;
    }
    return false;
  }

  /**
   * Public, so callers can start a submission directly. Every call that passes both checks sends a
   * new request.
   */
  public void submitNewPassword() {
    EditText focusView;
    // Length is counted after trimming. For example, "  abc12  " counts as 5 characters and is
    // rejected; six or more are accepted.
    if (newPasswordField.getText().toString().trim().length() < 6) {
      newPasswordField.setError(context.getString(R.string.msg_please_enter_valid_password));
      focusView = newPasswordField;
      focusView.requestFocus();
      return;
    }
    // Both fields are compared after trimming, so leading or trailing spaces in either field do
    // not cause a mismatch.
    if (!TextUtils.equals(newPasswordField.getText().toString().trim(), confirmPasswordField.getText().toString().trim())) {
      confirmPasswordField.setError(context.getResources().getString(R.string.msg_incorrect_confirm_password));
      focusView = confirmPasswordField;
      focusView.requestFocus();
      return;
    }

    JSONObject jsonObject = new JSONObject();
    AppUtils.showProgress(context, false);
    try {
      jsonObject.put("type", 7);
      jsonObject.put("id", userId);
      jsonObject.put("server_token", serverToken);
      // The trimmed password is sent, which matches the value that was checked.
      jsonObject.put("password", newPasswordField.getText().toString().trim());
    } catch (JSONException e) {
      AppLog.logThrowable("LOG_IN_FRAGMENT", e);
    }
    ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
    Call<IsSuccessResponse> call = apiInterface.resetPassword(ApiClient.createJsonBody(jsonObject));
    call.enqueue(new Callback<IsSuccessResponse>() {
      @Override
      public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {

        AppUtils.dismissProgress();
        // If checkResponse fails, only the progress indicator is dismissed and the sheet stays
        // open.
        if (ParseContent.getInstance().checkResponse(response)) {
          if (response.body().isSuccess()) {
            // Only a successful response closes the sheet; the message shown afterwards comes from
            // the response body.
            dismiss();
            AppUtils.showMessageCode(response.body().getMessage(), context);
          } else {
            AppUtils.showErrorCode(response.body().getErrorCode(), context);
          }
        }

      }

      @Override
      public void onFailure(Call<IsSuccessResponse> call, Throwable t) {

        // A network failure is only logged and the progress indicator hidden; the sheet and the
        // entered passwords stay, so the user can submit again.
        AppLog.logThrowable("LOG_IN_FRAGMENT", t);
        AppUtils.dismissProgress();

      }
    });
  }
}
