/*
 * Fetches train suggestions from a rail web service as the user types, and shows each one as a row
 * with the train number and name. Typed text reaches TrainNameFilter, whose performFiltering runs
 * on a worker thread. It stores the text in the shared term field, runs DownloadTrains and waits
 * for its list. publishResults then swaps that list into mTrain on the main thread, and getCount,
 * getItem and getView all read mTrain, so the rows match the last published list.
 */
package lorrero.indian.rail.enquiry.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import lorrero.indian.rail.enquiry.LorreroConst;
import lorrero.indian.rail.enquiry.R;
import lorrero.indian.rail.enquiry.dataloaders.Train;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Count, items and rows all come from mTrain rather than from the base adapter's own item storage.
 */
public class TrainAutocompleteAdapter extends ArrayAdapter implements Filterable{
	private ArrayList<Train> mTrain;
	int position=0;

public TrainAutocompleteAdapter(Context context, int resource) {
		super(context, resource);
		mTrain= new ArrayList<Train>();
	}//constructor TrainAutocomplete

@Override
	public int getCount() {
		return mTrain.size();
	}

	@Override
	public Train getItem(int index) {
		return mTrain.get(index);
	}//getItem Override

	@Override
	public Filter getFilter() {
		return new TrainNameFilter();
	}//getfilter Override

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layout=LayoutInflater.from(getContext());
		// A fresh row is inflated on every call, and convertView is not reused.
		View view =layout.inflate(R.layout.auto_complete_layout, parent, false);
		try{
			Train CurrentItem = mTrain.get(position);
			TextView names=(TextView)view.findViewById(R.id.names);
			TextView trno=(TextView)view.findViewById(R.id.code);
			trno.setText(CurrentItem.getNumber());
			names.setText(CurrentItem.getName());
		}catch(Exception ex){ex.printStackTrace();}
		return view;
	}//getView override

	class TrainNameFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults fr = new FilterResults();
			// A null constraint leaves fr.values null and count 0, so publishResults keeps the
			// current list and marks the data invalid.
			if(constraint != null)
			{
				// The new list is handed to publishResults, which swaps it in on the main thread.
				ArrayList<Train> list = mTrain;
				try {
					term=constraint.toString();
					// Only three or more characters start a download: for "ab" the current list is
					// returned unchanged, while for "raj" the service is queried.
					if(term.length()>2){
						// get() blocks this filter thread until doInBackground finishes, so the
						// list is complete before it is published.
						ArrayList<Train> found = new DownloadTrains().execute(term).get();
						// a failed download yields null; show an empty list instead
						list = found != null ? found : new ArrayList<Train>();
					}
				} catch(Exception e) {
					Log.d("HUS", "EXCEPTION " + e);
				}
				fr.values = list;
				fr.count = list.size();
			}
			return fr;
		}//performFiltering Override

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			if(results != null && results.values != null)
				mTrain = (ArrayList<Train>) results.values;

			if(results != null && results.count > 0)
				notifyDataSetChanged();
			else
				notifyDataSetInvalidated();
		}//publishresults override
	}//TrainNameFilter

	private class DownloadTrains extends AsyncTask<String, Void, ArrayList<Train>> {

		@Override
		protected ArrayList<Train> doInBackground(String... params) {

			try {
				// The query comes from the term field, not from params, so term must be set before
				// execute is called; Uri.encode percent-escapes spaces and reserved characters.
				String url=LorreroConst.RAIL_API_URL + "v2/suggest-train/train/"+Uri.encode(term)+"/apikey/YOUR_API_KEY/";
				Log.d("HUS", "JSON RESPONSE URL "+params);
				URL urlObj = new URL(url);
				HttpURLConnection httpClient = (HttpURLConnection) urlObj.openConnection();
				httpClient.setRequestMethod("GET");
				BufferedReader rd = new BufferedReader(new InputStreamReader(httpClient.getInputStream()));
				String line = "";
				StringBuilder rs = new StringBuilder();
				while ((line = rd.readLine()) != null) {
					rs.append(line).append("\n");
				}
				rd.close();
				httpClient.disconnect();
				String JsonResponse = rs.toString();

				ArrayList<Train> trainList = new ArrayList();
				// Expects a top-level object holding a "trains" array whose entries each carry
				// "name" and "number" strings; a missing key throws and leads to the null return
				// below.
				JSONArray trains = new JSONObject(JsonResponse).getJSONArray("trains");
				int len=trains.length();

				for(int i = 0; i < len; i++) {
					JSONObject row = trains.getJSONObject(i);
					Train trainObj = new Train();
					String name = row.getString("name");
					trainObj.setName(name);
					String number = row.getString("number");
					trainObj.setNumber(number);
					trainList.add(trainObj);
				}
				return trainList;
			} catch(Exception e) {
				Log.d("HUS", "EXCEPTION "+e);
			}
			// Null stands for any network or parse failure; performFiltering turns it into an
			// empty list.
			return null;
		}
	}
	String term;
}
