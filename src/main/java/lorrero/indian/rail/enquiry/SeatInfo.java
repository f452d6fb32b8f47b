/*
 * Shows seat availability for one train journey. It reads a JSON string passed in the launching
 * intent's "seatinfo" extra, writes the train, stations, class and quota into header text views,
 * and fills a list through the Seatlist adapter. The adapter gets two public static arrays, one of
 * dates and one of statuses, that share the same index. A banner ad goes into a container only
 * when a network is present and ads are switched on in LorreroConst. The options menu starts
 * share, rate, contact mail and privacy policy screens.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lorrero.indian.rail.enquiry.adapter.Seatlist;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 public class SeatInfo extends AppCompatActivity
 {
      private ListView listView;
      TextView txt_fron_stn_code;
      TextView txt_to_stn_code;
      TextView txt_from_stn_name;
      TextView txt_to_stn_name;
      TextView txt_quota_name;
      TextView txt_journey_class;
      TextView fromname,fromcode,toname,tocode,trainname,trainnumber,quotaname,classnametv;
      /**
       * Filled side by side in onCreate, so avail_date[i] and avail_status[i] always describe the
       * same entry. Being static, each new creation of this activity replaces the previous
       * contents for every class that reads them.
       */
      public static String avail_date[];
      public static String avail_status[];
      RelativeLayout layout;
      Context context;
      private Toolbar animtoolbar;
      private AppCompatTextView txt_toolbar_title;

      @Override
      @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) 
      {
                super.onCreate(savedInstanceState);
                // The window resizes its layout when the soft keyboard appears instead of panning
                // over it.
                this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                setContentView(R.layout.seatinfo);
                context=this;
                animtoolbar = (Toolbar) findViewById(R.id.toolBar);
                setSupportActionBar(animtoolbar);
              getSupportActionBar().setDisplayHomeAsUpEnabled(true);
              getSupportActionBar().setDisplayShowTitleEnabled(false);
              // The request is built every time but is only used in the online branch below.
              AdRequest adRequest=new AdRequest.Builder().build();

              layout=(RelativeLayout)findViewById(R.id.adView);
              // With no active network the ad container is hidden, so it takes no space. Online
              // but with ads switched off, it stays visible and empty.
              if(isOnline())
              {
                  if(LorreroConst.isActive_adMob)
                  {
                      // Any failure while creating or loading the banner is swallowed. The screen
                      // still loads, only without an ad.
                      try {
                          // Create the adView.
                          AdView adView = new AdView(SeatInfo.this);
                          adView.setAdSize(AdSize.SMART_BANNER);
                          adView.setAdUnitId(LorreroConst.BANNER_AD_PUB_ID);
                          layout.addView(adView);
                          adView.loadAd(adRequest);
                      }
                      catch (Exception e)
                      {

                      }
                  }
              }
              else
              {                 
                 layout.setVisibility(View.GONE);
              }

            txt_toolbar_title=(AppCompatTextView)findViewById(R.id.txt_toolbar_title);
            // Typefaces are loaded from the app's assets folder by file name, so these font files
            // must ship in assets.
            Typeface typeface=Typeface.createFromAsset(getAssets(),"Roboto-Medium.ttf");
            txt_toolbar_title.setTypeface(typeface);

            Typeface bold=Typeface.createFromAsset(getAssets(),"Roboto-Bold.ttf");
            Typeface regular=Typeface.createFromAsset(getAssets(),"Roboto-Regular.ttf");
            txt_fron_stn_code=(TextView)findViewById(R.id.txt_fron_stn_code);
            txt_to_stn_code=(TextView)findViewById(R.id.txt_to_stn_code);
            txt_from_stn_name=(TextView)findViewById(R.id.txt_from_stn_name);
            txt_to_stn_name=(TextView)findViewById(R.id.txt_to_stn_name);
            txt_quota_name=(TextView)findViewById(R.id.txt_quota_name);
            txt_journey_class=(TextView)findViewById(R.id.txt_journey_class);

            txt_fron_stn_code.setTypeface(regular);
           txt_to_stn_code.setTypeface(regular);
           txt_from_stn_name.setTypeface(regular);
           txt_to_stn_name.setTypeface(regular);
           txt_quota_name.setTypeface(regular);
           txt_journey_class.setTypeface(regular);

            listView = (ListView) findViewById(R.id.mylist);
            trainnumber=(TextView)findViewById(R.id.trainnumber);
            trainname=(TextView)findViewById(R.id.trainname);
            tocode=(TextView)findViewById(R.id.tostationcode);
            toname=(TextView)findViewById(R.id.tostationname);
            fromname=(TextView)findViewById(R.id.fromstationname);
            fromcode=(TextView)findViewById(R.id.fromstationcode);
            classnametv=(TextView)findViewById(R.id.classnametv);
            quotaname=(TextView)findViewById(R.id.quotaname);

            trainnumber.setTypeface(bold);
            trainname.setTypeface(bold);

            tocode.setTypeface(regular);
            fromcode.setTypeface(regular);
            toname.setTypeface(regular);
            fromname.setTypeface(regular);
            quotaname.setTypeface(regular);
            classnametv.setTypeface(regular);

              String seatinfodt= getIntent().getStringExtra("seatinfo");

                Log.i("seat_info" ,seatinfodt);

            try
            {
              // Every getString and getJSONObject call below throws JSONException when its key is
              // missing or of the wrong type. Control then jumps to the catch block, skipping all
              // remaining steps.
              JSONObject resobj = new JSONObject(seatinfodt);

              // An empty error string means no error. A non-empty one is shown as a toast after
              // the data is displayed.
              String error = resobj.getString("error");
              String train_number = resobj.getString("train_number");
              String train_name = resobj.getString("train_name");

              JSONObject fromobj = resobj.getJSONObject("from");

              String  from_code = fromobj.getString("code");
              String  from_name = fromobj.getString("name");

              JSONObject to_obj = resobj.getJSONObject("to");

              String  to_code = to_obj.getString("code");
              String  to_name = to_obj.getString("name");

              JSONObject quota_obj = resobj.getJSONObject("quota");

              // These values are discarded, but the calls still require the keys to exist. If one
              // is absent, parsing stops before anything is shown.
              quota_obj.getString("quota_name");
              quota_obj.getString("quota_code");

              JSONObject class_obj = resobj.getJSONObject("class");

              class_obj.getString("name");
              class_obj.getString("code");

              JSONObject journeyclassobj = resobj.getJSONObject("journey_class");

              // Code comes first and name second, so for example code "SL" and name "Sleeper"
              // display as "SL Sleeper". The quota line puts name before code, so "General" and
              // "GN" give "General GN".
              String  journey_class =journeyclassobj.getString("code")+" "+ journeyclassobj.getString("name");
              String  quota=quota_obj.getString("quota_name")+" "+quota_obj.getString("quota_code");

              JSONArray avail_array=resobj.getJSONArray("availability");
              // Both arrays are sized to the availability array. An empty "availability" array
              // yields zero-length arrays and an empty list.
              avail_date=new String[avail_array.length()];
              avail_status=new String[avail_array.length()];

              // The header text is set only after every header key has been read, so a missing key
              // leaves the whole header at its layout defaults.
              trainnumber.setText(train_number);
              trainname.setText(train_name);
              tocode.setText(to_code);
              toname.setText(to_name);
              fromname.setText(from_name);
              fromcode.setText(from_code);
              classnametv.setText(journey_class);
              quotaname.setText(quota);

              // If any entry lacks "date" or "status", the loop aborts with the header already
              // filled. The adapter is then never set and the list stays empty.
              for (int i = 0; i < avail_array.length(); i++) {
                JSONObject object = avail_array.getJSONObject(i);

                avail_date[i]=object.getString("date");
                avail_status[i]=object.getString("status");


              }

                // The adapter receives the same static arrays that were just filled.
                listView.setAdapter(new Seatlist(SeatInfo.this,avail_date,avail_status));
                if (error.length()!=0)
                {
                  Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                }

            }
            catch (JSONException e)
            {
              // Parse failures are only printed to the log; the user sees no message.
              e.printStackTrace();
            }

      }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // finish() is called explicitly after the default back handling.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning true makes the inflated menu_main items appear in the toolbar.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    @SuppressLint("WrongConstant")
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id=item.getItemId();
        // Each handled item returns true to consume the click. Unknown ids fall through to the
        // superclass.
        switch (id)
        {
            case R.id.share:
                Intent intcontact=new Intent(android.content.Intent.ACTION_SEND);
                intcontact.setType("text/plain");
                // The shared text includes this app's package name, so the store listing it points
                // to always matches the installed app.
                intcontact.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a fabulous Indian Rail Enquiry application. Check it out: https://play.google.com/store/apps/details?id=" + context.getPackageName() + "&hl=en");
                intcontact.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(Intent.createChooser(intcontact, "Share with Friends"));
                return true;

            case R.id.rate:

                // A plain VIEW intent on an http URL lets the system choose between a store app
                // and a browser.
                Intent intent_rate = new Intent("android.intent.action.VIEW",
                        Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));

                intent_rate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NEW_TASK lets the store or browser open in its own task.
                intent_rate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent_rate);
                return true;

            case R.id.contact:
                final Intent intent_contact = new Intent(android.content.Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to apps that handle email.
                intent_contact.setType("message/rfc822");
                intent_contact.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                intent_contact.putExtra(Intent.EXTRA_SUBJECT, "");
                intent_contact.putExtra(Intent.EXTRA_TEXT, "");
                try
                {
                    // If no app can send mail, the ActivityNotFoundException is caught and nothing
                    // happens.
                    startActivity(Intent.createChooser(intent_contact, "Send mail..."));
                } catch (ActivityNotFoundException ex)
                {
                }
                return true;

            case R.id.privacy:

                Intent intent_privacy=new Intent(SeatInfo.this,Privacy_Policy_activity.class);
                // CLEAR_TOP reuses an existing privacy policy activity in the back stack instead
                // of stacking a second one.
                intent_privacy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_privacy);
                return true;

            // The up arrow enabled in onCreate closes this screen rather than navigating to a
            // parent activity.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    public boolean isOnline()
    {
        ConnectivityManager cm =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network. A network that is
        // still connecting also counts as online here.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

 }
