/*
 * Shows the privacy policy page in a WebView. A progress dialog stays up until a page finishes
 * loading, and an alert dialog reports load errors. onCreate creates both dialogs and hands the
 * alert to PrivacyWebViewClient. That client keeps clicked links inside the WebView, dismisses the
 * progress dialog on page finish, and shows the error description.
 */
package lorrero.indian.rail.enquiry;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Privacy_Policy_activity extends Activity {


    private WebView webview;
    private ProgressDialog progressBar;

    private static final String TAG = "Main";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.privacy_policy);

        this.webview = (WebView) findViewById(R.id.webview);
        this.webview.getSettings().setJavaScriptEnabled(true);

        this.webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        progressBar = ProgressDialog.show(Privacy_Policy_activity.this, "Please Wait...", "Loading...");

        webview.setWebViewClient(new PrivacyWebViewClient(alertDialog));
        webview.loadUrl("https://privacy.railenquiry.example");
    }

    class PrivacyWebViewClient extends WebViewClient {
        final AlertDialog alertDialog;

        PrivacyWebViewClient(AlertDialog alertDialog) {
            this.alertDialog = alertDialog;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, "Processing webview url click...");
            // Loading the URL here and returning true keeps every clicked link inside this WebView
            // rather than an outside browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i(TAG, "Finished loading URL: " + url);
            if (progressBar.isShowing()) {
                progressBar.dismiss();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            Log.e(TAG, "Error: " + description);
            alertDialog.setTitle("Error");
            alertDialog.setMessage(description);
            alertDialog.show();
        }
    }
}
