/*
 * Shows the list of rescheduled trains from the JSON text that Rescheduledtrains passes in the
 * "canceledtrain" extra. onCreate parses the "trains" array into nine parallel public static
 * string arrays, one slot per train. It then hands those arrays to a Rescheduledtrainlist adapter
 * on the ListView. The menu, the connectivity check and the banner-ad setup follow the same
 * pattern as the search screen.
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

import lorrero.indian.rail.enquiry.adapter.Rescheduledtrainlist;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReschedultedTrainInfo extends  AppCompatActivity {
	Context context;
	/**
	 * All nine arrays are parallel: index i in each refers to the same train. They are static, so
	 * each parse replaces them for the whole class.
	 */
	public static String[] train_number;
	public static String[] train_name;
	public static String[] train_rescheduled_date;
	public static String[] train_rescheduled_time;
	public static String[] train_time_diff;
	public static String[] dest_code;
	public static String[] dest_name;
	public static String[] source_code;
	public static String[] source_name;
	private ListView listView;
	private Toolbar animtoolbar;

	private AppCompatTextView txt_toolbar_title;
	RelativeLayout layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recheduledtrainslist);
		context=this;
		animtoolbar = (Toolbar) findViewById(R.id.toolBar);
		setSupportActionBar(animtoolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		AdRequest adRequest = new AdRequest.Builder().build();
		layout = (RelativeLayout)findViewById(R.id.adView);
		// As on the search screen, no network hides the ad container. Ad setup errors are ignored.
		if (isOnline()) {
			if (LorreroConst.isActive_adMob) {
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
		txt_toolbar_title=(AppCompatTextView) findViewById(R.id.txt_toolbar_title);
		Typeface typeface=Typeface.createFromAsset(this.getAssets(), "Roboto-Medium.ttf");
		txt_toolbar_title.setTypeface(typeface);
		listView=(ListView)findViewById(R.id.mylist);
		try {
			// The extra holds the raw response body that the search screen received with
			// response_code "200".
			JSONObject json = new JSONObject(getIntent().getStringExtra("canceledtrain"));
			// If "trains" is missing or is not an array, the JSONException skips the assignments
			// below. The arrays then keep whatever an earlier parse left, and no adapter is set.
			JSONArray trains=json.getJSONArray("trains");
			// Every array is sized to the train count before the loop, so each loop pass fills
			// exactly one index in all nine. An empty array gives zero-length arrays, no loop
			// pass, and no adapter.
			train_number =new String[trains.length()];
			train_name =new String[trains.length()];
			train_rescheduled_date =new String[trains.length()];
			train_rescheduled_time =new String[trains.length()];
			train_time_diff =new String[trains.length()];
			dest_code =new String[trains.length()];
			dest_name =new String[trains.length()];
			source_code =new String[trains.length()];
			source_name =new String[trains.length()];
			for(int i=0; i<trains.length(); i++) {
				JSONObject c = trains.getJSONObject(i);
				train_number[i]=c.getString("number");
				train_name[i]=c.getString("name");
				train_rescheduled_date[i]=c.getString("rescheduled_date");
				train_rescheduled_time[i]=c.getString("rescheduled_time");
				train_time_diff[i]=c.getString("time_diff");
				// Destination and source come from the nested to_station and from_station objects,
				// each read for its code and name.
				JSONObject dest=c.getJSONObject("to_station");
				dest_code[i]=dest.getString("code");
				dest_name[i]=dest.getString("name");
				JSONObject source=c.getJSONObject("from_station");
				source_code[i]=source.getString("code");
				source_name[i]=source.getString("name");
				// The argument order here (number, date, name, time, time_diff, then destination
				// and source) must match the adapter's constructor. An adapter is rebuilt on every
				// pass over the same array references, and the last one set is the one shown. If
				// an entry lacks a field, the exception ends the loop and the adapter from the
				// previous pass stays on the list.
				Rescheduledtrainlist adapter=new Rescheduledtrainlist(ReschedultedTrainInfo.this, train_number,train_rescheduled_date,train_name,train_rescheduled_time,train_time_diff,dest_code,dest_name,source_code,source_name);
				listView.setAdapter(adapter);

			}
		} catch (JSONException e) {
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
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@SuppressLint("WrongConstant")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true. Any other id goes to the superclass.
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
						new String[] { "contact@example.com" });

				email.putExtra(Intent.EXTRA_SUBJECT, "");
				email.putExtra(Intent.EXTRA_TEXT, "");
				// A missing mail handler is caught silently, so the menu tap has no visible
				// effect.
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

			// The up arrow closes this list and returns to the search screen beneath it.
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	/**
	 * A null active network counts as offline. Only a connected or connecting network returns
	 * true.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

}
