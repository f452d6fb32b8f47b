/*
 * Collects a train, source and destination stations, a journey date, a class and a quota, and asks
 * the rail API whether seats are free. On search, the first empty field shows a toast and stops;
 * otherwise sendRequest builds a URL from the first word of each field and sends it through the
 * app's shared Volley queue. A reply whose "response_code" is "200" opens SeatInfo with the raw
 * JSON, and any other reply shows "Not found". When the screen opens with a train already named,
 * loadClassdata fetches that train's route and fills the static available and classcode arrays.
 * The date comes back from DatePickerFragment through onDateSet on this activity, which writes it
 * as DD-MM-YYYY.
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class Seatavailability extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Set only when a destination is picked from the suggestion list. Typing the name by hand
     * leaves it null; sendRequest reads the code from the field instead.
     */
    String dest_stationcode;
    Spinner classsp, quotasp;
    AutoCompleteTextView sourceStation, destinationStation;
    EditText jdate, destinationstn, sourcestn;
    Button search;
    String stationcode, trainNumber, trainname;
    AutoCompleteTextView acTextView;
    /**
     * Words of the train field split on single spaces; element 0 is sent as the train number. It
     * is rewritten on preload, on picking a suggestion and again on each search.
     */
    String[] trainnumbers;
    Context context;
    ImageView calender;
    private Toolbar animtoolbar;
    /**
     * Hold the codes taken from a picked suggestion; sendRequest builds its URL from the field
     * text, not from these.
     */
    String train_number, source_stationcode;
    /**
     * The month is stored 1-based, one more than the value DatePicker reports.
     */
    int newYear, newMonth, newDay;
    ProgressBar mProgressbar;
    RelativeLayout layout;
    @SuppressWarnings("FieldCanBeLocal")
    private AppCompatTextView txt_toolbar_title;
    ArrayAdapter<String> spinnerclassAdapter;
    /**
     * Shared by every instance and filled by TrainClassResponseListener, one slot per entry of the
     * train's "classes" array.
     */
    static public String[] available;
    /**
     * Holds {"none"} until a route reply arrives; afterwards slot i is null when class i is not
     * marked "Y".
     */
    public static String[] classcode = {"none"};
    /**
     * Date text in DD-MM-YYYY form, written by showDate and also put in the date field.
     */
    String dateforrequest;
    TextView txt_train_header, txt_from_header, txt_to_header, txt_date_header, txt_class_header, txt_quato_header;
    private ArrayList<String> classcodedata;

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode moves the window instead of resizing it, so the focused field stays visible
        // above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.seat_availability_activity1);
        context = this;

        animtoolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(animtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);



        AdRequest adRequest = new AdRequest.Builder().build();
        layout = (RelativeLayout) findViewById(R.id.adView);
        // The banner is added only when a network is up and ads are switched on; any exception
        // from ad setup is dropped so the form still loads, and offline the ad container is
        // hidden.
        if (isOnline()) {
            if (LorreroConst.isActive_adMob) {
                try {
                    AdView adView = new AdView(this);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(LorreroConst.BANNER_AD_PUB_ID);
                    layout.addView(adView);
                    adView.loadAd(adRequest);

                } catch (Exception ignored) {

                }

            }
        } else {
            layout.setVisibility(View.GONE);
        }


        txt_toolbar_title = (AppCompatTextView) findViewById(R.id.txt_toolbar_title);
        Typeface Roboto_Medium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        txt_toolbar_title.setTypeface(Roboto_Medium);


        Typeface Roboto_Bold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");

        Typeface Roboto_Regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

        jdate = (EditText) findViewById(R.id.dateofjourney);
        calender = (ImageView) findViewById(R.id.pickdate);
        search = (Button) findViewById(R.id.search);

        classsp = (Spinner) findViewById(R.id.classcode_spinner);
        quotasp = (Spinner) findViewById(R.id.quota_spinner);

        classcodedata = new ArrayList<>();

        final AutoCompleteTextView trainNameField = (AutoCompleteTextView) findViewById(R.id.trainnames);
        sourceStation = (AutoCompleteTextView) findViewById(R.id.source);
        destinationStation = (AutoCompleteTextView) findViewById(R.id.destination);

        mProgressbar = (ProgressBar) findViewById(R.id.progressBar);

        // One adapter serves both station fields, so both show the same kind of suggestion rows.
        final Stationautocompleteadapter stationAdapter = new Stationautocompleteadapter(Seatavailability.this, R.layout.auto_complete_layout);
        sourceStation.setAdapter(stationAdapter);
        destinationStation.setAdapter(stationAdapter);

        // The launching intent must carry a "trainname" extra; an empty value means no train was
        // chosen beforehand.
        String trainFound = getIntent().getStringExtra("trainname");

        if (trainFound.equals("")) {
            trainNameField.setHint("Search train here");
        } else {
            trainNameField.setText(trainFound);
            trainnumbers = trainNameField.getText().toString().split(" ");
            // For a preset text such as "12345 ABC EXP", the split gives "12345", which is sent to
            // fetch that train's classes.
            loadClassdata(trainnumbers[0]);
        }

        txt_train_header = (TextView) findViewById(R.id.txt_train_header);
        txt_from_header = (TextView) findViewById(R.id.txt_from_header);
        txt_to_header = (TextView) findViewById(R.id.txt_to_header);
        txt_date_header = (TextView) findViewById(R.id.txt_date_header);
        txt_class_header = (TextView) findViewById(R.id.txt_class_header);
        txt_quato_header = (TextView) findViewById(R.id.txt_quato_header);


        txt_train_header.setTypeface(Roboto_Regular);
        txt_from_header.setTypeface(Roboto_Regular);
        txt_to_header.setTypeface(Roboto_Regular);
        txt_date_header.setTypeface(Roboto_Regular);
        txt_class_header.setTypeface(Roboto_Regular);
        txt_quato_header.setTypeface(Roboto_Regular);

        jdate.setTypeface(Roboto_Regular);
        search.setTypeface(Roboto_Medium);
        trainNameField.setTypeface(Roboto_Regular);
        sourceStation.setTypeface(Roboto_Regular);
        destinationStation.setTypeface(Roboto_Regular);


        // Tapping the date field opens the picker instead of typing, and the keyboard is hidden so
        // it does not cover the dialog.
        jdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker(view);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The clicked view's window is used, as getCurrentFocus() can return null.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });

        final TrainAutocompleteAdapter trainAdapter = new TrainAutocompleteAdapter(Seatavailability.this, R.layout.auto_complete_layout);
        trainNameField.setAdapter(trainAdapter);

        // The class spinner lists the fixed classdata resource array; the picked item text is sent
        // unchanged as the class.
        spinnerclassAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.classdata));
        classsp.setAdapter(spinnerclassAdapter);


        // Quota items may hold more than one word; only the first word is sent.
        ArrayAdapter<String> quotareservation = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.quotadata));
        quotasp.setAdapter(quotareservation);


        sourceStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String code, sname = "none";
                // The visible field shows the code and the full station name, and the request
                // takes the code from its start.
                sname = stationAdapter.getItem(i).getFullname();
                code = stationAdapter.getItem(i).getCode();
                sourceStation.setText(code + " " + sname);
                // Keeps the bare code of the picked source.
                source_stationcode = stationAdapter.getItem(i).getCode();

            }
        });

        // Picking a train rewrites the field as "number name" and refreshes trainnumbers; it does
        // not fetch class data, which happens only for a preset train.
        trainNameField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String code, tname;
                tname = trainAdapter.getItem(i).getName();
                trainNumber = trainAdapter.getItem(i).getNumber();
                trainNameField.setText(trainNumber + " " + tname);
                train_number = trainAdapter.getItem(i).getNumber();
                trainnumbers = trainNameField.getText().toString().split(" ");
                Toast.makeText(getApplicationContext(), "dfdsf" + trainnumbers[0], Toast.LENGTH_LONG);
            }
        });

        // Same steps as the source field, for the destination.
        destinationStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String code, sname;
                sname = stationAdapter.getItem(i).getFullname();
                code = stationAdapter.getItem(i).getCode();
                destinationStation.setText(code + " " + sname);
                dest_stationcode = stationAdapter.getItem(i).getCode();
            }
        });

        // The calendar icon opens the same picker as the date field.
        calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                datePicker(view);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            }
        });

        // Fields are checked in order: train, source, destination, date, class, quota. A text
        // field counts as empty when its length is zero.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                if (trainNameField.getText().toString() == "" || trainNameField.getText().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Enter train name or number", Toast.LENGTH_SHORT).show();
                } else if (sourceStation.getText().toString() == "" || sourceStation.getText().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Select Source", Toast.LENGTH_SHORT).show();

                } else if (destinationStation.getText().toString() == "" || destinationStation.getText().length() == 0) {

                    Toast.makeText(getApplicationContext(), "Enter Destination", Toast.LENGTH_SHORT).show();
                } else if ((jdate.getText().toString() == "") || (jdate.getText().length() == 0)) {
                    Toast.makeText(getApplicationContext(), "Select Date", Toast.LENGTH_SHORT).show();

                } else if (classsp.getSelectedItem().toString() == "") {

                    Toast.makeText(getApplicationContext(), "Select Class", Toast.LENGTH_SHORT).show();
                } else if (quotasp.getSelectedItem().toString() == "") {
                    Toast.makeText(getApplicationContext(), "Select Quota", Toast.LENGTH_SHORT).show();
                } else {
                    // The request takes the first word of each field: the train number and the
                    // station codes, picked or typed.
                    trainnumbers = trainNameField.getText().toString().split(" ");
                    sendRequest();

                }

            }
        });
    }

    /**
     * Queues a GET for route/train/<trainno>; a reply goes to TrainClassResponseListener, which
     * fills the static class arrays, and a failure goes to TrainClassErrorListener, which leaves
     * the screen. Exceptions while building the request are printed and dropped.
     */
    private void loadClassdata(String trainno) {
        try {
            RequestQueue queue = LorreroQueue.get(this);
            // Each call reuses the app's one Volley queue. Both listeners run on the main thread.
            StringRequest request = new StringRequest(LorreroConst.RAIL_API_URL + "route/train/" + trainno + "/apikey/YOUR_API_KEY/", new TrainClassResponseListener(), new TrainClassErrorListener());
            queue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ResourceType")
    private void loadClassspinner(String[] crr) {
        List<String> list = new ArrayList<>();
        for (String crr1 : crr) {
            if (crr1 != null && crr1.length() > 0) {
                list.add(crr1);
            }
        }
        spinnerclassAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.classdata));
        classsp.setAdapter(spinnerclassAdapter);

    }

    /**
     * The picked date arrives in onDateSet, because the fragment uses its host activity as the
     * listener.
     */
    public void datePicker(View view) {
        final DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "date");
    }

    /**
     * Uses the locale's medium date style, which is a different text from the DD-MM-YYYY form
     * showDate writes.
     */
    private void setDate(final Calendar calendar) {
        final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        jdate.setText(dateFormat.format(calendar.getTime()));
    }

    @Override
    public void onDateSet(final DatePicker view, final int year, final int month,
                          final int day) {
        newYear = year;
        // DatePicker counts months from 0, so a reported 2 becomes 3 for March.
        newMonth = month + 1;
        newDay = day;

        showDate(newYear, newMonth, newDay);
    }

    /**
     * Pads a one-digit month or day with a leading zero, so 7 becomes "07", then joins them as
     * day-month-year with hyphens.
     */
    private void showDate(final int year, final int month, final int day) {
        String m = String.valueOf(month);
        String d = String.valueOf(day);
        if (m.length() == 1) {
            m = "0" + month;
        } else
            m = String.valueOf(month);

        if (d.length() == 1) {
            d = "0" + day;

        } else
            d = String.valueOf(day);
        // This exact text is what sendRequest later reads from the date field and puts in the URL.
        dateforrequest = d + "-" + m + "-" + year;
        jdate.setText(dateforrequest);
    }

    @SuppressLint("WrongConstant")
    private void sendRequest() {
        try {
            // Only the first whitespace-separated token of each station field is sent.
            String[] source = sourceStation.getText().toString().split("\\s+");
            String[] dest = destinationStation.getText().toString().split("\\s+");
            // The date is sent as displayed, so it must already be in the DD-MM-YYYY form the
            // picker writes.
            String jdates = jdate.getText().toString();
            String classchosen = classsp.getSelectedItem().toString();
            String quotachosen = quotasp.getSelectedItem().toString();
            String[] qutarr = quotachosen.split("\\s+");

            String requesturl = LorreroConst.RAIL_API_URL + "v2/check-seat/train/" + trainnumbers[0] + "/source/" + source[0] +
                    "/dest/" + dest[0] + "/date/" + jdates + "/class/" + classchosen + "/quota/" + qutarr[0] + "/apikey/YOUR_API_KEY/";

            Log.d("REQUESTURL", requesturl);

            // Shown before the request is queued; both seat listeners hide it.
            mProgressbar.setVisibility(View.VISIBLE);

            final RequestQueue queue = LorreroQueue.get(this);

            StringRequest stringRequest = new StringRequest(requesturl, new SeatCheckResponseListener(), new SeatCheckErrorListener());

            queue.add(stringRequest);


        } catch (Exception e) {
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

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    @SuppressLint("WrongConstant")
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.rate:
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                startActivity(i);
                return true;

            case R.id.privacy:
                Intent intent2 = new Intent(this, Privacy_Policy_activity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                return true;

            case R.id.share:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a fabulous Indian Rail Enquiry application." +
                        " Check it out: " +
                        "https://play.google.com/store/apps/details?id="
                        + context.getPackageName() + "&hl=en");

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(Intent.createChooser(intent, "Share with Friends"));

                return true;

            case R.id.contact:

                Intent emailIntent = new Intent(
                        android.content.Intent.ACTION_SEND);

                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                        new String[]{"contact@railapp.example"});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

                try {
                    startActivity(Intent.createChooser(emailIntent,
                            "Send mail..."));
                    return true;
                } catch (ActivityNotFoundException ex) {
                    return true;
                }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns false when there is no active network, and true while it is connected or still
     * connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Opens on today's date. It must be a static class so the framework can re-create it. It casts
     * its host to OnDateSetListener, so only an activity that implements that interface can show
     * it.
     */
    public static class DatePickerFragment extends DialogFragment {

        @Override
        @SuppressLint("WrongConstant")
        public Dialog onCreateDialog(final Bundle savedInstanceState) {

            final Calendar calendar = Calendar.getInstance();
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(
                    getActivity(), (DatePickerDialog.OnDateSetListener) getActivity(), yy, mm, dd);
        }


    }

    /**
     * Hides the progress bar and parses the reply. A "response_code" of "200" opens SeatInfo with
     * the whole reply under "seatinfo", and the return skips the toast. Any other code, or a reply
     * that is not valid JSON, falls through to "Not found".
     */
    class SeatCheckResponseListener implements Response.Listener<String> {
        @SuppressLint("WrongConstant")
        @Override
        public void onResponse(String response) {

            mProgressbar.setVisibility(View.GONE);

            try {
                try {

                    JSONObject jsonresponse = new JSONObject(response);
                    String response_code = jsonresponse.getString("response_code");

                    if (response_code.equals("200")) {
                        Intent intent = new Intent(getApplicationContext(), SeatInfo.class);
                        intent.putExtra("seatinfo", response);
                        startActivity(intent);
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(Seatavailability.this, "Not found", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shows a toast, hides the progress bar and leaves the screen through onBackPressed.
     */
    class SeatCheckErrorListener implements Response.ErrorListener {

        @SuppressLint("WrongConstant")
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(getApplicationContext(), "Server Error Try Again", Toast.LENGTH_SHORT).show();

            mProgressbar.setVisibility(View.GONE);
            onBackPressed();
        }
    }

    /**
     * Reads train.classes from the reply. For entries marked available "Y", "N", "Y", classcode
     * becomes [code0, null, code2]. An exception part way through the loop is printed and leaves
     * the arrays partly filled.
     */
    class TrainClassResponseListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {

            try {
                JSONArray jArray = null;

                try {
                    JSONObject jsonresponse = new JSONObject(response);
                    JSONObject trainobj = jsonresponse.getJSONObject("train");

                    jArray = trainobj.getJSONArray("classes");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The arrays hold one slot for each entry of "classes". If parsing failed above,
                // jArray is null, and sizing them throws.
                available = new String[jArray.length()];
                classcode = new String[jArray.length()];

                for (int i = 0; i < jArray.length(); i++) {

                    JSONObject object = jArray.getJSONObject(i);

                    available[i] = object.getString("available");


                    // The match is exact and case-sensitive; any other value leaves classcode[i]
                    // null.
                    if (available[i].equals("Y")) {
                        classcode[i] = object.getString("class-code");

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Any failure to fetch the route shows a toast and closes the screen.
     */
    class TrainClassErrorListener implements Response.ErrorListener {

        @SuppressLint("WrongConstant")
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(getApplicationContext(), "Server Error Try Again", Toast.LENGTH_SHORT).show();

            onBackPressed();
        }
    }
}
