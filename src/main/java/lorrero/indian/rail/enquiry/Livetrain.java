/*
 * Lets the user choose a train and a travel date, requests that train's live running status, and
 * on success passes the raw response to a details screen. onCreate wires the views, sets
 * dateforrequest to today and attaches the listeners. The suggestion click fills trainName and
 * trainNumber, and the status button takes the number again from the field text and calls
 * sendRequest. sendRequest queues a Volley request whose two listeners hide the progress bar, then
 * either start the next activity or show a toast for the response code. The date dialog reports
 * back through onDateSet, which rewrites dateforrequest, so a date must be picked before the
 * button press for that press to use it.
 */
package lorrero.indian.rail.enquiry;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Livetrain extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    Context context;
    EditText tdate;
    TextView position, to;
    RelativeLayout layout;
    Button getstatus;
    Calendar calendar;
    SimpleDateFormat sdf;
    /**
     * dateforrequest is read by sendRequest and passed on as an extra; dateee only holds the month
     * as text so showDate can check its length.
     */
    String dateforrequest = "", dateee;
    ProgressBar mProgressbar;
    String trainName, trainNumber;
    private AppCompatTextView txt_toolbar_title;
    private Toolbar animtoolbar;
    String trainname;
    private JSONArray trains = null;

    //api details
    private static final String API_KEY = "YOUR_API_KEY";

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN shifts the window up when the keyboard opens instead of resizing the layout,
        // so the focused field stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.live_train_status);
        context = this;

        animtoolbar = (Toolbar) findViewById(R.id.toolBar);     //toolbar added
        setSupportActionBar(animtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

                /*******************ads***********************/
        AdRequest adRequest = new AdRequest.Builder().build();
        //Find the adView by its id
        layout = (RelativeLayout) findViewById(R.id.adView);
        // The banner is built only when a network is active; otherwise its container is hidden.
        // Any exception from ad setup is ignored so the rest of the screen still loads.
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

        Typeface faceLight=Typeface.createFromAsset(getAssets(),"Roboto-Regular.ttf");
        Typeface faceMedium=Typeface.createFromAsset(getAssets(),"Roboto-Bold.ttf");

        tdate=(EditText)findViewById(R.id.tdate);
        getstatus=(Button)findViewById(R.id.status_button);
        getstatus.setTypeface(faceMedium);
        mProgressbar=(ProgressBar)findViewById(R.id.progressBar);

        final AutoCompleteTextView autoCompleteTextView=(AutoCompleteTextView)findViewById(R.id.search);
        autoCompleteTextView.setTypeface(faceLight);

        // The adapter supplies train suggestions; each item exposes getName() and getNumber(),
        // read in the click listener below.
        final TrainAutocompleteAdapter adapter = new TrainAutocompleteAdapter(this, R.layout.simple_list_item_1);

        autoCompleteTextView.setAdapter(adapter);

        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The name and number fields are set together here. The status click takes the
                // number again from the start of the field, so typed text counts too.
                trainName = adapter.getItem(position).getName();

                trainNumber = adapter.getItem(position).getNumber();
                // The field becomes "<number> <name>", for example "12345 Some Express", so the
                // split on whitespace in the status click gets back "12345".
                autoCompleteTextView.setText(trainNumber +" "+trainName);
                trainname = adapter.getItem(position).getNumber();

            }
        });
        calendar = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd-MM-yyyy");
        // The request date is today in dd-MM-yyyy form, for example "05-03-2024", until a date is
        // picked.
        dateforrequest = sdf.format(calendar.getTime());


        getstatus.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {

                // With an empty field no request is made and a toast asks for input.
                if((autoCompleteTextView.getText().toString()!="")&&(autoCompleteTextView.getText().length()!=0))
                {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The clicked button's window is used, as getCurrentFocus() can return null.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    trainNumber = autoCompleteTextView.getText().toString().split("\\s+")[0];

                    sendRequest();
                }else{
                    Toast.makeText(getApplicationContext(), "Enter train name or number", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

	@SuppressLint("WrongConstant")
	private void sendRequest()
	{

	try {
          // The request takes the form /live/train/<number>/date/<dd-MM-yyyy>/apikey/<key>/.
          String REQUEST_URL = LorreroConst.RAIL_API_URL + "v2/live/train/" + trainNumber + "/date/" + dateforrequest + "/apikey/YOUR_LIVE_STATUS_API_KEY/";
        // api key left out of the log
        Log.i("REQUEST_URL", "https://api.railwayapi.com/v2/live/train/" + trainNumber + "/date/" + dateforrequest);

        mProgressbar.setVisibility(View.VISIBLE);
        // The app's one Volley queue is reused for every request.
        RequestQueue requestQueue = LorreroQueue.get(this);

        // The three-argument StringRequest constructor sends a GET. The body comes back as a
        // String to TrainStatusResponseListener, and any failure goes to ErrorResponseListener.
        StringRequest stringRequest = new StringRequest(REQUEST_URL, new TrainStatusResponseListener(), new ErrorResponseListener());
        requestQueue.add(stringRequest);
    }catch (Exception e){e.printStackTrace();}

	}

    //show datepicker
	public void datePicker(View view)
    {
		// The fragment calls back into this activity's onDateSet, since it casts its host activity
		// to the listener.
		DialogFragment newFragment = new DatePickerFragment();
		newFragment.show(getSupportFragmentManager(), "date");
	}

    //set date from calendar
    @SuppressWarnings("unused")
    private void setDate(Calendar calendar)
    {
        // Formats the date in the device locale's medium style, unlike showDate, which writes
        // day/month/year.
        tdate.setText(DateFormat.getDateInstance(SimpleDateFormat.MEDIUM).format(calendar.getTime()));
	}

    @Override
	public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth)
    {
		newYear = year;
		// DatePicker months count from zero, so picking March gives monthOfYear 2 and newMonth 3.
		newMonth = monthOfYear + 1;
		newDay = dayOfMonth;
		showDate(newYear, newMonth, newDay);
	}

    /**
     * Writes the picked date twice: for display as d/M/yyyy and for the request as d-MM-yyyy. For
     * 5 March 2024 the field shows "5/3/2024" and dateforrequest becomes "5-03-2024"; for
     * December, "12" has length 2 and no zero is added.
     */
    private void showDate(int newYear, int newMonth,int newDay)
    {
        tdate.setText(new StringBuilder().append(newDay).append("/").append(newMonth).append("/").append(newYear));
        dateee = String.valueOf(newMonth);

        if( dateee.length() == 1 ) {
			dateforrequest = new StringBuilder().append(newDay).append("-").append("0").append(newMonth).append("-").append(newYear).toString();
		} else{
			dateforrequest = new StringBuilder().append(newDay).append("-").append(newMonth).append("-").append(newYear).toString();
		}
	}

    /**
     * These hold the last picked date and stay zero until a date is chosen.
     */
    int newYear;
    int newMonth;
    int newDay;

    //Error response
    class ErrorResponseListener implements Response.ErrorListener
    {
        /**
         * Reached for any Volley failure, such as no connection, a timeout or an HTTP error
         * status. The spinner is hidden here too, so it never stays on.
         */
        @SuppressLint("WrongConstant")
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Toast.makeText(getApplicationContext(),"Server Error Try Again", Toast.LENGTH_SHORT).show();
            mProgressbar.setVisibility(View.GONE);
        }
    }

    //response
    class TrainStatusResponseListener implements Response.Listener<String>
    {
        @SuppressLint("WrongConstant")
        @Override
        public void onResponse(String responseFromServer)
        {
            // The spinner is hidden before parsing, so every branch below leaves it hidden.
            mProgressbar.setVisibility(View.GONE);

            JSONObject jsonObject = null;
            String responseCode=null;
            try
            {
                try {
                    // If parsing fails, jsonObject stays null. The getString below then throws a
                    // NullPointerException, and the outer catch asks to try again.
                    jsonObject = new JSONObject(responseFromServer);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("response",responseFromServer);
                try {
                    // A missing "response_code" leaves responseCode null, and equals() then
                    // throws. The outer catch handles that too.
                    responseCode = jsonObject.getString("response_code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only "200" leaves this screen. The next activity gets the picked name (null if
                // the user typed the train instead of choosing a suggestion), the request date and
                // the full raw body under "livetrain".
                if(responseCode.equals("200"))
                {
                    Intent i = new Intent(getApplicationContext(),LiveTraindetails.class);

                    i.putExtra("tname", trainName);
                    i.putExtra("dateforrequest", dateforrequest);
                    i.putExtra("livetrain", responseFromServer);
                    startActivity(i);

                }else if(responseCode.equals("410")){
                    Toast.makeText(getApplicationContext(),"Flushed PNR / PNR not yet generated",Toast.LENGTH_SHORT).show();
                }else if(responseCode.equals("510")) {
                    Toast.makeText(getApplicationContext(), "Train not scheduled to run on the given date", Toast.LENGTH_SHORT).show();
                }else if(responseCode.equals("404")) {
                    Toast.makeText(getApplicationContext(), "Service Down / Source not responding", Toast.LENGTH_SHORT).show();
                }else if(responseCode.equals("204")) {
                    Toast.makeText(getApplicationContext(), "Sorry, Railway Server Busy, Try Again", Toast.LENGTH_SHORT).show();
                }else if(responseCode.equals("304")) {
                    Toast.makeText(getApplicationContext(), "Data couldn’t be fetched. No Data available.", Toast.LENGTH_SHORT).show();
                }else if(responseCode.equals("210")) {
                    Toast.makeText(getApplicationContext(), "Train doesn’t run today", Toast.LENGTH_SHORT).show();
                }else if(responseCode.equals("211")) {
                    Toast.makeText(getApplicationContext(), "Train doesn’t have journey class queried.", Toast.LENGTH_SHORT).show();
                }else if(responseCode.equals("504")) {
                    Toast.makeText(getApplicationContext(), "Argument error.", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getApplicationContext(),"Try Again",Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_SHORT).show();
            }
        }
    }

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

        switch (item.getItemId())
       {
            // Opens a mail chooser. If no app can handle it, the exception is swallowed and the
            // item is still reported as handled.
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

            // Opens the store page for this app's own package; NEW_TASK lets the viewer start as
            // its own task.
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

            // The toolbar's up arrow closes this screen like back.
            case android.R.id.home:
                finish();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * True when the active network is connected or still connecting; no active network gives
     * false. It is checked only once, in onCreate, to decide on the banner.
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

	/**
	 * Static so the system can recreate it without an outer instance. The dialog always opens on
	 * today's date, not the last one picked, and the host activity must implement
	 * OnDateSetListener or the cast throws a ClassCastException.
	 */
	public static class DatePickerFragment extends DialogFragment
    {
        @SuppressLint("WrongConstant")
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar calendar = Calendar.getInstance();
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), (DatePickerDialog.OnDateSetListener) getActivity(), yy, mm, dd);
        }
    }
}
