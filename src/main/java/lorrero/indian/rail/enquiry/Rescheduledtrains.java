/*
 * Lets the user pick a date and asks a remote rail service which trains were rescheduled on that
 * date. The date dialog reports back through onDateSet, and showDate writes the chosen date into
 * the text field. The search listener builds the request URL from that field's text and queues a
 * Volley string request. Its response and error listeners hide the progress bar. A "200"
 * response_code opens ReschedultedTrainInfo with the raw JSON, and any other outcome shows a
 * toast. A banner ad is added only when a network is available and ads are switched on.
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

import java.text.DateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the date-set listener, because DatePickerFragment casts getActivity() to
 * DatePickerDialog.OnDateSetListener. If this interface were dropped, that cast would throw
 * ClassCastException when the dialog opens.
 */
public class Rescheduledtrains  extends AppCompatActivity  implements DatePickerDialog.OnDateSetListener {
	EditText rescheduleddate;
	Button   search;
	/**
	 * newMonth is 1-based, since onDateSet adds 1 to the picker's 0-based month.
	 */
	int newYear,newMonth,newDay;
	ImageView calender;
	/**
	 * Set by showDate, but the search reads the text field rather than this field.
	 */
	String dateforrequest     ;
	Context context;
	ProgressBar mProgressbar ;
	private Toolbar  animtoolbar;

