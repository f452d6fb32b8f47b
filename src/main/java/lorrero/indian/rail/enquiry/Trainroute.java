/*
 * Lets the user pick or type a train, fetches its route from the rail API and opens Trainrouteinfo
 * with the raw reply. onCreate sets up the toolbar, an optional banner ad, fonts, and an
 * autocomplete field fed by TrainAutocompleteAdapter; choosing a suggestion fills the field with
 * number and name. Tapping the button hides the keyboard, takes the first word of the field as the
 * train number and calls sendRequest. sendRequest shows a progress bar and queues a Volley string
 * request on the queue from LorreroQueue. RouteResponseListener or RouteErrorListener then hides
 * the bar and either starts the info screen or shows a toast chosen by response_code.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lorrero.indian.rail.enquiry.adapter.TrainAutocompleteAdapter;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Trainroute extends AppCompatActivity {

    /**
     * Inserted into the request path between "apikey/" and the trailing slash.
     */
    private static final String API_KEY = "YOUR_API_KEY";

    public static String[] fullname;

    public static String[] code;
    public static String[] schdept;
    public static String[] scharr;
    public static String[] halt;

    public static String[] runs;
    public static String[] daycode;
    public static String[] state;
    public static String[] distance;
    public static String[] trainnames;
    /**
     * Shared by the suggestion click handler, the button handler and sendRequest; it must be set
     * before sendRequest builds the URL.
     */
    String trainNumber;
    String trainname;
    /**
     * Set once in onCreate to today's date as eight digits, year then month then day, with no
     * separators.
     */
    String dateforrequest;
    ProgressBar mProgressbar;
    int newYear, newMonth, newDay;

    Context context;
    AutoCompleteTextView acTextView;
    String todaysdate;
    Button getstatus;
    TextView tdays, tnumbers, tnames;
    RelativeLayout layout;
    private ListView listView;
    private Toolbar animtoolbar;
    private AppCompatTextView txt_toolbar_title;
    TextView txt_run;
    private JSONArray trains = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN shifts the window instead of resizing it when the keyboard opens, so the
        // layout keeps its size while the search field stays in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.trainroute);
        context = this;

        animtoolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(animtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // The ad container is shown with a banner only when a network is reported and ads are
        // enabled; offline it is removed from the layout.
        layout = (RelativeLayout) findViewById(R.id.adView);
        /*
         * Check Network availability
         * */
        if (isOnline()) {
            if (LorreroConst.isActive_adMob) {
                // Errors while creating or loading the ad are ignored so the search screen still
                // works.
                try {
                    AdView mAdView = new AdView(this);
                    mAdView.setAdSize(AdSize.SMART_BANNER);
                    mAdView.setAdUnitId(LorreroConst.BANNER_AD_PUB_ID);
                    layout.addView(mAdView);
                    mAdView.loadAd(adRequest);
                } catch (Exception e) {
                }
            }
        } else {
            layout.setVisibility(View.GONE);
        }

        txt_toolbar_title = (AppCompatTextView) findViewById(R.id.txt_toolbar_title);
        // Each font file is loaded from assets; a missing file throws and onCreate stops.
        Typeface Roboto_Medium = Typeface.createFromAsset(this.getAssets(), "Roboto-Medium.ttf");
        txt_toolbar_title.setTypeface(Roboto_Medium);

        Typeface Roboto_Bold = Typeface.createFromAsset(this.getAssets(), "Roboto-Bold.ttf");
        Typeface Roboto_Regular = Typeface.createFromAsset(this.getAssets(), "Roboto-Regular.ttf");

        getstatus = (Button) this.findViewById(R.id.status_button);
        getstatus.setTypeface(Roboto_Bold);
        mProgressbar = (ProgressBar) this.findViewById(R.id.progressBar);
        final AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) this.findViewById(R.id.search);
        // The adapter supplies the suggestion list; its items expose getName and getNumber, used
        // in the click handler below.
        final TrainAutocompleteAdapter trainAdapter = new TrainAutocompleteAdapter(this, R.layout.auto_complete_layout);

        autoCompleteTextView.setAdapter(trainAdapter);

        autoCompleteTextView.setTypeface(Roboto_Regular);

        // Picking a suggestion writes "number name" into the field; the route URL is built from
        // the number at its start, picked or typed.
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String trainname;

                trainname = trainAdapter.getItem(position).getName();
                trainNumber = trainAdapter.getItem(position).getNumber();
                // The field becomes e.g. "12951 Rajdhani", and the button handler's first-word
                // split recovers "12951" from it.
                autoCompleteTextView.setText(trainNumber + " " + trainname);
                Trainroute.this.trainname = trainAdapter.getItem(position).getNumber();
            }
        });

        // Current Date
        final SimpleDateFormat formatterowner = new SimpleDateFormat("yyyyMMdd");
        Calendar today = Calendar.getInstance();
        Date today1 = today.getTime();
        dateforrequest = formatterowner.format(today1);

        getstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View v) {

                // To hide Keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard through the button's window token; flag 0 means no special
                // hide conditions.
                imm.hideSoftInputFromWindow(v
                        .getWindowToken(), 0);

                if (autoCompleteTextView.getText().toString() != "" && autoCompleteTextView.getText().length() != 0) {
                    // Only the first whitespace-separated token is kept: "12951 Rajdhani Express"
                    // and a typed "12951" both give "12951", while a typed "Rajdhani Express"
                    // gives "Rajdhani".
                    trainNumber = autoCompleteTextView.getText().toString().split("\\s+")[0];
                    sendRequest();
                } else {
                    // An empty field sends no request.
                    Toast.makeText(getApplicationContext(), "Enter train name or number", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @SuppressLint("WrongConstant")
    private void sendRequest() {
        try {
            // URL built as the LorreroConst base, then "v2/route/train/", the number, "/apikey/",
            // the key and a final slash; the number is inserted as typed, without URL encoding.
            String url = LorreroConst.RAIL_API_URL + "v2/route/train/" + trainNumber + "/apikey/" + API_KEY + "/";

            // Display the progress bar
            mProgressbar.setVisibility(View.VISIBLE);

            //Getting the app's request queue
            RequestQueue requestQueue = LorreroQueue.get(this);

            //Creating a string request
            StringRequest stringRequest = new StringRequest(url, new RouteResponseListener()
                    , new RouteErrorListener());
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            // Failures here are only logged, and neither listener runs in that case.
            e.printStackTrace();
        }
    }

    /**
     * hardware back button pressed
     **/
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The extra finish makes sure this activity closes when back is pressed.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes this screen the same way back does.
                finish();
                return true;
            case R.id.privacy:
                Intent intent_priv = new Intent(Trainroute.this, Privacy_Policy_activity.class);
                // CLEAR_TOP brings an existing privacy screen forward and clears the activities
                // above it, instead of stacking another copy.
                intent_priv.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_priv);
                return true;
            case R.id.rate:
                // Opens the store listing for this package, in its own task because of NEW_TASK.
                Intent intent_rate = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                intent_rate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent_rate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent_rate);
                return true;
            case R.id.share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a fabulous Indian Rail Enquiry application. Check it out: https://play.google.com/store/apps/details?id=" + context.getPackageName() + "&hl=en");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The chooser shows the app picker every time.
                startActivity(Intent.createChooser(shareIntent, "Share with Friends"));
                return true;
            case R.id.contact:
                 /*
                 * Email to the developers
                 * */
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "");
                email.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    // If no mail app is found the exception is dropped and nothing visible
                    // happens.
                    startActivity(Intent.createChooser(email, "Send mail..."));
                } catch (ActivityNotFoundException ex) {

                }
                return true;
            // Ids not handled above go to the superclass.
            default: return super.onOptionsItemSelected(item);
        }
    }

    public boolean isOnline() {
        // True when an active network is connected or still connecting; a null active network
        // means false.
        ConnectivityManager ConnectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = ConnectMgr.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        } else
            return false;
    }

    // Network Listeners

    class RouteErrorListener implements Response.ErrorListener {
        /**
         * Volley calls this for network failures, timeouts and HTTP error statuses; it shows a
         * toast and hides the bar, leaving the field unchanged so the user can retry.
         */
        @SuppressLint("WrongConstant")
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Toast.makeText(getApplicationContext(), "Server Error Try Again", Toast.LENGTH_SHORT).show();
            mProgressbar.setVisibility(View.GONE);
        }
    }

    /**
     * An inner class, so it can reach the enclosing activity's mProgressbar and
     * getApplicationContext; it handles HTTP-success replies, whose body carries its own
     * response_code.
     */
    class RouteResponseListener implements Response.Listener<String> {
        @SuppressLint("WrongConstant")
        @Override
        public void onResponse(String response) {
            // The bar is hidden first, so every branch below leaves it hidden.
            mProgressbar.setVisibility(View.GONE);
            // Stays null when the body is not JSON or has no response_code; the equals call below
            // then throws, and the outer catch shows "Try Again".
            String responseCode = null;
            try {
                // try parse the string to a JSON object
                JSONObject jsonRootObject;
                try {
                    jsonRootObject = new JSONObject(response);
                    responseCode = jsonRootObject.getString("response_code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Compared as strings; getString returns "200" whether the JSON holds the text
                // "200" or the number 200.
                if (responseCode.equals("200")) {
                    Intent intent_route = new Intent(getApplicationContext(), Trainrouteinfo.class);
                    // The whole reply text goes on under "trainrouteinfo" for Trainrouteinfo to
                    // parse; nothing beyond the code is read here.
                    intent_route.putExtra("trainrouteinfo", response);
                    startActivity(intent_route);
                } else if (responseCode.equals("410")) {
                    // Each other known code gets its own toast, and any unlisted code falls to the
                    // generic "Try Again".
                    Toast.makeText(getApplicationContext(), "Some server error, try again", Toast.LENGTH_SHORT).show();
                } else if (responseCode.equals("510")) {
                    Toast.makeText(getApplicationContext(), "Train not scheduled to run on the given date", Toast.LENGTH_SHORT).show();
                } else if (responseCode.equals("404")) {
                    Toast.makeText(getApplicationContext(), "Service Down / Source not responding", Toast.LENGTH_SHORT).show();
                } else if (responseCode.equals("204")) {
                    Toast.makeText(getApplicationContext(), "Sorry, Railway Server Busy, Try Again", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                // Any exception in the branch logic is logged and shown as the same generic toast.
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
