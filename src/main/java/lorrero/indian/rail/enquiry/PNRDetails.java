/*
 * Shows the details of one PNR lookup. onCreate parses the JSON string from the "pnrdetails"
 * extra, which PNRstatus fills with the raw body of a successful response. It writes the journey
 * fields into text views and hands the passenger number, booking status and current status arrays
 * to a PNRPasengerlist adapter for the list. A banner ad is added only when a network is reported
 * and the ad flag is on; otherwise the ad container is hidden. The toolbar menu offers going back,
 * a mail chooser, the privacy policy screen, the store listing and a share chooser.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lorrero.indian.rail.enquiry.adapter.PNRPasengerlist;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PNRDetails extends AppCompatActivity {


    private AppCompatTextView txt_toolbar_title;

    private Toolbar animtoolbar;
    TextView pnrnumber, trainnumber, trainname, boardingdate, classname, fromstation, tostation
            , boardingpoint, noofpasengers, reservationupto, chartprepared;

    ListView mylist;
    RelativeLayout layout;
    /**
     * Static, so these arrays belong to the class rather than to one screen. Each onCreate
     * replaces them with fresh arrays sized to the passenger count, and index i in every array
     * refers to the same passenger.
     */
    public static String[] pasengerno, bookingstatus, current_status, coachposition;

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pnrdetails);

        // Kept so the menu handlers can read the package name when building store links.
        context = this;

        animtoolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(animtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        layout = (RelativeLayout) findViewById(R.id.adView);


        // Connectivity is checked once, at creation. Offline, the container is set to GONE so it
        // takes no layout space; if building the ad throws, the exception is swallowed and the
        // empty container stays in place.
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


        pnrnumber = (TextView) findViewById(R.id.pnrnumber);
        trainnumber = (TextView) findViewById(R.id.trainnumbertv);
        trainname = (TextView) findViewById(R.id.trainnametv);
        boardingdate = (TextView) findViewById(R.id.boardingdate);
        classname = (TextView) findViewById(R.id.classname);
        fromstation = (TextView) findViewById(R.id.fromstationnametv);
        tostation = (TextView) findViewById(R.id.tostationnametv);
        boardingpoint = (TextView) findViewById(R.id.boardingpoint);
        noofpasengers = (TextView) findViewById(R.id.noofpasengers);
        reservationupto = (TextView) findViewById(R.id.reservationupto);
        chartprepared = (TextView) findViewById(R.id.chartprepared);

        // Bold goes to the PNR and train number, medium to the train name, and regular to every
        // other field.
        pnrnumber.setTypeface(tf_d);
        trainnumber.setTypeface(tf_d);
        trainname.setTypeface(tf);
        boardingdate.setTypeface(tf_normal);
        classname.setTypeface(tf_normal);
        fromstation.setTypeface(tf_normal);
        tostation.setTypeface(tf_normal);
        boardingpoint.setTypeface(tf_normal);
        noofpasengers.setTypeface(tf_normal);
        reservationupto.setTypeface(tf_normal);
        chartprepared.setTypeface(tf_normal);

        mylist = (ListView) findViewById(R.id.mylist);


        // Every header value is read before any view is set. So one missing key, or a body that is
        // not JSON, throws before any text is written and the header stays blank.
        try {
            JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("pnrdetails"));



            String strPnr = jsonObject.getString("pnr");
            String strJourneyDate = jsonObject.getString("doj");
            String strChartPrepared = jsonObject.getString("chart_prepared");
            // getString turns non-string values into text, so a numeric total_passengers of 2 is
            // shown as "2".
            JSONObject jsonJourneyClass = jsonObject.getJSONObject("journey_class");
            String strClass = jsonJourneyClass.getString("class");
            String strClassCode = jsonJourneyClass.getString("code");
            String strNoOfPasengers = jsonObject.getString("total_passengers");
            JSONObject jsonTrain = jsonObject.getJSONObject("train");
            String strTrainName = jsonTrain.getString("name");
            String strTrainNumber = jsonTrain.getString("number");
            JSONObject jsonFromStation = jsonObject.getJSONObject("from_station");
            String strFromStationCode = jsonFromStation.getString("code");
            String strFromStationName = jsonFromStation.getString("name");
            JSONObject jsonBoardingPoint = jsonObject.getJSONObject("boarding_point");
            String strBoardingPointCode = jsonBoardingPoint.getString("code");
            String strBoardingPointName = jsonBoardingPoint.getString("name");
            JSONObject jsonToStation = jsonObject.getJSONObject("to_station");
            String strToStationCode = jsonToStation.getString("code");
            String strToStationName = jsonToStation.getString("name");
            JSONObject jsonUpTo = jsonObject.getJSONObject("reservation_upto");
            String strUptoCode = jsonUpTo.getString("code");
            String strUptoName = jsonUpTo.getString("name");


            // Each combined field joins code and name with one space: code "ABC" and name "Alpha"
            // show as "ABC Alpha".
            pnrnumber.setText("PNR no : " + strPnr);
            trainnumber.setText(strTrainNumber);
            trainname.setText(strTrainName);
            boardingdate.setText(strJourneyDate);
            classname.setText(strClassCode + " " + strClass);
            fromstation.setText(strFromStationCode + " " + strFromStationName);
            tostation.setText(strToStationCode + " " + strToStationName);
            boardingpoint.setText(strBoardingPointCode + " " + strBoardingPointName);
            noofpasengers.setText(strNoOfPasengers);
            reservationupto.setText(strUptoCode + " " + strUptoName);
            chartprepared.setText((strChartPrepared));

            // Passengers are parsed after the header is filled. A bad or missing passengers array
            // therefore leaves the header shown and the list without an adapter.
            JSONArray pasengers=jsonObject.getJSONArray("passengers");
            // An empty passengers array gives zero-length arrays, so the adapter gets no rows.
            pasengerno=new String[pasengers.length()];
            bookingstatus=new String[pasengers.length()];
            current_status=new String[pasengers.length()];
            coachposition=new String[pasengers.length()];
            for (int i=0;i<pasengers.length();i++){
                JSONObject jsonObject1=pasengers.getJSONObject(i);
                pasengerno[i]=jsonObject1.getString("no");
                bookingstatus[i]=jsonObject1.getString("booking_status");
                current_status[i]=jsonObject1.getString("current_status");
                Log.i("current_status",current_status[i]);
            }
            // The adapter gets the same array objects held in the static fields, in the order
            // number, booking status, current status.
            mylist.setAdapter(new PNRPasengerlist(PNRDetails.this,pasengerno,bookingstatus, current_status));





        } catch (JSONException e) {
            // The failure is only printed. The activity stays open with whatever was set before
            // the throw.
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Inflates the menu whose item ids are handled in onOptionsItemSelected. Returning true makes
     * the menu appear.
     */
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
            // The up arrow enabled in onCreate just finishes this screen, returning to whatever is
            // below it in the task.
            case android.R.id.home:
                finish();
                return true;


            case R.id.contact:

                Intent email = new Intent(Intent.ACTION_SEND);

                // The message/rfc822 type narrows the chooser to mail apps. The recipient is
                // preset, and the subject and body are left empty.
                email.setType("message/rfc822");

                email.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{"support@railenquiry.example"});

                email.putExtra(Intent.EXTRA_SUBJECT, "");

                email.putExtra(Intent.EXTRA_TEXT, "");

                // If no activity can take the chooser, the exception is swallowed and the tap has
                // no visible effect.
                try {
                    startActivity(Intent.createChooser(email, "Send mail..."));
                } catch (ActivityNotFoundException ex) {

                }
                return (true);

            case R.id.privacy:
                Intent intent = new Intent(PNRDetails.this,
                        Privacy_Policy_activity.class);
                // With CLEAR_TOP, an existing policy screen in the task is brought forward and the
                // activities above it are closed, instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                return true;

            case R.id.rate:
                // The store link is built from this app's package name, so it follows whatever
                // package id the build uses.
                Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + context.getPackageName()));
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(rateIntent);
                return true;

            case R.id.share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The shared text embeds the same package-based store link with an English
                // language parameter appended.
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
     * Returns true when there is an active network that is connected or still connecting. It
     * returns false when there is no active network at all.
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
