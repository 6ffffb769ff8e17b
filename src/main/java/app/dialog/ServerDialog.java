/*
 * Edits the API base URL in a bottom sheet. The right button validates the entry and, only when it
 * differs from AppInitializer.apiUrl, stores it there and calls onServerChanged; any other click
 * closes the sheet.
 */
package app.dialog;

import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import app.core.AppInitializer;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.iqdelivery.R;

/**
 * Bottom sheet with the API server's URL. A new valid URL becomes AppInitializer.apiUrl, and
 * onServerChanged lets the caller save it and start again on that server.
 */
public abstract class ServerDialog extends BottomSheetDialog implements View.OnClickListener {

  private final EditText urlField;

  public ServerDialog(Context context) {
    super(context);
    // The title feature has to be requested before setContentView adds the content.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_server);
    urlField = findViewById(R.id.etServerUrl);
    urlField.setText(AppInitializer.apiUrl);
    findViewById(R.id.btnDialogAlertLeft).setOnClickListener(this);
    findViewById(R.id.btnDialogAlertRight).setOnClickListener(this);
    getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
  }

  @Override
  public void onClick(View v) {
    // Every click other than the right button, the left one included, just closes the sheet.
    if (v.getId() == R.id.btnDialogAlertRight) {
      saveServer();
    } else {
      dismiss();
    }
  }

  private void saveServer() {
    String url = urlField.getText().toString().trim();
    // An invalid entry keeps the sheet open and shows the error on the field.
    if (!Patterns.WEB_URL.matcher(url).matches()) {
      urlField.setError(getContext().getString(R.string.msg_please_enter_valid_url));
      return;
    }
    // Retrofit takes a base URL only when it ends with a slash.
    if (!url.endsWith("/")) {
      url += "/";
    }
    // The sheet closes even when the URL is unchanged; onServerChanged runs only for a different
    // URL, after apiUrl already holds it.
    dismiss();
    if (!url.equals(AppInitializer.apiUrl)) {
      AppInitializer.apiUrl = url;
      onServerChanged();
    }
  }

  public abstract void onServerChanged();
}
