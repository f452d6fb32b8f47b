/*
 * Shows each stop on a train's route, using a JSON response passed in as the "trainrouteinfo"
 * string extra. onCreate sets up the toolbar and an optional banner. It then walks the route
 * array, copying each stop's station name and code and its scharr, schdep, distance and halt
 * values into six parallel static arrays indexed by stop, and hands them to a Trainroutelist
 * adapter. The menu actions match the other screens.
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
import android.widget.ListView;
import android.widget.RelativeLayout;

import lorrero.indian.rail.enquiry.adapter.Trainroutelist;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists every stop of a train's route, parsed from the "trainrouteinfo" extra.
 */
public class Trainrouteinfo extends AppCompatActivity {
    /**
     * These static arrays are overwritten each time this screen is created.
     */
    public static String[] fullname;
    /**
     * Like fullname, each array holds one slot per stop, and index i in all six belongs to the
     * same stop, so they are sized and filled together.
     */
    public static String[] code;
    public static String[] scharr;
    public static String[] schdept;
    public static String[] distance;
    public static String[] halt;
    private ListView listView;
    /**
     * Set to this activity in onCreate so the menu handlers can read the package name.
     */
    Context context;
    RelativeLayout layout;
    private Toolbar animtoolbar;
    private AppCompatTextView txt_toolbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trainrouteinfo);
        context = this;
        animtoolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(animtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        AdRequest adRequest = new AdRequest.Builder().build();
        layout = (RelativeLayout) findViewById(R.id.adView);
        // The banner is only built when online with ads switched on; offline, the ad container is
        // hidden.
        if (isOnline()) {
            if (LorreroConst.isActive_adMob) {
                // Any failure building or loading the banner is caught and ignored, so the route
                // still shows.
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
        listView = (ListView) findViewById(R.id.mylist);
        try {
            // A missing extra or key ends in the catch, leaving the list empty.
            JSONObject json = new JSONObject(getIntent().getStringExtra("trainrouteinfo"));
            JSONArray route = json.getJSONArray("route");
            // All six arrays are sized from route.length() before the loop, so an empty route
            // gives zero-length arrays and an empty list.
            fullname = new String[route.length()];
            code = new String[route.length()];
            scharr = new String[route.length()];
            schdept = new String[route.length()];
            distance = new String[route.length()];
            halt = new String[route.length()];
            for (int i = 0; i < route.length(); i++) {
                JSONObject stop = route.getJSONObject(i);
                // Name and code come from the nested station object, while times, distance and
                // halt are read from the stop itself; any missing key throws into the catch and no
                // adapter is set.
                JSONObject station = stop.getJSONObject("station");
                fullname[i] = station.getString("name");
                code[i] = station.getString("code");
                scharr[i] = stop.getString("scharr");
                // The JSON key is schdep, but it fills the schdept array.
                schdept[i] = stop.getString("schdep");
                distance[i] = stop.getString("distance");
                halt[i] = stop.getString("halt");
            }
            // Arguments follow the adapter's constructor order: name, departure, code, distance,
            // halt, then arrival.
            listView.setAdapter(new Trainroutelist(this, fullname, schdept, code, distance, halt, scharr));
        } catch (JSONException e) {
            // Only the stack trace is printed; the screen stays open with no rows.
            e.printStackTrace();
        }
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
        // Each handled item returns true to mark the event consumed, and other ids go to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.privacy:
                Intent pri = new Intent(this, Privacy_Policy_activity.class);
                pri.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(pri);
                return true;

            case R.id.contact:
                // Builds a mail intent with an empty subject and body; if no app can take it, the
                // ActivityNotFoundException is caught and nothing happens.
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
                // The share text ends with a store link built from this app's package name.
                String shareBody = "Hi! I'm using a fabulous Indian Rail Enquiry application. Check it out: https://play.google.com/store/apps/details?id="
                        + context.getPackageName() + "&hl=en";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(Intent.createChooser(sharingIntent, "Share with Friends"));
                return true;

            case R.id.rate:
                // Opens this package's store page in whatever app handles the link, with NEW_TASK
                // so it starts in its own task.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                return true;

            // The up arrow enabled in onCreate closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns true when an active network exists and is connected or connecting; with no active
     * network the info is null and the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
