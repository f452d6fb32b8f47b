/*
 * Lets the user choose a date and asks the rail API which trains are cancelled on it. The calendar
 * icon opens a DatePickerFragment, whose dialog reports back to this activity through onDateSet,
 * which writes the date into the text field. The search button's CancelledSearchListener reads
 * that field, builds the request URL from it and queues a string request on the shared
 * LorreroQueue. CancelledResponseListener checks response_code and, on 200, passes the whole raw
 * response to CancelledTrainInfo; other codes and errors become toasts. The progress bar shows
 * from queueing until a response or error arrives.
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
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick a date, asks which trains are cancelled on it and hands the raw response to
 * CancelledTrainInfo.
 */
public class Cancelledtrains extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Holds the date in d-m-yyyy form, either typed in or set by onDateSet; its text goes into the
     * URL as it is.
     */
    EditText canceleddate;
    Button search;
    ImageView calender;
    /**
     * Made visible when a request is queued and hidden by both the response and the error
     * listener.
     */
    ProgressBar mProgressbar;

    Context context;
    RelativeLayout layout;
    private Toolbar animtoolbar;
    private AppCompatTextView txt_toolbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancelled_trains);
        context = this;
        animtoolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(animtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        AdRequest adRequest = new AdRequest.Builder().build();
        layout = (RelativeLayout) findViewById(R.id.adView);
        // The banner is only added when online and ads are switched on; offline, the ad container
        // is hidden.
        if (isOnline()) {
            if (LorreroConst.isActive_adMob) {
                // Any failure building or loading the banner is caught and ignored, so the date
                // screen still opens.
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

        // Bold is used for the search button and regular for the date field.
        Typeface heading1 = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        Typeface heading2 = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        mProgressbar = (ProgressBar) findViewById(R.id.progressBar);
        canceleddate = (EditText) findViewById(R.id.dateofjourney);
        calender = (ImageView) findViewById(R.id.pickdate);
        search = (Button) findViewById(R.id.search);
        canceleddate.setTypeface(heading2);
        search.setTypeface(heading1);
        // The calendar icon, not the text field, opens the picker.
        calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before the date dialog opens, when some view holds focus.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focused = getCurrentFocus();
                if (focused != null) {
                    inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                }
                datePicker(v);
            }
        });
        // The search listener reads canceleddate at click time, so it uses whatever date the field
        // holds at that moment.
        search.setOnClickListener(new CancelledSearchListener());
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
        switch (item.getItemId()) {
            case R.id.privacy:
                Intent pri = new Intent(this, Privacy_Policy_activity.class);
                pri.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(pri);
                return true;

            case R.id.contact:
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

            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Shows the picker through the support fragment manager under the tag "date".
     */
    public void datePicker(View view) {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "date");
    }

    /**
     * Being a static nested class with no constructor arguments lets the fragment manager
     * re-create this dialog fragment on its own.
     */
    public static class DatePickerFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The picker opens on today's date.
            final Calendar calendar = Calendar.getInstance();
            // The hosting activity is cast to OnDateSetListener and used as the dialog's listener,
            // so this fragment only works inside an activity that implements it, as
            // Cancelledtrains does.
            return new DatePickerDialog(getActivity(), (DatePickerDialog.OnDateSetListener) getActivity(),
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months are 0-based, so one is added; the date is sent as d-m-yyyy.
        canceleddate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
    }

    class CancelledSearchListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // An empty field only shows a toast; any non-empty text is sent as typed, and its
            // format is not checked.
            if (canceleddate.getText().length() != 0) {
                try {
                    // The date text becomes the path segment after cancelled/date, appended to
                    // RAIL_API_URL.
                    String m_url = LorreroConst.RAIL_API_URL + "v2/cancelled/date/" + canceleddate.getText().toString() + "/apikey/YOUR_API_KEY/";

                    // Logs the full request URL under the REQUESTURL tag.
                    Log.d("REQUESTURL", m_url);
                    mProgressbar.setVisibility(View.VISIBLE);
                    // The shared queue is built on the application context, so it does not hold on
                    // to this activity.
                    RequestQueue queue = LorreroQueue.get(Cancelledtrains.this);
                    // This StringRequest constructor sends a GET, and Volley delivers both
                    // callbacks on the main thread, so they can touch views directly.
                    StringRequest stringRequest = new StringRequest(m_url, new CancelledResponseListener(), new CancelledErrorListener());
                    queue.add(stringRequest);
                } catch (Exception e) {
                    // Exceptions while building or queueing the request are only printed.
                    e.printStackTrace();
                }
            } else
                Toast.makeText(getApplicationContext(), "Pick date please", Toast.LENGTH_SHORT).show();
        }

        class CancelledResponseListener implements Response.Listener<String> {

            @Override
            public void onResponse(String response) {
                // Hidden first so the bar goes away whatever the response code is, including when
                // parsing fails.
                mProgressbar.setVisibility(View.GONE);
                try {
                    // response_code is read as a string and compared as text against "200", "404"
                    // and "204"; a missing key throws into the catch.
                    String status_code = new JSONObject(response).getString("response_code");
                    // Only "200" opens the list screen, which parses the whole raw response.
                    if (status_code.equals("200")) {
                        Intent intent = new Intent(getApplicationContext(), CancelledTrainInfo.class);
                        // The extra key must match the "canceledtrain" key that CancelledTrainInfo
                        // reads.
                        intent.putExtra("canceledtrain", response);
                        startActivity(intent);
                    } else if (status_code.equals("404"))
                        Toast.makeText(getApplicationContext(), "Service Down / Source not responding", Toast.LENGTH_SHORT).show();
                    else if (status_code.equals("204"))
                        Toast.makeText(getApplicationContext(), "Sorry, Railway Server Busy, Try Again", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    // A body that is not JSON, or has no response_code, ends here with a generic
                    // toast.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_SHORT).show();
                }
            }
        }

        class CancelledErrorListener implements Response.ErrorListener {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure shows this toast and hides the progress bar.
                Toast.makeText(getApplicationContext(), "Server Error Try Again", Toast.LENGTH_SHORT).show();
                mProgressbar.setVisibility(View.GONE);
                // onBackPressed then closes this date screen and returns to the previous one.
                onBackPressed();
            }
        }
    }
}
