/*
 * Verifies a six-digit one-time code for a phone number in a bottom sheet that cannot be
 * cancelled, then hands the returned user id and server token to the subclass. Construction starts
 * a 120-second countdown shown as mm:ss. When the countdown ends, the code is requested again for
 * the same phone. Typing the sixth character sends a verification request, and a successful reply
 * dismisses the sheet before onOtpVerified is called. Both requests are sent through Retrofit
 * asynchronously, show a progress indicator while they run, and carry the same type value along
 * with the phone.
 */
package app.dialog;

import app.core.AppLog;
import app.core.AppUtils;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veldedor.component.otpview.PinView;
import com.veldedor.models.responsemodels.ForgotPasswordOTPVerificationResponse;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.parser.ApiClient;
import com.veldedor.parser.ApiInterface;
import com.veldedor.parser.ParseContent;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.iqdelivery.R;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class OtpVerificationDialog extends BottomSheetDialog {
  private final Context context;
  private final PinView otpView;
  private final TextView resendTimerView;
  private CountDownTimer countDownTimer;
  /**
   * Stops startTimer from starting a second countdown and stops stopTimer from cancelling a null
   * timer. It must always change together with countDownTimer.
   */
  private boolean timerRunning = false;
  private final int resendIntervalSeconds = 120;
  private final String phone;

  public OtpVerificationDialog(Context context, String phone) {
    super(context);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_forgot_password_otp_verification);
    this.phone = phone;
    this.context = context;
    otpView = findViewById(R.id.otp_view);
    resendTimerView = findViewById(R.id.tvResendIn);
    findViewById(R.id.btnDialogAlertLeft).setOnClickListener(this::onCloseClick);
    getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    setCancelable(false);
    // The first countdown starts in the constructor, so the resend clock runs from the moment the
    // sheet is created, not from when it is shown.
    startTimer(resendIntervalSeconds);


    otpView.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // The check runs after every edit, so each change that leaves exactly six characters after
        // trimming sends its own request. For example, replacing one digit of a full code sends a
        // second request.
        if (s.toString().trim().length() == 6) {
          verifyOtp(s.toString());
        }
      }
    });

  }

  private void onCloseClick(View view) {
    dismiss();
  }

  private void startTimer(int totalSecond) {
    // A call made while a countdown is running, or with a count of zero or less, does nothing.
    if (!timerRunning && totalSecond > 0) {
      timerRunning = true;
      // Seconds are widened to long milliseconds before multiplying, so large counts cannot
      // overflow an int; 120 gives 120000 ms, with a tick every 1000 ms.
      countDownTimer = new CountDownTimer(totalSecond * 1000L, 1000L) {
        @Override
        public void onFinish() {
          // the code is sent again automatically once the countdown ends
          stopTimer();
          resendOtp(phone);
        }

        @Override
        public void onTick(long millisUntilFinished) {
          // Minutes and seconds are each taken within the next larger unit. For 119000 ms, minutes
          // are 1 - 0 = 1 and seconds are 119 - 60 = 59, which gives "01:59". Hours are left out
          // of the text.
          String hms = String.format(Locale.US, "%02d:%02d",
              TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                  TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),

              TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                  TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

          resendTimerView.setText(hms);

        }
      }.start();
    }
  }

  private void stopTimer() {
    if (timerRunning) {
      timerRunning = false;
      // Cancelling stops any further onTick and onFinish calls. Clearing the reference lets
      // startTimer create a fresh timer later.
      countDownTimer.cancel();

      countDownTimer = null;

    }
  }

  @Override
  public void onDetachedFromWindow() {
    // Stopping here keeps the countdown from finishing after the sheet has left the window and
    // sending a resend request.
    stopTimer();
    super.onDetachedFromWindow();
  }

  private void resendOtp(String phone) {
    JSONObject jsonObject = new JSONObject();
    AppUtils.showProgress(context, false);
    try {
      // The verify request and the reset request in ResetPasswordDialog send the same type value.
      jsonObject.put("type", 7);
      jsonObject.put("phone", phone);
    } catch (JSONException e) {
      // A JSON error is only logged, and the request is still sent with whatever fields were
      // already added.
      AppLog.logThrowable("LOG_IN_FRAGMENT", e);
    }
    ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
    Call<IsSuccessResponse> call = apiInterface.forgotPassword(ApiClient.createJsonBody(jsonObject));
    call.enqueue(new Callback<IsSuccessResponse>() {
      @Override
      public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {

        AppUtils.dismissProgress();
        // A new countdown starts only after a successful resend while the sheet is still shown.
        // After an error or a failed call, the timer stays stopped and there is no further
        // automatic resend.
        if (ParseContent.getInstance().checkResponse(response)) {
          if (response.body().isSuccess()) {
            if (isShowing()) startTimer(resendIntervalSeconds);
            AppUtils.showToast(context.getResources().getString(R.string.text_resent_code), context);
          } else {
            AppUtils.showErrorCode(response.body().getErrorCode(), context);
          }
        }

      }

      @Override
      public void onFailure(Call<IsSuccessResponse> call, Throwable t) {

        AppLog.logThrowable("LOG_IN_FRAGMENT", t);
        AppUtils.dismissProgress();

      }
    });
  }

  private void verifyOtp(String otp) {
    JSONObject jsonObject = new JSONObject();
    AppUtils.showProgress(context, false);
    try {
      jsonObject.put("type", 7);
      jsonObject.put("phone", phone);
      jsonObject.put("otp", otp);
    } catch (JSONException e) {
      AppLog.logThrowable("LOG_IN_FRAGMENT", e);
    }
    ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
    Call<ForgotPasswordOTPVerificationResponse> call = apiInterface.verifyForgotPasswordOTP(ApiClient.createJsonBody(jsonObject));
    call.enqueue(new Callback<ForgotPasswordOTPVerificationResponse>() {
      @Override
      public void onResponse(Call<ForgotPasswordOTPVerificationResponse> call, Response<ForgotPasswordOTPVerificationResponse> response) {

        AppUtils.dismissProgress();
        // If checkResponse fails, only the progress indicator is dismissed here and the sheet
        // stays open.
        if (ParseContent.getInstance().checkResponse(response)) {
          if (response.body().isSuccess()) {
            // The sheet is dismissed first, and only then is onOtpVerified called with the id and
            // server token from the response body.
            dismiss();
            ForgotPasswordOTPVerificationResponse forgotPasswordOTPVerificationResponse = response.body();
            onOtpVerified(forgotPasswordOTPVerificationResponse.getId(), forgotPasswordOTPVerificationResponse.getServerToken());
          } else {
            // When the server rejects the code, the sheet stays open with the entered digits and
            // the countdown keeps running.
            AppUtils.showErrorCode(response.body().getErrorCode(), context);
          }
        }
      }

      @Override
      public void onFailure(Call<ForgotPasswordOTPVerificationResponse> call, Throwable t) {
        // A network failure is only logged and the progress indicator hidden; the sheet stays
        // open, so the code can be edited to send another request.
        AppLog.logThrowable("LOG_IN_FRAGMENT", t);
        AppUtils.dismissProgress();
      }
    });
  }

  public abstract void onOtpVerified(String userId, String serverToken);
}
