/*
 * Shows the trains due at a chosen station within the next four hours. The station field suggests
 * stations through Stationautocompleteadapter, and picking a suggestion stores its code in
 * stationcode. The search button hides the keyboard and, if the field holds text, calls
 * sendRequest, which queues a GET on the shared LorreroQueue. ArrivalsResponseListener refills
 * arrivalsList with one Arrivals object per train and tells the ArrivalAdapter to redraw; error
 * codes and failures become toasts. The progress bar shows from sendRequest until a response or
 * error arrives.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import lorrero.indian.rail.enquiry.adapter.ArrivalAdapter;
import lorrero.indian.rail.enquiry.adapter.Stationautocompleteadapter;
import lorrero.indian.rail.enquiry.dataloaders.Arrivals;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick a station and lists the trains arriving there, one row per train.
 */
public class Train_arrivals extends AppCompatActivity {
    /**
     * Set only when a suggestion is picked, because typing in the field does not change it;
     * sendRequest puts this value into the URL.
     */
    String stationcode;
    Button search;
    ProgressBar mProgressbar;
    /**
     * Held by reference by the adapter, which is notified after each refill.
     */
    private List<Arrivals> arrivalsList = new ArrayList<>();
    /**
     * Created once in onCreate around arrivalsList and reused for every search.
     */
    private ArrivalAdapter arrivalAdapter;