	private AppCompatTextView txt_toolbar_title;
	RelativeLayout layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_RESIZE shrinks the window when the soft keyboard appears instead of letting the
		// keyboard cover the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.reschedual_train);
		context=this;
		animtoolbar = (Toolbar) findViewById(R.id.toolBar);
		setSupportActionBar(animtoolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		AdRequest adRequest = new AdRequest.Builder().build();
		layout = (RelativeLayout)findViewById(R.id.adView);
		// When offline, the ad container is hidden and no AdView is created. Any exception while
		// building the ad is swallowed, which leaves the container empty.
		if(isOnline()){
			if(LorreroConst.isActive_adMob){
				try{
					AdView adview=new AdView(this);
					adview.setAdSize(AdSize.SMART_BANNER);
					adview.setAdUnitId(LorreroConst.BANNER_AD_PUB_ID);
					layout.addView(adview);
					adview.loadAd(adRequest);
				}catch (Exception e){

				}
			}
		}else{
			layout.setVisibility(View.GONE);
		}
		txt_toolbar_title=(AppCompatTextView) findViewById(R.id.txt_toolbar_title);
		Typeface Roboto_Medium=Typeface.createFromAsset(this.getAssets(), "Roboto-Medium.ttf");
		txt_toolbar_title.setTypeface(Roboto_Medium);

		Typeface Roboto_Bold=Typeface.createFromAsset(getAssets(),"Roboto-Bold.ttf");
		Typeface Roboto_Regular=Typeface.createFromAsset(getAssets(),"Roboto-Regular.ttf");
		mProgressbar=(ProgressBar)findViewById(R.id.progressBar);
		rescheduleddate=(EditText)findViewById(R.id.dateofjourney);
		calender=(ImageView)findViewById(R.id.pickdate);
		search=(Button)findViewById(R.id.search);
		rescheduleddate.setTypeface(Roboto_Regular);
		search.setTypeface(Roboto_Bold);
		calender.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("WrongConstant")
			@Override
			public void onClick(View v) {
				// The keyboard is hidden before the dialog opens. getCurrentFocus returns null
				// when no view has focus, so the window token is taken only when a focused view
				// exists.
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
//check if no view has focus:
				View Thisview = Rescheduledtrains.this.getCurrentFocus();
				if (Thisview != null) {
					inputMethodManager.hideSoftInputFromWindow(Thisview.getWindowToken(), 0);
				}
				datePicker(v);
			}
		});
		search.setOnClickListener(new RescheduledSearchListener());

	}
	public void datePicker(View view) {
		// The fragment is shown through the support fragment manager under the tag "date". Its
		// onCreateDialog builds the actual picker.
		DialogFragment newFragment=new DatePickerFragment();
		newFragment.show(getSupportFragmentManager(),"date");
	}
	private void setDate(final Calendar calendar)
	{
		// Writes the calendar's time as the locale's medium-style date, which is a different text
		// form from the one showDate produces.
		final DateFormat dateFormat= DateFormat.getDateInstance(DateFormat.MEDIUM);
		rescheduleddate.setText(dateFormat.format(calendar.getTime()));
	}
	public static class DatePickerFragment extends DialogFragment{
		@SuppressLint("WrongConstant")
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The picker opens on the device's current date. Calendar.MONTH is 0-based, which is
			// the form DatePickerDialog expects.
			final Calendar calendar= Calendar.getInstance();
			int year=calendar.get(Calendar.YEAR);
			int month=calendar.get(Calendar.MONTH);
			int day=calendar.get(Calendar.DAY_OF_MONTH);
			return new DatePickerDialog(getActivity(),(DatePickerDialog.OnDateSetListener)getActivity(), year, month, day);


		}
	}
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		newYear=  year;
		// DatePickerDialog reports January as 0, so March arrives as 2 and is stored as 3 before
		// showDate sees it.
		newMonth= monthOfYear+1;
		newDay= dayOfMonth;

		showDate(newYear, newMonth, newDay);
	}
	private void showDate(int year,int month,int day)
	{

		// month arrives already 1-based from onDateSet; mon and date hold zero-padded forms, e.g.
		// 3 becomes "03" and 12 stays "12".
		String mon = String.valueOf(month);
		String date = String.valueOf(day);
		if(mon.length()==1)
		{
			mon= "0"+month;
		}
		else
		{
			mon =String.valueOf(month);
		}

		if(date.length()==1)
		{

			date= "0"+day;
		}
		else
		{
			date =String.valueOf(day);
		}

		// The request date is built from the unpadded day and month, so 5 March 2024 becomes
		// "5-3-2024"; the padded strings mon and date are computed but not used here, and this
		// text is also what the search sends in the URL path.
		dateforrequest =day+"-"+month +"-"+year;
		rescheduleddate.setText(dateforrequest);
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
		// Each handled item returns true to mark the selection as consumed. Unknown ids fall
		// through to the superclass.
		switch (item.getItemId()) {
			case R.id.privacy:
				Intent pri = new Intent(this, Privacy_Policy_activity.class);
				// CLEAR_TOP means that if the privacy screen is already in the back stack, the
				// activities above it are closed instead of stacking a second copy.
				pri.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(pri);
				return true;

			case R.id.contact:
				Intent email = new Intent(Intent.ACTION_SEND);
				email.setType("message/rfc822");
				email.putExtra(Intent.EXTRA_EMAIL,
						new String[] { "contact@example.com" });

				email.putExtra(Intent.EXTRA_SUBJECT, "");
				email.putExtra(Intent.EXTRA_TEXT, "");
				// If no app can handle the mail intent, ActivityNotFoundException is caught and
				// the tap does nothing.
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
				// NEW_TASK lets the store view open in its own task.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				return true;

			// The toolbar's up arrow ends this screen the same way as back.
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	/**
	 * Returns true only when an active network exists and is connected or connecting. A null
	 * active network, as with no connection, yields false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
	class RescheduledSearchListener implements View.OnClickListener{

		@SuppressLint("WrongConstant")
		@Override
		public void onClick(View v) {
			// A search starts only when the field holds text. Otherwise a short toast asks the
			// user to pick a date.
			if(rescheduleddate.getText().toString()!="" && rescheduleddate.getText().length()!=0)
			{

				try{
					// The field text goes straight into the URL path, so a pick of 5 March 2024
					// requests ".../rescheduled/date/5-3-2024/...".
					String m_url=LorreroConst.RAIL_API_URL + "v2/rescheduled/date/"+rescheduleddate.getText().toString()+"/apikey/YOUR_API_KEY/";

					Log.d("REQUESTURL", m_url);
					// The bar stays visible until one of the two listeners hides it.
					mProgressbar.setVisibility(View.VISIBLE);
					// Every search click reuses the app's one Volley queue.
					RequestQueue queue= LorreroQueue.get(Rescheduledtrains.this);
					// Volley performs the GET off the main thread and calls these listeners back
					// on the main thread.
					StringRequest stringRequest=new StringRequest(m_url, new RescheduledResponseListener(), new RescheduledErrorListener());

					queue.add(stringRequest);
				}catch (Exception e) {
					e.printStackTrace();
				}

			}
			else
				Toast.makeText(getApplicationContext(), "Pick date please", Toast.LENGTH_SHORT).show();
		}
		class RescheduledResponseListener implements Response.Listener<String>{

			@SuppressLint("WrongConstant")
			@Override
			public void onResponse(String response) {
				// If the body is not JSON or lacks response_code, status_code stays null and the
				// equals call below throws; the outer catch asks to try again, and the progress
				// bar is already hidden.
				String status_code = null;
				// The bar is hidden before parsing so that every outcome below leaves it hidden.
				mProgressbar.setVisibility(View.GONE);
				try {
					try {
						JSONObject obj = new JSONObject(response);
						status_code = obj.getString("response_code");
					} catch (JSONException e) {
						e.printStackTrace();
					}


					// On "200", the whole response body is passed on unparsed under the extra key
					// "canceledtrain", which ReschedultedTrainInfo reads back and parses itself.
					if(status_code.equals("200"))
					{
						Intent intent=new Intent(getApplicationContext(), ReschedultedTrainInfo.class);
						intent.putExtra("canceledtrain", response);
						startActivity(intent);

					}

					else if(status_code.equals("410"))
					{
						Toast.makeText(getApplicationContext()	, "Flushed PNR / PNR not yet generated", Toast.LENGTH_SHORT).show();
					}
					else if(status_code.equals("404"))
						Toast.makeText(getApplicationContext(), "Service Down / Source not responding", Toast.LENGTH_SHORT).show();
					else if(status_code.equals("204"))
						Toast.makeText(getApplicationContext(), "Sorry, Railway Server Busy, Try Again", Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_SHORT).show();



				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_SHORT).show();
				}



			}
		}
		class RescheduledErrorListener implements Response.ErrorListener{

			@SuppressLint("WrongConstant")
			@Override
			public void onErrorResponse(VolleyError error) {
				// After a network or HTTP failure, the toast appears, the bar is hidden, and
				// onBackPressed ends this activity, which returns the user to the previous screen.
				Toast.makeText(getApplicationContext(), "Server Error Try Again", Toast.LENGTH_SHORT).show();
				mProgressbar.setVisibility(View.GONE);
				onBackPressed();

			}
		}

	}

}
