/*
 * Shows the card gateway's authorization page in a WebView built in code and returns OK as soon as
 * the page navigates to any address that starts with AppInitializer.apiUrl.
 */
package app.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import app.core.AppInitializer;

/**
 * The card gateway's page (extra authorization_url), where the user authorises a card. When the
 * page sends the browser back to the delivery server (the API URL), the authorisation is over and
 * the result is OK; backing out cancels.
 */
public class PaymentWebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This is a prefix match, so any path or query under apiUrl counts; returning true
                // keeps the WebView from loading that page, and finish closes the screen with
                // RESULT_OK.
                if (url.startsWith(AppInitializer.apiUrl)) {
                    setResult(RESULT_OK);
                    finish();
                    return true;
                }
                return false;
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("authorization_url"));
    }
}
