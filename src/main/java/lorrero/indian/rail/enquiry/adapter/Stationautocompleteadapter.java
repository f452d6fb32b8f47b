/*
 * Supplies station suggestions to an auto-complete view by querying a remote suggest-station
 * service with the text the user has typed. StationFilter.performFiltering runs off the main
 * thread, starts a DownloadStations task and blocks until it returns. publishResults then swaps
 * the downloaded list into mStation on the main thread, where getCount, getItem and getView read
 * it. The typed text reaches the task through the shared term field, so term has to be set before
 * the task starts.
 */
package lorrero.indian.rail.enquiry.adapter;

import android.annotation.SuppressLint;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import lorrero.indian.rail.enquiry.LorreroConst;
import lorrero.indian.rail.enquiry.R;
import lorrero.indian.rail.enquiry.dataloaders.Station;
import lorrero.indian.rail.enquiry.dataloaders.Train;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Stationautocompleteadapter extends ArrayAdapter implements Filterable {
    /**
     * Holds the last constraint typed; performFiltering writes it and DownloadStations reads it to
     * build the request path.
     */
    String term;
    ProgressBar progressBar;
    /**
     * Replaced on the main thread after each filter run with the downloaded list; getCount and
     * getItem read it directly.
     */
    private ArrayList mStation = new ArrayList();

    public Stationautocompleteadapter(Context context, int resource) {
        super(context, resource);
    }

    /**
     * Overrides the base count so the view sees the downloaded list rather than the base adapter's
     * own storage, which this constructor leaves empty.
     */
    public int getCount() {
        return mStation.size();
    }

    /**
     * Casts each element to Station; DownloadStations adds only Station objects, so the cast holds
     * for its results.
     */
    public Station getItem(int position) {
        return (Station) mStation.get(position);
    }

    @Override
    public Filter getFilter() {
        // Returns a new filter on each call; all of them share mStation and term.
        return new StationFilter();
    }

    public View getView(int i, View view, ViewGroup viewgroup) {

        // Each suggestion row is inflated fresh and shows the code and full name of the station at
        // position i.
        @SuppressLint("ViewHolder") View view1 = LayoutInflater.from(getContext()).inflate(R.layout.auto_complete_layout, viewgroup, false);
        Station station = (Station) mStation.get(i);
        TextView fullstation = (TextView) view1.findViewById(R.id.names);
        TextView stationcode = (TextView)view1.findViewById(R.id.code);
        stationcode.setText(station.getCode());
        fullstation.setText(station.getFullname());
        return view1;

    }


    @SuppressWarnings("rawtypes")
    class StationFilter extends Filter {
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            Filter.FilterResults filterresults = new Filter.FilterResults();
            // A null constraint leaves values null and count zero, so publishResults keeps the old
            // list and invalidates the view.
            if (constraint != null) {
                // Defaults to the current list, so if execute or get throws, the previous
                // suggestions are published again unchanged.
                ArrayList list = mStation;
                try {
                    term = constraint.toString();
                    // get() waits for the task; a failed download yields null, shown as an empty
                    // list.
                    ArrayList found = new DownloadStations().execute(term).get();
                    list = found != null ? found : new ArrayList();
                } catch (Exception exception) {
                    Log.d("HUS", "EXCEPTION " + exception);
                }
                filterresults.values = list;
                filterresults.count = list.size();
            }
            return filterresults;
        }

        protected void publishResults(CharSequence charsequence, Filter.FilterResults filterresults) {
            if (filterresults != null && filterresults.values != null) {
                // mStation changes only when values is non-null; the empty list produced by a
                // failed download still replaces it.
                mStation = (ArrayList) filterresults.values;
            }
            // Zero results, from a null constraint or from an empty or failed download, lead to
            // notifyDataSetInvalidated; any count above zero refreshes the rows.
            if (filterresults != null && filterresults.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    /**
     * The result is typed as a Train list but holds Station objects, which compiles only because
     * Station is assignable to Train; getItem casts them back. Any failure, whether in connecting,
     * reading or parsing JSON, returns null.
     */
    private class DownloadStations extends AsyncTask<String, Void, ArrayList<Train>> {
        protected ArrayList<Train> doInBackground(String params[]) {
            try {
                // Download Data
                StringBuilder finalUrlBuilder = new StringBuilder();
                finalUrlBuilder.append(LorreroConst.RAIL_API_URL + "v2/suggest-station/name/");
                // term is URL-encoded so that spaces or slashes in the typed text stay inside this
                // one path segment; the request uses term as it stands when the task runs, not the
                // params passed to execute.
                finalUrlBuilder.append(Uri.encode(term));
                finalUrlBuilder.append("/apikey/YOUR_API_KEY/");
                String FINAL_URL = finalUrlBuilder.toString();
                Log.d("HUS", "JSON RESPONSE URL for " + term);
                URL url = new URL(FINAL_URL);
                HttpURLConnection httpURLConnection =
                        (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");
                String line = "";
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(httpURLConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                // Reads the whole body line by line, adding back the newlines that readLine
                // strips.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                    sb.append("\n");
                }
                reader.close();
                httpURLConnection.disconnect();
                String response = sb.toString();
                ArrayList<Train> trainArrayList = new ArrayList<>();
                JSONObject jsonObjectOne = new JSONObject(response);
                // The response must be a JSON object with a stations array whose items each carry
                // name and code strings; a missing key throws JSONException and the method returns
                // null.
                JSONArray jsonArray = jsonObjectOne.getJSONArray("stations");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject row = jsonArray.getJSONObject(i);
                    Station station = new Station();

                    station.setFullname(row.getString("name"));
                    station.setCode(row.getString("code"));
                    trainArrayList.add(station);
                }

                return trainArrayList;
            } catch (Exception e) {
                Log.d("HUS", "EXCEPTION " + e);
                return null;
            }
        }
    }

}
