/*
 * Collects a fare query (train, source and destination stations, age, class, quota and journey
 * date) and sends it as one Volley GET request. On a 200 response code it opens TrainfareInfo with
 * the raw JSON; any other outcome shows a toast. Picking from the station and train dropdowns
 * rewrites each field as "code name", because the search keeps only the first token of each field.
 * The date picker fragment calls back into the activity through onDateSet, which writes a
 * dd-MM-yyyy date into the date field. A banner ad is added only when the device is online, and
 * the options menu opens privacy, mail, rating and sharing screens.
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
import lorrero.indian.rail.enquiry.adapter.TrainAutocompleteAdapter;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnDateSetListener so that DatePickerFragment can cast its host activity to the
 * listener and deliver the picked date here.
 */
public class Trainfare extends AppCompatActivity implements
        DatePickerDialog.OnDateSetListener {
    Context context;
    AutoCompleteTextView sourceStation, destinationStation;
    EditText jdate, age;
    TextView txt_from_header, txt_to_header, txt_train_header, txt_date_header, txt_age_header,
            txt_quato_header, txt_class_header;
    ImageView calender;
    Button search;
    RelativeLayout layout;
    Spinner classsp, quotasp;
    /**
     * Along with newMonth and newDay, holds the last picked date, with the month already 1-based.
     */
    int newYear;
    int newMonth;
    int newDay;
    /**
     * Holds the zero-padded dd-MM-yyyy string that was last written into the date field.
     */
    String dateforrequest;
    String stationcode;
    /**
     * The station codes and train_number are set only by dropdown picks; the search builds its URL
     * from the fields' text instead.
     */
    String source_stationcode, dest_stationcode, train_number;
    /**
     * Static arrays that ClassAvailabilityListener replaces on each response; "none" is the value
     * before any response.
     */
    public static String[] classcode = {"none"};
    /**
     * Each entry is the "available" flag of the class at the same index in the response's classes
     * array.
     */
    public static String[] available;
    private Toolbar animtoolbar;
    private ArrayList<String> classcodedata;
    ProgressBar mProgressbar;
    String trainNumber, trainName;
    String[] trainnumbers;
    private AppCompatTextView txt_toolbar_title;
    EditText sourcestn, destinationstn;
    String senttrain_name;

    @Override
    @SuppressLint("ResourceType")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // ADJUST_PAN shifts the window so the focused field stays visible when the keyboard opens,
        // rather than resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.trainfare);
        context = this;

        animtoolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(animtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        AdRequest adRequest = new AdRequest.Builder().build();
        layout = (RelativeLayout) findViewById(R.id.adView);
        // The ad is built only when a network is active and the admob flag is on. Any exception
        // while building it is swallowed, so the screen still loads. When offline, the container
        // is hidden so it takes no space.
        if (isOnline()) {
            if (LorreroConst.isActive_adMob) {
                try {
                    AdView adView = new AdView(this);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(LorreroConst.BANNER_AD_PUB_ID);
                    layout.addView(adView);
                    adView.loadAd(adRequest);
                } catch (Exception e) {
                }
            }
        } else {
            layout.setVisibility(View.GONE);
        }

        txt_toolbar_title = (AppCompatTextView) findViewById(R.id.txt_toolbar_title);

        // createFromAsset throws if the asset file is missing, so these names must match files in
        // the app's assets.
        Typeface Typeface_medium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        txt_toolbar_title.setTypeface(Typeface_medium);
        Typeface tf_bold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        Typeface tf_regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

        jdate = (EditText) findViewById(R.id.dateofjourney);
        calender = (ImageView) findViewById(R.id.pickdate);
        search = (Button) findViewById(R.id.search);
        quotasp = (Spinner) findViewById(R.id.quota_spinner);
        classsp = (Spinner) findViewById(R.id.class_spinner);
        age = (EditText) findViewById(R.id.age);
        classcodedata = new ArrayList<>();

        final AutoCompleteTextView trainNames = (AutoCompleteTextView) findViewById(R.id.trainnames);
        sourceStation = (AutoCompleteTextView) findViewById(R.id.source);
        destinationStation = (AutoCompleteTextView) findViewById(R.id.destination);

        //-----------textview------------
        txt_train_header = (TextView) findViewById(R.id.txt_train_header);
        txt_from_header = (TextView) findViewById(R.id.txt_from_header);
        txt_to_header = (TextView) findViewById(R.id.txt_to_header);
        txt_age_header = (TextView) findViewById(R.id.txt_age_header);
        txt_date_header = (TextView) findViewById(R.id.txt_date_header);
        txt_class_header = (TextView) findViewById(R.id.txt_class_header);
        txt_quato_header = (TextView) findViewById(R.id.txt_quato_header);

         /* -------Setting Fonts ------*/
        txt_train_header.setTypeface(tf_regular);
        txt_from_header.setTypeface(tf_regular);
        txt_to_header.setTypeface(tf_regular);
        txt_age_header.setTypeface(tf_regular);
        txt_date_header.setTypeface(tf_regular);
        txt_class_header.setTypeface(tf_regular);
        txt_quato_header.setTypeface(tf_regular);

        jdate.setTypeface(tf_regular);
        search.setTypeface(tf_bold);
        age.setTypeface(tf_regular);

        trainNames.setTypeface(tf_regular);
        sourceStation.setTypeface(tf_regular);
        destinationStation.setTypeface(tf_regular);


        // An empty "trainname" extra only sets the hint. Any other value prefills the train field,
        // and its first space-separated token then becomes the train number in the request.
        Intent data = getIntent();
        String trainnamedata = data.getStringExtra("trainname");
        if (trainnamedata.equals("")) {
            trainNames.setHint("Search train here");


        } else {
            trainNames.setText(trainnamedata);
        }


        mProgressbar = (ProgressBar) findViewById(R.id.progressBar);


        // A single adapter feeds both station fields, and each click listener reads the picked
        // item from that adapter's current filtered list by position.
        final Stationautocompleteadapter stationAdapter = new Stationautocompleteadapter(this, R.layout.auto_complete_layout);
        sourceStation.setAdapter(stationAdapter);
        destinationStation.setAdapter(stationAdapter);
        final TrainAutocompleteAdapter trainAdapter = new TrainAutocompleteAdapter(this, R.layout.auto_complete_layout);
        trainNames.setAdapter(trainAdapter);

        // The request uses only the first word of the selected entry, so each entry in these
        // string arrays must start with its code.
        ArrayAdapter<String> quotaadpt = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.quotadata));
        quotasp.setAdapter(quotaadpt);

        ArrayAdapter<String> classadpt = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.classdata));
        classsp.setAdapter(classadpt);


        sourceStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, picking code "ABC" with the name "Some Station" sets the text to
                // "ABC Some Station", and the search's whitespace split then yields "ABC".
                sourceStation.setText(stationAdapter.getItem(position).getCode() + " " + stationAdapter.getItem(position).getFullname());
                source_stationcode = stationAdapter.getItem(position).getCode();

            }
        });

        trainNames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                trainName = trainAdapter.getItem(position).getName();
                trainNumber = trainAdapter.getItem(position).getNumber();

                // The text is rebuilt as "number name" so the search's split puts the train number
                // at index 0.
                trainNames.setText(trainNumber + " " + trainName);
                // Holds the same value as trainNumber and is kept in its own field.
                train_number = trainAdapter.getItem(position).getNumber();


            }
        });

        destinationStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                destinationStation.setText(stationAdapter.getItem(position).getCode() + " "
                        + stationAdapter.getItem(position).getFullname());

                // Only a selection from the dropdown sets this code; the search reads the field.
                dest_stationcode = stationAdapter.getItem(position).getCode();
            }
        });


        calender.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden once the dialog is requested, so it does not cover the
                // picker.
                datePicker(v);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // hide keyboard
            }
        });


        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress bar is cleared only by the response or error listener once Volley
                // answers.
                mProgressbar.setVisibility(View.VISIBLE);

                // Stored in a field so the response listener forwards the train text exactly as it
                // was at click time.
                senttrain_name = trainNames.getText().toString();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // hide keyboard

                try {

                    // The train text is split on single spaces and the other fields on any
                    // whitespace run. For "12345 Some Express", trainnumbers[0] is "12345".
                    trainnumbers = senttrain_name.split(" ");
                    String[] source = sourceStation.getText().toString().split("\\s+");
                    String[] destination = destinationStation.getText().toString().split("\\s+");
                    // The date goes into the path as typed; after a pick it is the dd-MM-yyyy form
                    // written by showDate.
                    String date_of_journey = jdate.getText().toString();
                    String[] quotadata = quotasp.getSelectedItem().toString().split("\\s+");

                    // The request path takes only the first whitespace-separated token of each
                    // input. For the train this is the number, because the train field's text is
                    // "number name". For the stations it is the code, as a picked field reads
                    // "code name". For class and quota it is the leading word of the selected
                    // spinner entry.
                    String url_request = LorreroConst.RAIL_API_URL + "v2/fare/train/" +
                            trainnumbers[0] + "/source/" + source[0] + "/dest/" +
                            destination[0] + "/age/" + age.getText().toString() + "/pref/" + classsp.getSelectedItem().toString().split(" ")[0] +
                            "/quota/" + quotadata[0] + "/date/" + date_of_journey + "/apikey/YOUR_API_KEY/";

                    // Logs the full request path under the tag REQUESTURL.
                    Log.d("REQUESTURL", url_request);
                    // This constructor takes no method argument, so Volley sends a GET. Both
                    // listeners are inner classes of this click listener, which lets them reach
                    // senttrain_name and the progress bar.
                    StringRequest train_fare_request = new StringRequest(url_request,
                            new TrainfareResponseListener(), new TrainfareErrorListener());

                    // Every search click reuses the app's one Volley queue.
                    RequestQueue trainfarequeue = LorreroQueue.get(Trainfare.this);
                    trainfarequeue.add(train_fare_request);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } // onClick Trainfare

            // Maps the API's response_code field to an action: 200 opens the result screen, and
            // each other listed code shows its own message.
            class TrainfareResponseListener implements Response.Listener<String> {

                @Override
                public void onResponse(String response) {
                    // Hiding the progress bar first leaves it hidden whichever branch runs below.
                    mProgressbar.setVisibility(View.GONE);
                    try {

                        // JSONObject.getString also turns a numeric code into text, so 200 and
                        // "200" both match. A missing key or malformed body throws a JSONException
                        // and leads to the "Try Again" toast.
                        JSONObject jsonresponse = new JSONObject(response);
                        String responsecode = jsonresponse.getString("response_code");
                        if (responsecode.equals("200")) {

                            // TrainfareInfo gets the unparsed response string and does the parsing
                            // itself. The train text goes with it as the "trainname" extra.
                            Intent intent = new Intent(getApplicationContext(), TrainfareInfo.class);
                            intent.putExtra("trainfares", response);
                            intent.putExtra("trainname", senttrain_name);
                            startActivity(intent);
                        } else if (responsecode.equals("410")) {
                            Toast.makeText(getApplicationContext(),

                                    "Flushed PNR / PNR not yet generated", Toast.LENGTH_SHORT).show();
                        } else if (responsecode.equals("510")) {
                            Toast.makeText(getApplicationContext(),

                                    "Train not scheduled to run on the given date", Toast.LENGTH_SHORT).show();
                        } else if (responsecode.equals("404")) {
                            Toast.makeText(getApplicationContext(),

                                    "Service Down / Source not responding", Toast.LENGTH_SHORT).show();
                        } else if (responsecode.equals("204")) {
                            Toast.makeText(getApplicationContext(),

                                    "Sorry, Railway Server Busy, Try Again", Toast.LENGTH_SHORT).show();
                        } else if (responsecode.equals("304")) {
                            Toast.makeText(getApplicationContext(),

                                    "Data couldn’t be fetched. No Data available.", Toast.LENGTH_SHORT).show();

                        } else if (responsecode.equals("210")) {
                            Toast.makeText(getApplicationContext(),

                                    "Train doesn’t run today", Toast.LENGTH_SHORT).show();
                        } else if (responsecode.equals("211")) {
                            Toast.makeText(getApplicationContext(),

                                    "Train doesn’t have journey class queried.", Toast.LENGTH_SHORT).show();
                        } else if (responsecode.equals("504")) {
                            Toast.makeText(getApplicationContext(),

                                    "Argument error.", Toast.LENGTH_SHORT).show();
                        } else {

                            // Any code not listed above falls through to this generic message.
                            Toast.makeText(getApplicationContext(),

                                    "Try Again", Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_SHORT).show();
                    }
                } // onResponse
            } // class trainfareresponse listener

            // Runs for Volley failures such as timeouts, no connection or HTTP error statuses, so
            // the body is never parsed on this path.
            class TrainfareErrorListener implements Response.ErrorListener {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Toast.makeText(getApplicationContext(),

                            "Server Error, Try Again", Toast.LENGTH_SHORT).show();
                    // Hidden here as well, because the response listener does not run on failure.
                    mProgressbar.setVisibility(View.GONE);
                }
            }
        }); //click listener
    } // Main Oncreate

    // Date Picker
    public void datePicker(View view) {
        // The fragment is shown under the tag "date" through the support fragment manager, which
        // DatePickerFragment requires as a support DialogFragment.
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "date");
    }

    /**
     * Writes the date in the locale's medium format, which differs from the dd-MM-yyyy form that
     * showDate writes.
     */
    private void setDate(final Calendar Change_cal) {

        String date = DateFormat.getDateInstance(DateFormat.MEDIUM).format(
                Change_cal.getTime());
        this.jdate.setText(date);
    }

    @Override
    public void onDateSet(DatePicker view, int yearE, int monthOfYearE,
                          int dayOfMonthE) {
        newYear = yearE;
        // DatePicker months are 0-based, so adding one gives 1 for January and 12 for December.
        newMonth = monthOfYearE + 1;
        newDay = dayOfMonthE;
        showDate(newYear, newMonth, newDay);

    }

    /**
     * Pads day and month to two digits. For example, day 5 and month 3 become "05-03-" followed by
     * the four-digit year.
     */
    private void showDate(int year, int month, int day) {
        String mon = String.valueOf(month);
        String date = String.valueOf(day);
        if (mon.length() == 1) {
            mon = "0" + month;
        } else {
            mon = String.valueOf(month);
        }
        if (date.length() == 1) {
            date = "0" + day;
        } else {
            date = String.valueOf(day);
        }

        dateforrequest = date + "-" + mon + "-" + year;
        jdate.setText(dateforrequest);

    }

    // Date Picker End
    @Override
    public void onBackPressed() {
        // finish is called after the default back handling.
        super.onBackPressed();
        finish();
    }


    /**
     * Must be a static class so the system can recreate it after a configuration change.
     * onCreateDialog casts the host activity to OnDateSetListener, so a host that does not
     * implement it throws ClassCastException.
     */
    public static class DatePickerFragment extends DialogFragment {

        @SuppressLint("WrongConstant")
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The dialog opens on today's date. Calendar.MONTH is 0-based, which is the same
            // convention DatePickerDialog uses.
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(),
                    (DatePickerDialog.OnDateSetListener) getActivity(), year, month,
                    day);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true makes the inflated menu show in the toolbar.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    } // to make menu visible

    //-- Handling on item click
    //--- events of action bar
    @SuppressLint("WrongConstant")
    @Override

    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {

            case R.id.privacy:
                Intent privacyintent = new Intent(this, Privacy_Policy_activity.class);
                // CLEAR_TOP reuses an existing privacy screen in the task rather than stacking a
                // second one.
                privacyintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(privacyintent);
                return true;

            case R.id.contact:
                // The message/rfc822 type limits the chooser to mail apps. The recipient is
                // prefilled, and the subject and body are left empty.
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{
                                "contact@mail.example"
                        });
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, "");
                // When no app can handle the intent, ActivityNotFoundException is caught and
                // ignored, so the menu item does nothing and the app does not crash.
                try {
                    startActivity(Intent.createChooser(intent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                }

                return true;

            // The toolbar's up arrow, enabled in onCreate, closes this screen.
            case android.R.id.home:
                finish();
                return true;

            case R.id.rate:
                // The store URL is built from this app's package name. NEW_TASK starts the viewer
                // in its own task.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return true;

            case R.id.share:
                // Shares a plain-text message whose link is built from the package name, through a
                // chooser.
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a fabulous Indian Rail Enquiry application. Check it out: https://play.google.com/store/apps/details?id=" + context.getPackageName() + "&hl=en");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(Intent.createChooser(intent, "Share with Friends"));
                return true;

            default:
                // Unhandled items go to the superclass, which returns false for items it does not
                // know.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reads the train.classes array and records each class's "available" flag. When the flag is
     * "Y", it also stores that class's "class-code" at the same index in classcode.
     */
    class ClassAvailabilityListener implements com.android.volley.Response.Listener<String> {

        @Override
        public void onResponse(String response) {
            try {

                JSONArray seatavailable_jarray;
                try {
                    // A parse failure here is logged and leaves the array null, and the outer
                    // catch then handles the loop's failure.
                    JSONObject seatavailableobj = new JSONObject(response);
                    seatavailable_jarray = seatavailableobj.getJSONObject("train").getJSONArray("classes");
                } catch (JSONException e) {
                    e.printStackTrace();
                    seatavailable_jarray = null;
                }

                // Both static arrays are replaced by new ones on every response, so results from
                // an earlier train do not carry over.
                available = new String[response.length()];
                classcode = new String[response.length()];
                for (int i = 0; i < seatavailable_jarray.length(); i++) {
                    JSONObject jobj = null;
                    try {
                        jobj = seatavailable_jarray.getJSONObject(i);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        available[i] = jobj.getString("available");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only classes flagged "Y" get a code, so the slot of an unavailable class
                    // stays null in classcode.
                    if (available[i].equals("Y")) {

                        try {
                            classcode[i] = jobj.getString("class-code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } // succesfully parsed all class in that check if attribute available if available then parse classcode

                } // for loop

            } catch (Exception e) {
                e.printStackTrace();

            }


        }

    } // class class availability listener

    /**
     * Returns true when an active network is connected or connecting. getActiveNetworkInfo returns
     * null when there is no network, and that case gives false.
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
} //end of main activity
