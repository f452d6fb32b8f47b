/*
 * Shows a search form where the user picks a source station, a destination station and a journey
 * date, asks a rail web API for the trains running between them, and passes the raw JSON reply on
 * to TrainsbtwstationData. Both station fields share one autocomplete adapter, and choosing a
 * suggestion writes "code name" into the field. The date comes from DatePickerFragment, which
 * calls back onDateSet on this activity; that call fills dateforshow, dateforrequest and the date
 * field. A date must therefore be picked through the dialog before searching, because the request
 * URL uses dateforrequest rather than the field's text. The search listener checks the three
 * fields, queues a GET through the shared Volley queue, and its nested listeners turn the reply's
 * response_code into a new screen or a toast.
 */
package lorrero.indian.rail.enquiry;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import lorrero.indian.rail.enquiry.adapter.Stationautocompleteadapter;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing OnDateSetListener is required because DatePickerFragment casts its host activity to
 * that interface to deliver the picked date.
 */
public class Trainbetweenstations extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {


    AutoCompleteTextView sourceStation,destinationStation;
    String dateforshow,dateforrequest;
    /**
     * newMonth holds the 1-based month, already shifted from the picker's 0-based value.
     */
    int newYear,newMonth,newDay;
    Spinner quotasp,classsp;
    /**
     * These codes are set only when a suggestion is clicked; the search reads the field text
     * instead, so a typed code works without them.
     */
    String source_stationcode,dest_stationcode;
    EditText sourcestn,destinationstn,jdate;
    String stationcode;
    String train_number,trainname,trainNumber;
    private ArrayList<String> classcodedata;
    ArrayAdapter<String> spinnerclassAdapter;
    /**
     * Both static arrays are replaced by ClassesResponseListener; classcode starts as a one-entry
     * array.
     */
    public static String[] available;
    public static String[] classcode={"none"};
    RelativeLayout layout;
    Context context;
    ProgressBar mProgressbar;

    private Toolbar animtoolbar;
    private AppCompatTextView txt_toolbar_title;

    ImageView calender;
    TextView txt_date_header,txt_from_header,txt_to_header;
    Button search;
    AutoCompleteTextView acTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Pan mode shifts the window so the focused field stays visible under the keyboard instead
        // of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.train_between_station);
        context = this;


