/*
 * Turns a JSON string handed in as an intent extra into nine parallel static arrays, one slot per
 * train, and gives them to TrainsbtwstationList to fill the list. onCreate sets up the toolbar
 * first. It then adds a banner ad only when a network is connected, and otherwise hides the ad
 * container. Parsing comes last. The options menu opens the privacy screen, an email chooser, a
 * share chooser or the app's store page, and the up arrow closes the screen. The arrays are
 * static, so all instances share them, and each successful parse replaces them.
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

import lorrero.indian.rail.enquiry.adapter.TrainsbtwstationList;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the trains running between two stations, parsed from the "trainbtwstationsinfo" extra.
 */
public class TrainsbtwstationData extends AppCompatActivity {
    /**
     * These static arrays are overwritten each time this screen is created.
     */
    public static String[] train_number;
    public static String[] train_name;
    public static String[] src_departure_time;
    public static String[] dest_arrival_time;
    public static String[] travel_time;
    public static String[] source_code;
    public static String[] source_name;
    public static String[] dest_code;
    public static String[] dest_name;
    private ListView listView;
    Context context;
    RelativeLayout layout;
    private Toolbar animtoolbar;
    private AppCompatTextView txt_toolbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trainsbtwstationdata);
        context = this;
        animtoolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(animtoolbar);
        // getSupportActionBar is only non-null after setSupportActionBar above, so these two calls
        // must stay below it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The built-in title is hidden, leaving the layout's txt_toolbar_title view, which gets
        // the Roboto font below.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        AdRequest adRequest = new AdRequest.Builder().build();
        layout = (RelativeLayout) findViewById(R.id.adView);
        // There are three outcomes: offline hides the container; online with ads inactive leaves
        // it visible but empty; online with ads active adds a smart banner to it.
        if (isOnline()) {
            if (LorreroConst.isActive_adMob) {
                // Any failure while building or loading the banner is dropped, so the rest of
                // onCreate still runs.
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
            JSONObject json = new JSONObject(getIntent().getStringExtra("trainbtwstationsinfo"));
            JSONArray trains = json.getJSONArray("trains");
            // All nine arrays take the same length, so index i names the same train in each. An
            // empty "trains" array gives zero-length arrays and an empty list. If "trains" is
            // missing, the throw comes before this point, and the arrays keep their previous
            // contents.
            train_number = new String[trains.length()];
            train_name = new String[trains.length()];
            src_departure_time = new String[trains.length()];
            dest_arrival_time = new String[trains.length()];
            travel_time = new String[trains.length()];
            source_code = new String[trains.length()];
            source_name = new String[trains.length()];
            dest_code = new String[trains.length()];
            dest_name = new String[trains.length()];
            // For example, with two trains each array gets two slots, and train_number[1] is the
            // second object's "number". A missing key throws mid-loop: later slots stay null and
            // no adapter is set.
            for (int i = 0; i < trains.length(); i++) {
                JSONObject c = trains.getJSONObject(i);
                train_number[i] = c.getString("number");
                train_name[i] = c.getString("name");
                src_departure_time[i] = c.getString("src_departure_time");
                dest_arrival_time[i] = c.getString("dest_arrival_time");
                travel_time[i] = c.getString("travel_time");
                // Station code and name sit one level down, in the nested from_station and
                // to_station objects.
                JSONObject source = c.getJSONObject("from_station");
                source_code[i] = source.getString("code");
                source_name[i] = source.getString("name");
                JSONObject dest = c.getJSONObject("to_station");
                dest_code[i] = dest.getString("code");
                dest_name[i] = dest.getString("name");
            }
            // TrainsbtwstationList reads none of the last four arguments.
            listView.setAdapter(new TrainsbtwstationList(this, train_name, train_number, src_departure_time, dest_arrival_time,
                    travel_time, source_code, source_name, dest_code, dest_name, null, null, null, null));
        } catch (JSONException e) {
            // A parse error only prints its stack trace; the screen stays open with no adapter.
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
        // Returning true makes the inflated menu show.
        return true;
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to consume the click; any other id falls through to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.privacy:
                Intent pri = new Intent(this, Privacy_Policy_activity.class);
                // CLEAR_TOP reuses a privacy screen already in the task, closing whatever sits
                // above it, instead of stacking another.
                pri.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(pri);
                return true;

            case R.id.contact:
                Intent email = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to apps that send email.
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{"contact@example.com"});

                email.putExtra(Intent.EXTRA_SUBJECT, "");
                email.putExtra(Intent.EXTRA_TEXT, "");
                // If no app can take the chooser, the exception is ignored and the item still
                // counts as handled.
                try {
                    startActivity(Intent.createChooser(email, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                }
                return true;

            case R.id.share:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The link is built from the running package name, so it follows whatever package
                // this build has.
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

            // This is the up arrow enabled in onCreate; it just closes the screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns false when there is no active network, because getActiveNetworkInfo gives null.
     * Returns true while the active network is connected or still connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
