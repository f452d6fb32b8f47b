/*
 * Looks up a PNR number typed by the user. Tapping the check button hides the keyboard and calls
 * sendRequest, which builds the API URL from the typed text, shows the spinner and queues a Volley
 * StringRequest with the two inner listeners. PNRResponseListener reads response_code from the
 * body: "200" passes the raw body to PNRDetails under the "pnrdetails" extra, and other known
 * codes each show their own toast. PNRErrorListener shows a toast and leaves the screen. Banner
 * setup, the menu and isOnline behave as in PNRDetails.
 */
package lorrero.indian.rail.enquiry;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONObject;

public class PNRstatus extends AppCompatActivity {

    private AppCompatTextView txt_toolbar_title;


    private Toolbar animtoolbar;
    EditText pnrnumber;
    Button check;
    ProgressBar mProgressbar;
    RelativeLayout layout;

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window to keep the focused PNR field above the keyboard, rather than
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.pnr_status);

        context=this;

        animtoolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(animtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        AdRequest adRequest = new AdRequest.Builder()
                .build();

        layout = (RelativeLayout) findViewById(R.id.adView);


        // The ad is added only when online and the ad flag is on. Offline, the container is
        // collapsed with GONE, and any failure building the ad is swallowed.
        if (isOnline() == true) {
            if (LorreroConst.isActive_adMob == true) {
                try {
                    AdView adView = new AdView(this);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(LorreroConst.BANNER_AD_PUB_ID);
                    layout.addView(adView);
                    adView.loadAd(adRequest);
                } catch (Exception e) {
                    ;
                }
            }
        } else {
            layout.setVisibility(View.GONE);


        }


        txt_toolbar_title = (AppCompatTextView) findViewById(R.id.txt_toolbar_title);
        Typeface tf = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        txt_toolbar_title.setTypeface(tf);


        Typeface tf_d = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        Typeface tf_normal = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

        pnrnumber = (EditText) findViewById(R.id.pnrnumber);
        check = (Button) findViewById(R.id.check);

        mProgressbar = (ProgressBar) findViewById(R.id.progressBar);

        pnrnumber.setTypeface(tf_normal);
        check.setTypeface(tf_d);

        check.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View v) {

                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The clicked button's window is the one whose keyboard is hidden, as the current
                // focus can be null.
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                sendRequest();
            }

        });
    }

    /**
     * Validates the field, then hands the work to Volley. The result arrives later in one of the
     * two listener classes, never as a return value.
     */
    @SuppressLint("WrongConstant")

    private void sendRequest() {
        String PNR;
        // Input is rejected only when it is empty. Any other text, such as "123", is sent exactly
        // as typed.
        if (pnrnumber.getText().toString() == "" || pnrnumber.getText().length() == 0) {
            Toast.makeText(getApplicationContext(), "Enter 10 digit PNR number", Toast.LENGTH_SHORT).show();
        } else {
            try {
                PNR = pnrnumber.getText().toString();
                // The typed text goes into the path without escaping. Input 1234567890 yields
                // RAIL_API_URL followed by v2/pnr-status/pnr/1234567890/ and then the key segment.
                String PNRURL = LorreroConst.RAIL_API_URL + "v2/pnr-status/pnr/" + PNR + "/apikey/YOUR_API_KEY/";

                Log.d("REQUESTURL", PNRURL);

                // Shown before queuing; the listeners are what hide it again.
                mProgressbar.setVisibility(View.VISIBLE);

                // Every tap reuses the app's one RequestQueue. Repeated taps send parallel
                // requests, and each successful response starts its own PNRDetails.
                RequestQueue requestQueue = LorreroQueue.get(this);
                // The URL-only constructor issues a GET. Volley delivers both callbacks on the
                // main thread, which lets the listeners touch views and start activities.
                StringRequest trainPnr = new StringRequest(PNRURL, new PNRResponseListener(), new PNRErrorListener());
                requestQueue.add(trainPnr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs when Volley reports a failure, such as no connection, a timeout or a non-2xx HTTP
     * status. It hides the spinner and then goes back, which finishes this screen.
     */
    class PNRErrorListener implements Response.ErrorListener {

        @Override
        @SuppressLint("WrongConstant")
        public void onErrorResponse(VolleyError error) {

            Toast.makeText(getApplicationContext(), "Server Error, Try After sometime", Toast.LENGTH_SHORT).show();
            mProgressbar.setVisibility(View.GONE);
            onBackPressed();

        }
    }

    /**
     * Runs for any 2xx body. Success or failure is decided by the API's own response_code field,
     * not by the HTTP status.
     */
    class PNRResponseListener implements Response.Listener<String> {

        @Override
        @SuppressLint("WrongConstant")
        public void onResponse(String pnrresponse) {

            // The spinner is hidden before parsing, so it disappears even when the body is not
            // valid JSON and the catch below asks to try again.
            mProgressbar.setVisibility(View.GONE);
            try {
                JSONObject jsonObject = new JSONObject(pnrresponse);
                // getString turns a numeric 200 into "200", so it still matches below. A missing
                // key or a non-JSON body throws into the catch, which shows "Try Again".
                String strResponseCode = jsonObject.getString("response_code");

                // Only "200" opens the details screen. The whole body string is passed along, and
                // PNRDetails parses it again.
                if (strResponseCode.equals("200")) {
                    Intent detailsIntent = new Intent(getApplicationContext(), PNRDetails.class);
                    detailsIntent.putExtra("pnrdetails", pnrresponse);
                    startActivity(detailsIntent);
                } else if (strResponseCode.equals("410")) {
                    Toast.makeText(getApplicationContext(), "Flushed PNR / PNR not yet generated", Toast.LENGTH_SHORT).show();
                } else if (strResponseCode.equals("404")) {
                    Toast.makeText(getApplicationContext(), "Service Down / Source not responding", Toast.LENGTH_SHORT).show();
                } else if (strResponseCode.equals("500")) {
                    Toast.makeText(getApplicationContext(), "Internal Server Error,Try after sometime", Toast.LENGTH_SHORT).show();
                } else if (strResponseCode.equals("204")) {
                    Toast.makeText(getApplicationContext(), "Sorry, Railway Server Busy, Try Again", Toast.LENGTH_SHORT).show();
                } else if (strResponseCode.equals("304")) {
                    Toast.makeText(getApplicationContext(), "Data couldn’t be fetched. No Data available.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * The default back handling already closes this screen. finish() is then called on the same
     * activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    @Override
    @SuppressLint("WrongConstant")
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow finishes this screen.
            case android.R.id.home:
                finish();
                return true;


            // The chooser limits the mail to mail apps with a preset recipient. When no handler
            // exists, the catch turns the tap into a no-op.
            case R.id.contact:

                Intent email = new Intent(Intent.ACTION_SEND);

                email.setType("message/rfc822");

                email.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{"support@railenquiry.example"});

                email.putExtra(Intent.EXTRA_SUBJECT, "");

                email.putExtra(Intent.EXTRA_TEXT, "");

                try {
                    startActivity(Intent.createChooser(email, "Send mail..."));
                } catch (ActivityNotFoundException ex) {

                }
                return (true);

            case R.id.privacy:
                Intent intent = new Intent(PNRstatus.this,
                        Privacy_Policy_activity.class);
                // CLEAR_TOP reuses an existing policy screen in this task and closes the screens
                // above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                return true;

            case R.id.rate:
                // Opens the store listing for this package. NEW_TASK starts it in its own task.
                Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + context.getPackageName()));
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(rateIntent);
                return true;

            case R.id.share:
                // Shares plain text that carries the package-based store link.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "Hi! I'm using a fabulous Indian Rail Enquiry application. Check it out: "
                                + "https://play.google.com/store/apps/details?id="
                                + context.getPackageName() + "&hl=en");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(Intent.createChooser(shareIntent, "Share with Friends"));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Counts a network that is still connecting as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
