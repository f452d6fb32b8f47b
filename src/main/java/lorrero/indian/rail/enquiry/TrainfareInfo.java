/*
 * Shows one fare result passed in by an earlier screen. onCreate sets up the toolbar, adds a
 * banner ad only when isOnline reports a network and ads are switched on in LorreroConst, and
 * applies Roboto fonts. It then reads a JSON string from the launching intent's "trainfares" extra
 * and the train name from "trainname". It pulls the quota, fare, station and class fields out of
 * that JSON and writes them into the layout's text views. The options menu offers privacy policy,
 * rating, sharing and contact actions.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainfareInfo extends AppCompatActivity {

    public static String[] farename;
    public static String[] farecode;
    public static String[] fare;


    /**
     * View references filled by findViewById in onCreate; they stay null until setContentView has
     * run, so nothing may touch them earlier.
     */
    TextView trainnumbertv, trainnametv, fareerror, farevalue;
    TextView tostncodetv, tostnnametv, fromstncodetv, fromstnnametv;
    TextView quotanametv, quotacodetv, journey_class;
    LinearLayout farelayout;
    /**
     * Comes from the "trainname" extra rather than from the JSON, so the header shows whatever the
     * caller passed, or nothing if the extra is absent.
     */
    String train_name;
    /**
     * Set to this activity in onCreate; the menu handler uses it for getPackageName.
     */
    Context context;
    private ListView listView;
    private Toolbar animtoolbar;
    RelativeLayout layout;
    private AppCompatTextView txt_toolbar_title;
    TextView txt_fron_stn_code, txt_to_stn_code, txt_from_stn_name, txt_to_stn_name, txt_quota_name, txt_journey_class,
            txt_fare_value;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trainfareinfo);
        context = this;

        // The toolbar must be installed as the support action bar before getSupportActionBar is
        // called, otherwise those calls return null.
        animtoolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(animtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Hides the built-in title; the layout's txt_toolbar_title view, styled below, is the
        // visible title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The request is built even when offline, but it is used only if an ad view is created.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        layout = (RelativeLayout) findViewById(R.id.adView);
        /*
         * Check Network availability
         * */
        if (isOnline()) {
            if (LorreroConst.isActive_adMob) {
                // Any failure while creating or loading the ad is swallowed, so the fare details
                // still render without a banner.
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
            // GONE rather than INVISIBLE, so the empty ad container takes no space in the layout.
            layout.setVisibility(View.GONE);
        }

        txt_toolbar_title = (AppCompatTextView) findViewById(R.id.txt_toolbar_title);
        // createFromAsset loads the font file from the app's assets folder; a missing file makes
        // this call throw and onCreate stops.
        Typeface Roboto_Medium = Typeface.createFromAsset(this.getAssets(), "Roboto-Medium.ttf");
        txt_toolbar_title.setTypeface(Roboto_Medium);

        Typeface Roboto_Bold = Typeface.createFromAsset(this.getAssets(), "Roboto-Bold.ttf");
        Typeface Roboto_Regular = Typeface.createFromAsset(this.getAssets(), "Roboto-Regular.ttf");

        txt_fron_stn_code = (TextView) findViewById(R.id.txt_fron_stn_code);
        txt_to_stn_code = (TextView) findViewById(R.id.txt_to_stn_code);
        txt_from_stn_name = (TextView) findViewById(R.id.txt_from_stn_name);
        txt_to_stn_name = (TextView) findViewById(R.id.txt_to_stn_name);
        txt_quota_name = (TextView) findViewById(R.id.txt_quota_name);
        txt_journey_class = (TextView) findViewById(R.id.txt_journey_class);
        txt_fare_value = (TextView) findViewById(R.id.txt_fare_value);

        // These labels only get a font here; this class never sets their text.
        txt_fron_stn_code.setTypeface(Roboto_Regular);
        txt_to_stn_code.setTypeface(Roboto_Regular);
        txt_from_stn_name.setTypeface(Roboto_Regular);
        txt_to_stn_name.setTypeface(Roboto_Regular);
        txt_quota_name.setTypeface(Roboto_Regular);
        txt_journey_class.setTypeface(Roboto_Regular);
        txt_fare_value.setTypeface(Roboto_Regular);


        listView = (ListView) findViewById(R.id.mylist);
        trainnametv = (TextView) findViewById(R.id.trainnametv);
        fareerror = (TextView) findViewById(R.id.fareerror);
        tostncodetv = (TextView) findViewById(R.id.tostationcodetv);
        tostnnametv = (TextView) findViewById(R.id.tostationnametv);
        fromstncodetv = (TextView) findViewById(R.id.fromstationcodetv);
        fromstnnametv = (TextView) findViewById(R.id.fromstationnametv);
        quotanametv = (TextView) findViewById(R.id.quotanametv);
        journey_class = (TextView) findViewById(R.id.journey_class);
        farevalue = (TextView) findViewById(R.id.farevalue);


        trainnametv.setTypeface(Roboto_Bold);
        tostncodetv.setTypeface(Roboto_Regular);
        tostnnametv.setTypeface(Roboto_Regular);
        fromstncodetv.setTypeface(Roboto_Regular);
        fromstnnametv.setTypeface(Roboto_Regular);
        quotanametv.setTypeface(Roboto_Regular);
        journey_class.setTypeface(Roboto_Regular);
        farevalue.setTypeface(Roboto_Regular);


        // The caller must put the fare reply as JSON text under "trainfares"; the parsing below
        // depends on it.
        Intent intent = getIntent();
        String json_string_extra = intent.getStringExtra("trainfares");
        train_name = intent.getStringExtra("trainname");

        try {

            // try parse the string to a JSON object
            JSONObject jsonRootObject = new JSONObject(json_string_extra);
            //top level objects needed:
            JSONObject quota = jsonRootObject.getJSONObject("quota");
            String name = quota.getString("name");
            String code = quota.getString("code");
            String fareString = jsonRootObject.getString("fare");
            JSONObject train = jsonRootObject.getJSONObject("train");
            String trainNumberString = train.getString("number");

            JSONObject to_station = jsonRootObject.getJSONObject("to_station");
            String toStationNameString = to_station.getString("name");
            String toStationCodeString = to_station.getString("code");

            JSONObject from_station = jsonRootObject.getJSONObject("from_station");
            String fromStationNameString = from_station.getString("name");
            String fromStationCodeString = from_station.getString("code");

            JSONObject journey_class = jsonRootObject.getJSONObject("journey_class");
            String journey_class_code = journey_class.getString("code");
            String journey_class_name = journey_class.getString("name");
            // Code and name are joined with one space, e.g. code "3A" and name "AC 3 Tier" become
            // "3A AC 3 Tier".
            String journey_classString = journey_class_code + " " + journey_class_name;

            // The local journey_class JSONObject shadows the field, so this. is needed to reach
            // the TextView.
            this.journey_class.setText(journey_classString);
            // The fare is shown as the raw string; getString turns a numeric 1205 into "1205",
            // with no currency sign or formatting added.
            farevalue.setText(fareString);
            trainnametv.setText(train_name);
            tostncodetv.setText(toStationCodeString);
            tostnnametv.setText(toStationNameString);
            fromstncodetv.setText(fromStationCodeString);
            fromstnnametv.setText(fromStationNameString);
            quotanametv.setText(name);

        } catch (JSONException e) {
            // Parse failures are only logged; the screen stays open with whatever text the layout
            // already had.
            e.printStackTrace();
        }

    }

    /**
     * hardware back button pressed
     **/
    @Override
    public void onBackPressed() {
        // The extra finish makes sure this activity closes when back is pressed.
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu appear in the toolbar.
        return true;
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The toolbar's up arrow arrives as android.R.id.home and closes this screen the same
            // way back does.
            case android.R.id.home:
                finish();
                return true;
            case R.id.privacy:
                Intent intent_priv = new Intent(TrainfareInfo.this, Privacy_Policy_activity.class);
                // With CLEAR_TOP, a privacy screen already in the back stack is brought forward
                // and the activities above it are cleared, instead of a second copy being stacked.
                intent_priv.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_priv);
                return true;
            case R.id.rate:
                // Opens the store listing for this app's own package name in whichever app handles
                // the link.
                Intent intent_rate = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                intent_rate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NEW_TASK lets the store viewer start in its own task.
                intent_rate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent_rate);
                return true;
            case R.id.share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a fabulous Indian Rail Enquiry application. Check it out: https://play.google.com/store/apps/details?id=" + context.getPackageName() + "&hl=en");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // createChooser shows the app picker every time instead of using a remembered
                // default.
                startActivity(Intent.createChooser(shareIntent, "Share with Friends"));
                return true;
            case R.id.contact:
                 /*
                 * Email to the developers
                 * */
                Intent email = new Intent(Intent.ACTION_SEND);
                // The rfc822 type steers the chooser toward mail apps; subject and body start
                // empty for the user to fill in.
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "");
                email.putExtra(Intent.EXTRA_TEXT, "");
                // If no app can take the mail intent, the exception is dropped and the tap does
                // nothing visible.
                try {
                    startActivity(Intent.createChooser(email, "Send mail..."));
                } catch (ActivityNotFoundException ex) {

                }
                return true;
            // Ids not handled above are passed on to the superclass.
            default: return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns true when the system has an active network that is connected or still connecting; a
     * null active network means false. getActiveNetworkInfo needs the ACCESS_NETWORK_STATE
     * permission.
     */
    public boolean isOnline() {
        ConnectivityManager ConnectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = ConnectMgr.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        } else
            return false;
    }
}
