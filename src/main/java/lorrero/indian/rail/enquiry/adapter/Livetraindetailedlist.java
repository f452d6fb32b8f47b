/*
 * Turns parallel string arrays about a train's stops into list rows showing the station name, the
 * scheduled and actual arrival and departure, and a delay line. The stncode array is handed to the
 * ArrayAdapter base and so fixes the number of rows, while every other array is read at the same
 * index. The arrays live in static fields shared by all instances, and getView reaches several of
 * them through the class name because local view variables reuse their names.
 */
package lorrero.indian.rail.enquiry.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import lorrero.indian.rail.enquiry.R;

public class Livetraindetailedlist extends ArrayAdapter<String> {
    private final Activity context;
    /**
     * Static, so each construction overwrites the data that every instance shows; trainreached
     * holds strings that getView compares with "true".
     */
    public static String[] stncode, stnname, train_name, act_arrival, act_departure, sch_arrival, sch_departure, late_by, trainreached;

    public Livetraindetailedlist(Activity context, String[] stncode, String[] stnname, String[] train_name, String[] act_arrival, String[] act_departure, String[] sch_arrival, String[] sch_departure, String[] late_by, String[] trainreached) {
        // Every array that getView reads must be at least as long as stncode, or a row past its
        // end throws ArrayIndexOutOfBoundsException.
        super(context, R.layout.livetraindetailedreport, stncode);
        this.context = context;
        this.stncode = stncode;
        this.stnname = stnname;
        this.train_name = train_name;
        this.act_arrival = act_arrival;
        this.act_departure = act_departure;
        this.sch_arrival = sch_arrival;
        this.sch_departure = sch_departure;
        this.late_by = late_by;
        this.trainreached = trainreached;
    }

    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.livetraindetailedreport, null, true);
        Typeface tv_font_name_Bold = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
        Typeface tv_font_name_regular = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        TextView trainreach = (TextView) rowView.findViewById(R.id.trainreach);
        // These locals shadow the static arrays of the same name, which is why the data below is
        // read as Livetraindetailedlist.act_arrival and so on.
        TextView act_arrival = (TextView) rowView.findViewById(R.id.actarrival);
        TextView act_departure = (TextView) rowView.findViewById(R.id.actdeparture);
        TextView sch_arrival = (TextView) rowView.findViewById(R.id.scharrival);
        TextView sch_departure = (TextView) rowView.findViewById(R.id.schdeparture);
        TextView late_by = (TextView) rowView.findViewById(R.id.lateby);
        TextView stn_name = (TextView) rowView.findViewById(R.id.stationname);
        TextView txt_2 = (TextView) rowView.findViewById(R.id.txt_2);
        TextView txt_3 = (TextView) rowView.findViewById(R.id.txt_3);
        TextView txt_4 = (TextView) rowView.findViewById(R.id.txt_4);
        TextView txt_1 = (TextView) rowView.findViewById(R.id.txt_1);
        txt_1.setTypeface(tv_font_name_regular);
        txt_2.setTypeface(tv_font_name_regular);
        txt_3.setTypeface(tv_font_name_regular);
        txt_4.setTypeface(tv_font_name_regular);
        trainreach.setTypeface(tv_font_name_regular);
        act_arrival.setTypeface(tv_font_name_regular);
        act_departure.setTypeface(tv_font_name_regular);
        sch_arrival.setTypeface(tv_font_name_regular);
        sch_departure.setTypeface(tv_font_name_regular);
        late_by.setTypeface(tv_font_name_regular);
        stn_name.setTypeface(tv_font_name_Bold);
        // Only the exact string "true" picks the reached wording; any other value, including
        // "TRUE", picks the arrival wording, and a null element throws NullPointerException. For
        // late_by "15" and trainreached "true", the row reads " Reached, Delayed by " followed by
        // "15 Minutes".
        if (trainreached[position].equals("true")) {
            trainreach.setText(" Reached, Delayed by ");
            late_by.setText(Livetraindetailedlist.late_by[position] + " Minutes");
        } else {
            trainreach.setText(" Will arrive in ");
            late_by.setText(Livetraindetailedlist.late_by[position] + " Minutes");
        }
        act_arrival.setText(Livetraindetailedlist.act_arrival[position]);
        act_departure.setText(Livetraindetailedlist.act_departure[position]);
        sch_arrival.setText(Livetraindetailedlist.sch_arrival[position]);
        sch_departure.setText(Livetraindetailedlist.sch_departure[position]);
        // stnname is not shadowed by a local, so it is read without the class prefix.
        stn_name.setText(stnname[position]);
        return rowView;
    }
}