    Context context;
    RelativeLayout layout;
    private Toolbar animtoolbar;
    private AppCompatTextView txt_toolbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_arrivals);
        context = this;
        animtoolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(animtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        AdRequest adRequest = new AdRequest.Builder().build();
        layout = (RelativeLayout) findViewById(R.id.adView);
        // The banner is only added when a network is active and ads are switched on; otherwise the
        // ad container is hidden.
        if (isOnline()) {
            if (LorreroConst.isActive_adMob) {
                // Any failure building or loading the banner is ignored, so the screen still works
                // without an ad.
                try {
                    AdView adview = new AdView(this);
                    adview.setAdSize(AdSize.SMART_BANNER);
                    adview.setAdUnitId(LorreroConst.BANNER_AD_PUB_ID);
                    layout.addView(adview);
                    adview.loadAd(adRequest);
                } catch (Exception e) {

                }
            }
        } else {
            layout.setVisibility(View.GONE);
        }
        txt_toolbar_title = (AppCompatTextView) findViewById(R.id.txt_toolbar_title);
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "Roboto-Medium.ttf");
        txt_toolbar_title.setTypeface(typeface);

        Typeface Roboto_Bold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        Typeface Roboto_Regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        search = (Button) findViewById(R.id.search);
        search.setTypeface(Roboto_Bold);
        mProgressbar = (ProgressBar) findViewById(R.id.progressBar);
        // Declared final so the anonymous listeners below can use it.
        final AutoCompleteTextView stationField = (AutoCompleteTextView) findViewById(R.id.source);
        stationField.setTypeface(Roboto_Regular);
        // Suggestions are drawn with the auto_complete_layout row; how they are found is left to
        // the adapter.
        final Stationautocompleteadapter adapter = new Stationautocompleteadapter(this, R.layout.auto_complete_layout);
        stationField.setAdapter(adapter);

        // Picking a suggestion is what sets stationcode, and the request is built from it.
        stationField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The field shows the code and full name joined by one space, for example code
                // "ABC" and name "Xyz" give "ABC Xyz", while stationcode keeps only the code.
                stationField.setText(adapter.getItem(position).getCode() + " " + adapter.getItem(position).getFullname());
                stationcode = adapter.getItem(position).getCode();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.arrivals);
        // A LinearLayoutManager lays out vertically by default, giving one row per train.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the list object itself, so arrivalsList must be refilled in place
        // and never reassigned, or the adapter would keep showing the old list.
        arrivalAdapter = new ArrivalAdapter(this, arrivalsList);
        recyclerView.setAdapter(arrivalAdapter);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard, when some view has focus, before the search runs.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focused = getCurrentFocus();
                if (focused != null) {
                    imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                }
                // Only emptiness of the field is checked; the request is built from stationcode,
                // not from the field's text.
                if (stationField.getText().length() != 0)
                    sendRequest();
                else
                    Toast.makeText(getApplicationContext(), "Enter station name or code", Toast.LENGTH_SHORT).show();
            }
        });
    }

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

    @SuppressLint("WrongConstant")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.privacy:
                Intent pri = new Intent(this, Privacy_Policy_activity.class);
                pri.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(pri);
                return true;

            case R.id.contact:
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{"contact@example.com"});

                email.putExtra(Intent.EXTRA_SUBJECT, "");
                email.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    startActivity(Intent.createChooser(email, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                }
                return true;

            case R.id.share:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "Hi! I'm using a fabulous Indian Rail Enquiry application. Check it out: https://play.google.com/store/apps/details?id="
                        + context.getPackageName() + "&hl=en";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(Intent.createChooser(sharingIntent, "Share with Friends"));
                return true;

            case R.id.rate:
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                return true;

            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private void sendRequest() {
        try {
            // Asks for the trains arriving within the next four hours.
            String url = LorreroConst.RAIL_API_URL + "v2/arrivals/station/" + stationcode + "/hours/4/apikey/YOUR_API_KEY/";
            mProgressbar.setVisibility(View.VISIBLE);
            // Uses the app-wide queue, which is built on the application context.
            RequestQueue requestQueue = LorreroQueue.get(this);
            // Volley delivers both callbacks on the main thread, so the listeners can change views
            // and arrivalsList without locking.
            requestQueue.add(new StringRequest(url, new ArrivalsResponseListener(), new ArrivalsErrorListener()));
        } catch (Exception e) {
            // Exceptions while building or queueing the request are only printed.
            e.printStackTrace();
        }
    }

    class ArrivalsErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // On failure only this toast appears and the progress bar hides; the previous results
            // stay on screen.
            Toast.makeText(getApplicationContext(), "Server Error Try Again", Toast.LENGTH_SHORT).show();
            mProgressbar.setVisibility(View.GONE);
        }
    }

    class ArrivalsResponseListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            // Hidden first so the bar goes away whatever the outcome, including a parse failure.
            mProgressbar.setVisibility(View.GONE);
            try {
                JSONObject jsonRootObject = new JSONObject(response);
                String responseCode = jsonRootObject.getString("response_code");
                // Only code 200 touches the list; any other code leaves the last results showing.
                if (responseCode.equals("200")) {
                    // The list is refilled in place, so the adapter holding it only needs a notify.
                    arrivalsList.clear();
                    JSONArray trains = jsonRootObject.getJSONArray("trains");
                    for (int i = 0; i < trains.length(); i++) {
                        // Each entry must carry number, name, scharr, schdep, actarr and actdep,
                        // and each is copied as a string into a new Arrivals.
                        JSONObject train = trains.getJSONObject(i);
                        Arrivals arrivals = new Arrivals();
                        arrivals.setNumber(train.getString("number"));
                        arrivals.setName(train.getString("name"));
                        arrivals.setScharr(train.getString("scharr"));
                        arrivals.setSchdep(train.getString("schdep"));
                        arrivals.setActarr(train.getString("actarr"));
                        arrivals.setActdep(train.getString("actdep"));
                        arrivalsList.add(arrivals);
                    }
                    // One full notify redraws every row, since the number of trains may differ
                    // from the last search.
                    arrivalAdapter.notifyDataSetChanged();
                } else if (responseCode.equals("404")) {
                    Toast.makeText(getApplicationContext(), "Service Down / Source not responding", Toast.LENGTH_SHORT).show();
                } else if (responseCode.equals("204")) {
                    Toast.makeText(getApplicationContext(), "Sorry, Railway Server Busy, Try Again", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that is not JSON, or lacks response_code or trains, ends here with a
                // generic toast.
                Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