        animtoolbar = (Toolbar)findViewById(R.id.toolBar);
        setSupportActionBar(animtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        AdRequest adRequest=new AdRequest.Builder().build();
        layout=(RelativeLayout)findViewById(R.id.adView);

        // The banner is built only when a network is active and ads are switched on. Any exception
        // while building it is swallowed, leaving the container empty. When offline the container
        // is hidden entirely.
        if (isOnline())
        {
            if (LorreroConst.isActive_adMob)
            {
                try {
                    AdView mAdView=new AdView(this);
                    mAdView.setAdSize(AdSize.SMART_BANNER);
                    mAdView.setAdUnitId(LorreroConst.BANNER_AD_PUB_ID);
                    layout.addView(mAdView);
                    mAdView.loadAd(adRequest);
                }catch(Exception e)
                {

                }
            }
        }else
        {
            layout.setVisibility(View.GONE);
        }


        txt_toolbar_title=(AppCompatTextView)findViewById(R.id.txt_toolbar_title);

        Typeface Roboto_Medium = Typeface.createFromAsset(getAssets(),"Roboto-Medium.ttf");
        txt_toolbar_title.setTypeface(Roboto_Medium);

        Typeface Roboto_Bold = Typeface.createFromAsset(getAssets(),"Roboto-Bold.ttf");
        Typeface Roboto_Regular = Typeface.createFromAsset(getAssets(),"Roboto-Regular.ttf");

        txt_from_header = (TextView)findViewById(R.id.txt_from_header);
        txt_to_header = (TextView)findViewById(R.id.txt_to_header);
        txt_date_header = (TextView)findViewById(R.id.txt_date_header);
        jdate=(EditText)findViewById(R.id.dateofjourney);

        calender=(ImageView)findViewById(R.id.pickdate);
        search=(Button)findViewById(R.id.search);
        classcodedata=new ArrayList<String>();
        sourceStation=(AutoCompleteTextView)findViewById(R.id.source);
        destinationStation=(AutoCompleteTextView)findViewById(R.id.destination);

        jdate.setTypeface(Roboto_Regular);
        search.setTypeface(Roboto_Bold);
        sourceStation.setTypeface(Roboto_Regular);
        destinationStation.setTypeface(Roboto_Regular);

        mProgressbar = (ProgressBar)findViewById(R.id.progressBar);

        // One adapter serves both fields, so source and destination suggestions come from the same
        // list.
        final Stationautocompleteadapter adapter=new Stationautocompleteadapter(this,R.layout.auto_complete_layout);

        sourceStation.setAdapter(adapter);
        destinationStation.setAdapter(adapter);

        sourceStation.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

                // The field receives the code, a space and the full name. The search later splits
                // on whitespace and keeps the first token, so "ABC Some Station" sends "ABC".
                sourceStation.setText(adapter.getItem(position).getCode()+" "+adapter.getItem(position).getFullname());
                source_stationcode=adapter.getItem(position).getCode();
            }


        });

        destinationStation.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

                destinationStation.setText(adapter.getItem(position).getCode()+" "+adapter.getItem(position).getFullname());
                dest_stationcode=adapter.getItem(position).getCode();
            }

        });


        calender.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(View v) {

                // The picker opens first, and the keyboard is then hidden using the tapped view's
                // window token.
                datePicker(v);
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(
                        v.getWindowToken(), 0);
            }
        });

        search.setOnClickListener(new SearchClickListener());




    }


    /**
     * Builds the class spinner from the given codes, skipping null and empty entries. For example,
     * {"A", null, "C"} gives a spinner showing A and C. It writes into classsp, so that view must
     * already be set before this runs.
     */
    private void loadClassspinner(String [] classcodes)
    {

        List list = new ArrayList();
        for (String temp : classcodes)
        {

            if(temp!=null&&temp.length()>0)
            {


                list.add(temp);
            }
        }

        spinnerclassAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,(String[])list.toArray(new String[list.size()]));

        classsp.setAdapter(spinnerclassAdapter);
    }

    /**
     * Handles the search button: it validates the inputs, builds the API URL and queues the
     * request whose reply is handled by the two nested listeners.
     */
    class SearchClickListener implements View.OnClickListener
    {
        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View v) {

            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(
                    v.getWindowToken(), 0);


            // The checks run in order (source, destination, date); only the first empty field gets
            // a toast, and no request is sent.
            if(sourceStation.getText().toString()==""||sourceStation.getText().length()==0)
            {
                Toast.makeText(getApplicationContext(),"Enter source name",Toast.LENGTH_SHORT).show();
            }else
            if(destinationStation.getText().toString()==""||destinationStation.getText().length()==0)
            {

                Toast.makeText(getApplicationContext(),"Enter destination name",Toast.LENGTH_SHORT).show();

            }else
            if(jdate.getText().toString()==""||jdate.getText().length()==0)
            {

                Toast.makeText(getApplicationContext(),"Pick date please",Toast.LENGTH_SHORT).show();

            }else {


                // Any exception while building or queueing the request is only printed, so the
                // user gets no message.
                try {
                    // Only the first whitespace-separated token of each field is sent: the code of a
                    // picked "code name" suggestion, or the code as typed.
                    String[] sourcesplit = sourceStation.getText().toString().split("\\s+");
                    String[] destsplit = destinationStation.getText().toString().split("\\s+");

                    String date=jdate.getText().toString();

                    String apiKey = "YOUR_API_KEY";
                    String REQ_URL = LorreroConst.RAIL_API_URL + "v2/between/source/" + sourcesplit[0] + "/dest/" + destsplit[0] + "/date/" + dateforrequest + "/apikey/" + apiKey + "/";
                    // the API key is masked so it does not end up in the log
                    Log.d("REQUESTURL", REQ_URL.replace(apiKey, "****"));
                    // The progress bar is shown before queueing, and both the response and error
                    // listeners hide it again.
                    mProgressbar.setVisibility(View.VISIBLE);
                    // Every search tap reuses the app's one Volley queue.
                    RequestQueue queue = LorreroQueue.get(Trainbetweenstations.this);
                    // The URL-only StringRequest constructor issues a GET, and the reply body is
                    // handed to SearchResponseListener as a String.
                    StringRequest classRequest = new StringRequest(REQ_URL, new SearchResponseListener(), new SearchErrorListener());

                    queue.add(classRequest);

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

        }
        /**
         * Reads response_code from the JSON reply and branches on it. Only "200" opens the results
         * screen, passing the whole unparsed body as the "trainbtwstationsinfo" extra, so that
         * screen parses it again. Each other known code shows its own toast.
         */
        class SearchResponseListener implements Response.Listener<String>
        {
            @SuppressLint("WrongConstant")
            @Override
            public void onResponse(String response)
            {

                mProgressbar.setVisibility(View.GONE);
                try {

                    JSONObject requestJsonObj=new JSONObject(response);
                    String response_code=requestJsonObj.getString("response_code");

                    // The code is compared as a string. If the field is missing or the body is not
                    // JSON, an exception is thrown, caught below and shown as "Try Again".
                    if (response_code.equals("200"))
                    {
                        Intent intent = new Intent(getApplicationContext(),TrainsbtwstationData.class);
                        intent.putExtra("trainbtwstationsinfo", response);
                        startActivity(intent);
                    }
                    else
                    if (response_code.equals("410"))
                    {
                        Toast.makeText(getApplicationContext(),"Some server error, try again",Toast.LENGTH_SHORT).show();
                    }
                    else
                    if (response_code.equals("510"))
                    {
                        Toast.makeText(getApplicationContext(),"Train not scheduled to run on the given date",Toast.LENGTH_SHORT).show();

                    }
                    else
                    if(response_code.equals("404")){

                        Toast.makeText(getApplicationContext(),"Service Down / Source not responding",Toast.LENGTH_SHORT).show();
                    }else
                    if(response_code.equals("204"))
                    {

                        Toast.makeText(getApplicationContext(),"Sorry, Railway Server Busy, Try Again",Toast.LENGTH_SHORT).show();
                    }
                    else {

                        Toast.makeText(getApplicationContext(),"Try Again",Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_SHORT).show();
                }
            }
        }
        /**
         * On a network or HTTP failure, this shows a toast, hides the progress bar and calls
         * onBackPressed, which closes the search form altogether.
         */
        class SearchErrorListener implements Response.ErrorListener
        {
            @SuppressLint("WrongConstant")
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Toast.makeText(getApplicationContext(),"Server Error Try Again",Toast.LENGTH_SHORT).show();
                mProgressbar.setVisibility(View.GONE);
                onBackPressed();
            }
        }
    }





    //on Requesting from a particular class the Response Listener

    class ClassesResponseListener implements Response.Listener<String>
    {
        /**
         * Reads the "classes" array inside the reply's "train" object. It keeps the code of each
         * class whose "available" value is "Y", then fills the class spinner.
         */
        @Override
        public void onResponse(String response)
        {
            try {

                JSONObject Class_response=new JSONObject(response);

                JSONObject train=Class_response.getJSONObject("train");
                JSONArray classes=train.getJSONArray("classes");

                // Both arrays are sized to the class count, so classcode keeps a null slot
                // wherever a class is unavailable. For example, availability Y, N, Y gives codes
                // at 0 and 2 and null at 1. loadClassspinner later drops those nulls.
                available=new String[classes.length()];
                classcode=new String[classes.length()];

                for(int i=0;i<classes.length();i++)
                {
                    JSONObject classdetails=classes.getJSONObject(i);

                    available[i]=classdetails.getString("available");
                    if(available[i].equals("Y")) {
                        classcode[i] = classdetails.getString("class-code");
                    }


                }
                loadClassspinner(classcode);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //on Error Listener

    class ClassesErrorListener implements Response.ErrorListener
    {
        /**
         * Same handling as the search error: a toast, then the screen is closed through
         * onBackPressed.
         */
        @SuppressLint("WrongConstant")
        @Override
        public void onErrorResponse(VolleyError error)
        {
            Toast.makeText(getApplicationContext(),"Server Error Try Again",Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
    }



    /**
     * Shows the picker dialog under the tag "date"; the chosen date comes back later through
     * onDateSet, not as a return value.
     */
    public void datePicker(View view)
    {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "date");



    }

    /**
     * Formats the Calendar in the device locale's medium date style into the date field; the
     * picker path goes through showDate instead.
     */
    private void setDate(final Calendar calendar)
    {
        final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);

        jdate.setText(dateFormat.format(calendar.getTime()));

    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        newYear=year;
        // DatePicker months are 0-based, so March arrives as 2 and is stored as 3.
        newMonth=monthOfYear+1;
        newDay=dayOfMonth;

        showDate(newYear,newMonth,newDay);
    }
    private void showDate(int year, int monthOfYear, int dayOfMonth)
    {
        String mon,date;

        mon = String.valueOf(monthOfYear);
        date = String.valueOf(dayOfMonth);

        if(mon.length() == 1)
        {
            mon = "0" + monthOfYear;
        }

        if(date.length() == 1)
        {
            date = "0" + dayOfMonth;

        }


        // The shown and requested dates share the day-month-year form with a hyphen between parts,
        // e.g. day 5 and month 3 give "5-3-" followed by the year. The padded mon and date
        // values built above are not used here.
        dateforshow=dayOfMonth+"-"+monthOfYear+"-"+year;
        dateforrequest=dayOfMonth+"-"+monthOfYear+"-"+year;
        jdate.setText(dateforshow);
    }

    /**
     * The fragment is a static nested class so the system can recreate it. It reaches the listener
     * by casting its activity, which throws ClassCastException if the host does not implement
     * OnDateSetListener.
     */
    public static class DatePickerFragment extends DialogFragment
    {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            // The dialog opens on today's date, read from the device's default Calendar.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), ((DatePickerDialog.OnDateSetListener) getActivity()), year, month, day);

        }
    }



    /**
     * Calls finish after the default back handling; both error listeners rely on this to leave the
     * screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    //TOOLBAR
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main,menu);
        return true;
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity. Share sends plain text holding a store link built from the
        // package name. Rate opens the store page. Privacy opens Privacy_Policy_activity. Contact
        // opens a mail chooser, and any other item is passed to the superclass.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;

            case R.id.share:
                Intent shareintent = new Intent(Intent.ACTION_SEND);
                shareintent.setType("text/plain");
                // The package name is appended so the shared link points at this app's own store
                // listing.
                String sharebody = "Hi! I'm using a fabulous Indian Rail Enquiry application. Check it out: https://play.google.com/store/apps/details?id=" + context.getPackageName()+"&hl=en";
                shareintent.putExtra(Intent.EXTRA_TEXT, sharebody);
                shareintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(Intent.createChooser(shareintent, "Share with Friends"));
                return true;

            case R.id.rate:
                Intent rateintent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                rateintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                rateintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(rateintent);
                return true;
            case  R.id.privacy:
                Intent privacyintent = new Intent(Trainbetweenstations.this,Privacy_Policy_activity.class);
                privacyintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(privacyintent);
                return true;
            case R.id.contact:
                Intent mailIntent = new Intent(Intent.ACTION_SEND);
                mailIntent.setType("message/rfc822");
                mailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"support@mailhost.example"});
                mailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                mailIntent.putExtra(Intent.EXTRA_TEXT, "");

                // If no app can take the mail intent, the ActivityNotFoundException is caught and
                // nothing is shown, but the item still counts as handled.
                try {
                    startActivity(Intent.createChooser(mailIntent, "Send mail..."));

                } catch (android.content.ActivityNotFoundException ex)
                {

                }
                return true;



            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //IS ONLINE
    public boolean isOnline()
    {
        // The result is true only when an active network exists and is connected or connecting. A
        // null NetworkInfo means no active network, so the method returns false. onCreate uses it
        // to decide whether to load the banner.
        ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo =cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
        {
            return true;
        }
        return false;
    }



}
