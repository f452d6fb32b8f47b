/*
 * Shows the station-by-station route from a live train status response handed in as an intent
 * extra. onCreate sets up the toolbar and banner, parses the JSON string and checks response_code.
 * On "200" it fills parallel arrays, one entry per element of "route", and hands them to a
 * Livetraindetailedlist adapter for the ListView; other codes show a toast. The arrays are public
 * static, so they are shared by all instances, are replaced on each successful parse and keep
 * their contents after the screen closes.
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
import android.widget.Toast;

import lorrero.indian.rail.enquiry.adapter.Livetraindetailedlist;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Livetraindetailed extends AppCompatActivity {
    Context context;

    /**
     * Index i of each array filled in onCreate describes route element i, so all of them have the
     * same length as that route.
     */
    public static String[] trainreached,no,stncode;
    public static String[] stnname,act_arrival,act_departure,sch_arrival,sch_departure,late_by,t_name;

    RelativeLayout layout;
    /**
     * livetrain holds the raw JSON text and train_name the "tname" extra.
     */
    String livetrain,train_name;

    private AppCompatTextView txt_toolbar_title;

    private Toolbar animtoolbar;
    private ListView listView;


    @SuppressWarnings("deprecation")
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
        setContentView(R.layout.live_train_status_detail_list);
        context = this;


        animtoolbar = (Toolbar) findViewById(R.id.toolBar);     //toolbar added
        setSupportActionBar(animtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

            /*******************ads***********************/
        AdRequest adRequest = new AdRequest.Builder().build();
        //Find the adView by its id
        layout = (RelativeLayout) findViewById(R.id.adView);
        // Same banner rule as the search screen: ads only when a network is active, otherwise the
        // container is hidden, and setup errors are ignored.
        if(isOnline()){
            if(LorreroConst.isActive_adMob) {
                try {
                    AdView adView = new AdView(this);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(LorreroConst.BANNER_AD_PUB_ID);
                    layout.addView(adView);
                    adView.loadAd(adRequest);
                } catch (Exception ignored) { }
            }}else{layout.setVisibility(View.GONE);
        }

        txt_toolbar_title = (AppCompatTextView)findViewById(R.id.txt_toolbar_title);

        Typeface face=Typeface.createFromAsset(getAssets(),"Roboto-Medium.ttf");
        txt_toolbar_title.setTypeface(face);

               /*read intent extras*/

            Intent ii = getIntent();
            // If "getdetail" is absent, livetrain is null. The JSONObject constructor then throws,
            // and the catch below asks to try again.
            livetrain = ii.getStringExtra("getdetail");
            train_name = ii.getStringExtra("tname");

            listView=(ListView)findViewById(R.id.mylist);
            JSONObject jsonObject = null;
            try {
                // Any JSONException, from bad JSON or a missing key, jumps to the catch below.
                // Arrays already assigned keep their partly filled values, and no adapter is set.
                jsonObject = new JSONObject(livetrain);

                String    responseCode = jsonObject.getString("response_code");

                if(responseCode.equals("200"))
                {
                    // An empty route gives zero-length arrays and an empty list.
                    JSONArray jsonArray = jsonObject.getJSONArray("route");

                    // Each array is sized to the route length so one index lines up across all of
                    // them.
                    trainreached = new String[jsonArray.length()];
                    stncode = new String[jsonArray.length()];
                    stnname = new String[jsonArray.length()];
                    act_arrival = new String[jsonArray.length()];
                    act_departure = new String[jsonArray.length()];
                    sch_arrival = new String[jsonArray.length()];
                    sch_departure = new String[jsonArray.length()];
                    late_by = new String[jsonArray.length()];
                    no = new String[jsonArray.length()];

                    for(int i = 0 ;i<jsonArray.length(); i++)
                    {
                        // Each element needs has_arrived, station.code, station.name, actarr,
                        // actdep, scharr, schdep and latemin. getString turns non-string values
                        // into text, so a boolean true becomes "true" and the number 15 becomes
                        // "15".
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        trainreached[i] = jsonObject1.getString("has_arrived");

                        JSONObject jsonObject2 = jsonObject1.getJSONObject("station");
                        stncode[i] = jsonObject2.getString("code");
                        stnname[i] = jsonObject2.getString("name");

                        act_arrival[i] = jsonObject1.getString("actarr");
                        act_departure[i] = jsonObject1.getString("actdep");
                        sch_arrival[i] = jsonObject1.getString("scharr");
                        sch_departure[i] = jsonObject1.getString("schdep");
                        late_by[i] = jsonObject1.getString("latemin");
                    }

                    // The adapter receives the arrays themselves, the same objects held in the
                    // static fields.
                    listView.setAdapter(new Livetraindetailedlist(this, stncode, stnname, t_name,act_arrival,act_departure,sch_arrival,sch_departure, late_by, trainreached));


                }else if(responseCode.equals("410")){
                    Toast.makeText(getApplicationContext(),"Flushed PNR / PNR not yet generated",Toast.LENGTH_SHORT).show();
                }else if(responseCode.equals("510")) {
                    Toast.makeText(getApplicationContext(), "Train not scheduled to run on the given date", Toast.LENGTH_SHORT).show();
                }else if(responseCode.equals("404")) {
                    Toast.makeText(getApplicationContext(), "Service Down / Source not responding", Toast.LENGTH_SHORT).show();
                }else if(responseCode.equals("204")) {
                    Toast.makeText(getApplicationContext(), "Sorry, Railway Server Busy, Try Again", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getApplicationContext(),"Try Again",Toast.LENGTH_SHORT).show();
                }
            }catch (JSONException e)
            {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_SHORT).show();
            }
    }

    /**
     * Calls finish after the default back handling so the screen closes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

       finish();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    @Override
    @SuppressLint("WrongConstant")
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent i;

        // Same menu handling as the search screen: mail chooser, privacy page, store page, share
        // text and up arrow.
        switch (item.getItemId())
        {
            case R.id.contact:
                i = new Intent(Intent.ACTION_SEND);
                i.setType("message/rfc822");
                i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"contact@example.com"});
                i.putExtra(Intent.EXTRA_SUBJECT, "");
                i.putExtra(Intent.EXTRA_TEXT   , "");
                try {
                    startActivity(Intent.createChooser(i, "Send mail..."));
                    return true;
                } catch (ActivityNotFoundException ex) {
                    return true;
                }

            case R.id.privacy:
                Intent intentPrivacy = new Intent(this, Privacy_Policy_activity.class);
                intentPrivacy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentPrivacy);
                return true;

            case R.id.rate:
                Intent intenPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                intenPlayStore.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intenPlayStore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intenPlayStore);
                return true;

            case R.id.share:
                Intent intentShare = new Intent(Intent.ACTION_SEND);
                intentShare.setType("text/plain");
                String shareBody = "Hi! I'm using a fabulous Indian Rail Enquiry application. Check it out: https://play.google.com/store/apps/details?id=" + context.getPackageName()+"&hl=en";
                intentShare.putExtra(android.content.Intent.EXTRA_TEXT,shareBody);
                intentShare.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(Intent.createChooser(intentShare, "Share with Friends"));
                return true;

            case android.R.id.home:
                finish();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Used only in onCreate to choose between showing the banner and hiding its container.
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
