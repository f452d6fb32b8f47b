/*
 * Shows one train's live running status from a JSON body handed in through the launching Intent,
 * and lets the user fetch it again. onCreate binds the views, reads the extras and calls showData,
 * which fills the text views and the three static route arrays from that body. Refresh queues a
 * Volley request built from the shown train number and the saved date. On a 200 reply the response
 * listener restarts this screen with the new body and finishes the current one; any other reply
 * only shows a toast. The detailed button passes the same raw body on to Livetraindetailed.
 */
package lorrero.indian.rail.enquiry;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveTraindetails extends AppCompatActivity {
    Button refresh, detailed;
    Context context;
    ProgressBar mProgressbar;
    TextView tname, tnumber, traindate, currentstation, status, srccode, txt_date, txt_date_header, txt_cur_station_header,
    txt_late;
    /**
     * livetrain is the raw JSON body this screen was opened with, and dateforrequest is kept only
     * so a refresh can put it back into the request URL.
     */
    String livetrain, dateforrequest, train_name, responcecode;
    /**
     * Parallel arrays where index i of each describes the i-th entry of the route array; being
     * static, they outlive this instance and are replaced each time showData parses a body.
     */
    public static String[] stncode, stnname, trainreached;
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    private AppCompatTextView txt_toolbar_title;
    private Toolbar animtoolbar;
    RelativeLayout layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_train_status_detail);

        mProgressbar=(ProgressBar)findViewById(R.id.progressBar);
        context = this;
        animtoolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(animtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The request is built whether or not the device is online, but it is only used inside the
        // online branch below.
        AdRequest adRequest = new AdRequest.Builder().build();

        layout = (RelativeLayout) findViewById(R.id.adView);
        // The banner is added only when a network is connected or connecting; when offline the ad
        // container is hidden so it takes no space. Any exception while building the ad is
        // swallowed and leaves the container empty.
        if (isOnline()) {
            if (LorreroConst.isActive_adMob) {
                try{
                    AdView mAdView = new AdView(this);
                    mAdView.setAdSize(AdSize.SMART_BANNER);
                    mAdView.setAdUnitId(LorreroConst.BANNER_AD_PUB_ID);
                    layout.addView(mAdView);
                    mAdView.loadAd(adRequest);
                }catch (Exception e){

                }

            }
        } else {
            layout.setVisibility(View.GONE);
        }

        txt_toolbar_title = (AppCompatTextView) findViewById(R.id.txt_toolbar_title);
        // Each typeface is loaded from the app's assets by file name, so a renamed or missing font
        // file fails here at startup.
        Typeface Roboto_Medium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        txt_toolbar_title.setTypeface(Roboto_Medium);

        Typeface Roboto_Bold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        Typeface Roboto_Regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");


        detailed = (Button) findViewById(R.id.detailedstatus);
        refresh = (Button) findViewById(R.id.refresh);
        tname = (TextView) findViewById(R.id.trainname);
        tnumber = (TextView) findViewById(R.id.trainnumber);
        status = (TextView) findViewById(R.id.currentLocation);
        traindate = (TextView) findViewById(R.id.traindate);
        currentstation = (TextView) findViewById(R.id.currentstation);
        detailed.setTypeface(Roboto_Bold);
        refresh.setTypeface(Roboto_Bold);
        tname.setTypeface(Roboto_Regular);
        tnumber.setTypeface(Roboto_Regular);
        status.setTypeface(Roboto_Regular);
        traindate.setTypeface(Roboto_Regular);
        currentstation.setTypeface(Roboto_Regular);

        txt_date = (TextView)findViewById(R.id.txt_date);
        txt_date_header = (TextView)findViewById(R.id.txt_date_header);
        txt_cur_station_header = (TextView)findViewById(R.id.txt_cur_station_header);
        txt_late = (TextView)findViewById(R.id.txt_late);

        txt_late.setTypeface(Roboto_Regular);
        txt_cur_station_header.setTypeface(Roboto_Regular);
        txt_date_header.setTypeface(Roboto_Regular);
        txt_date.setTypeface(Roboto_Regular);

        // The three extras are set by whoever starts this screen, including the response listener
        // below when a refresh succeeds.
        Intent intent = getIntent();
        livetrain = intent.getStringExtra("livetrain");
        train_name = intent.getStringExtra("tname");
        dateforrequest = intent.getStringExtra("dateforrequest");

        // Must run after every view is bound, because showData writes into them.
        showData();
        detailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the unparsed body over under the key "getdetail", together with the name
                // taken from this screen's own extra.
                Intent intent = new Intent(getApplicationContext(), Livetraindetailed.class);
                intent.putExtra("getdetail", livetrain);
                intent.putExtra("tname", train_name);
                startActivity(intent);
            }
        });
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendRequest();
            }
        });

    }

    /**
     * All top-level fields are read before any view is set, so a missing key such as
     * current_station.name leaves every view unchanged. The route is parsed after the views are
     * set, so a missing "route" leaves the views filled but keeps the arrays from an earlier
     * parse, or null on the first one. Any JSONException is only printed.
     */
    private void showData() {
        try {
            JSONObject object = new JSONObject(livetrain);
            responcecode = object.getString("response_code");
            String start_date = object.getString("start_date");
            String position = object.getString("position");
            JSONObject train = object.getJSONObject("train");
            String number = train.getString("number");
            String name = train.getString("name");
            JSONObject current_station = object.getJSONObject("current_station");
            String code = current_station.getString("code");
            String station_name = current_station.getString("name");
            traindate.setText(start_date);
            txt_date.setText(start_date);
            tnumber.setText(number);
            status.setText(position);
            currentstation.setText(code + " " + station_name);
            tname.setText(name);

            JSONArray array = object.getJSONArray("route");
            // Sized to the route length, for example three entries give three-slot arrays; if
            // entry 1 fails to parse, index 0 is filled and indices 1 and 2 stay null.
            stncode = new String[array.length()];
            stnname = new String[array.length()];
            trainreached = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                JSONObject object1 = array.getJSONObject(i);
                // getString also accepts a JSON boolean or number and returns its text form, such
                // as "true", so callers compare strings.
                trainreached[i] = object1.getString("has_arrived");

                JSONObject station = object1.getJSONObject("station");
                stncode[i] = station.getString("code");
                stnname[i] = station.getString("name");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @SuppressLint("WrongConstant")
    private void sendRequest() {
        try {
            // The train number comes from the view showData filled, not from the Intent, so a
            // refresh asks again for the train in the last parsed body. The date comes from the
            // dateforrequest extra.
            String enquiryUrl = LorreroConst.RAIL_API_URL + "v2/live/train/" + tnumber.getText().toString() + "/date/" +dateforrequest+"/apikey/YOUR_API_KEY/";
            // The spinner is shown before queuing, and whichever listener fires hides it again.
            mProgressbar.setVisibility(View.VISIBLE);
            // This constructor, which takes the URL and two listeners, sends a GET request; the
            // listeners are inner classes, so they can reach this activity's views.
            StringRequest stringRequest = new StringRequest(enquiryUrl, new TrainStatusResponseListener(), new ServerErrorListener());
            // Every refresh press reuses the app's one request queue.
            LorreroQueue.get(this).add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The Back key always ends this instance.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen rather than starting a new parent
            // activity.
            case android.R.id.home:
                finish();
                return true;
            case R.id.privacy:
                Intent intent = new Intent(this, Privacy_Policy_activity.class);
                // If the privacy screen already sits in the back stack, CLEAR_TOP brings it
                // forward and drops the activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            case R.id.contact:

                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to apps that handle email.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@developer.example"});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                try {
                    // If no app can send mail, the exception is swallowed and nothing appears.
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                }

                return true;
            case R.id.rate:
                // The store page address is built from this app's package name. NEW_TASK opens it
                // in its own task.
                Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                rate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                rate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(rate);
                return true;
            case R.id.share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text embeds a store link built from the package name, so it matches
                // whatever package the app ships under.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a fabulous Indian Rail Enquiry application. Check it out: https://play.google.com/store/apps/details?id=" + context.getPackageName() + "&hl=en");
                sendIntent.setType("text/plain");
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(Intent.createChooser(sendIntent, "Share with Friends"));
                return true;
            default:
                // Any other item falls through to the framework's default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which this check
        // treats as offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    /**
     * Called for transport or HTTP-level failures; it only informs the user and clears the
     * spinner, with no automatic retry.
     */
    class ServerErrorListener implements Response.ErrorListener {
        @SuppressLint("WrongConstant")
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(getApplicationContext(), "Server Error Try Again", Toast.LENGTH_SHORT).show();
            mProgressbar.setVisibility(View.GONE);
        }
    }
    /**
     * Handles bodies the server delivered successfully; the outcome is decided by the
     * "response_code" field inside the JSON, not by the HTTP status.
     */
    class TrainStatusResponseListener implements Response.Listener<String> {
        @SuppressLint("WrongConstant")
        @Override
        public void onResponse(String response) {
            // The full raw response body is logged before it is checked.
            Log.i("response", response);
            // The spinner is hidden first so it clears for every outcome below, including parse
            // failures.
            mProgressbar.setVisibility(View.GONE);
            String s = null;
            try {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Read with getString, so a numeric code such as 200 compares equal to the
                    // text "200".
                    s = jsonObject.getString("response_code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // s stays null when the body is not JSON or lacks "response_code"; the resulting
                // NullPointerException is caught by the outer catch, which asks to try again.
                if (s.equals("200")) {
                    // On a 200 reply this starts a fresh instance of this same screen with the new
                    // body in place of this one, carrying over the name and request date so a
                    // later refresh can build its request again.
                    Intent intent = new Intent(getApplicationContext(), LiveTraindetails.class);
                    intent.putExtra("tname", tname.getText().toString());
                    intent.putExtra("dateforrequest", dateforrequest);
                    intent.putExtra("livetrain", response);
                    startActivity(intent);
                    // Finishing here means Back from the new instance returns to the screen that
                    // opened this one, not to the old status.
                    finish();
                } else if (s.equals("410")) {
                    // Each known non-200 code maps to its own toast while this screen and its old
                    // data stay shown.
                    Toast.makeText(getApplicationContext(), "Flushed PNR / PNR not yet generated", Toast.LENGTH_SHORT).show();
                } else if (s.equals("510")) {
                    Toast.makeText(getApplicationContext(), "Train not scheduled to run on the given date", Toast.LENGTH_SHORT).show();
                } else if (s.equals("404")) {
                    Toast.makeText(getApplicationContext(), "Service Down / Source not responding", Toast.LENGTH_SHORT).show();
                } else if (s.equals("204")) {
                    Toast.makeText(getApplicationContext(), "Sorry, Railway Server Busy, Try Again", Toast.LENGTH_SHORT).show();
                }else {
                    // Any code not listed above, for example 500, gets the generic message.
                    Toast.makeText(getApplicationContext(),"Try Again",Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Catches anything thrown while handling the reply, including a null code, and
                // shows the same generic message.
                Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
