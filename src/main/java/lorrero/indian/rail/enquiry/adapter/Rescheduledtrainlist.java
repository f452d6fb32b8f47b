/*
 * Renders list rows for trains with a new date, a new time and a time difference, one index across
 * nine parallel string arrays per train. The number array passed to the ArrayAdapter base sets the
 * row count. getView inflates a fresh rescheduledtrainrow, applies the fonts and fills in the
 * text, joining each station's code and name into one label. All arrays are static fields, so
 * every instance shows the data of the most recent construction.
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

public class Rescheduledtrainlist extends ArrayAdapter<String> {
    private final Activity context;
    public static String[] trainnumber, train_rescheduled_date, trainname, train_rescheduled_time, train_time_diff, destcode, destname, sourcecode, sourcename;
    /**
     * Rebuilt on every getView call and used only within it, so they hold no state from one row to
     * the next.
     */
    StringBuilder sourceBuilder, destBuilder;

    public Rescheduledtrainlist(Activity context, String[] trainnumber, String[] train_rescheduled_date, String[] trainname, String[] train_rescheduled_time, String[] train_time_diff, String[] destcode, String[] destname, String[] sourcecode, String[] sourcename) {
        // Every array that getView reads is indexed by the positions of trainnumber, so each one
        // must be at least that long.
        super(context, R.layout.rescheduledtrainrow, trainnumber);
        this.context = context;
        this.trainnumber = trainnumber;
        this.train_rescheduled_date = train_rescheduled_date;
        this.trainname = trainname;
        this.train_rescheduled_time = train_rescheduled_time;
        this.train_time_diff = train_time_diff;
        this.destcode = destcode;
        this.destname = destname;
        this.sourcecode = sourcecode;
        this.sourcename = sourcename;
    }

    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.rescheduledtrainrow, null, true);
        Typeface tv_font_name_bold = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
        Typeface tv_font_name_regular = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        // These two views get only the regular font; their text is left as the layout sets it.
        TextView txt_d_name = (TextView) rowView.findViewById(R.id.txt_d_name);
        TextView txt_s_name = (TextView) rowView.findViewById(R.id.txt_s_name);
        txt_s_name.setTypeface(tv_font_name_regular);
        txt_d_name.setTypeface(tv_font_name_regular);
        TextView txttrainnumber = (TextView) rowView.findViewById(R.id.trainnumbertv);
        TextView txttrainname = (TextView) rowView.findViewById(R.id.trainnametv);
        TextView txtreschdate = (TextView) rowView.findViewById(R.id.reschdatetime);
        TextView txtreschtime = (TextView) rowView.findViewById(R.id.reschtimetv);
        TextView txtdelaytime = (TextView) rowView.findViewById(R.id.delaytv);
        TextView txtsource = (TextView) rowView.findViewById(R.id.trainsourcetv);
        TextView txtdestination = (TextView) rowView.findViewById(R.id.traindestinationtv);
        txttrainnumber.setTypeface(tv_font_name_bold);
        txttrainname.setTypeface(tv_font_name_regular);
        txtreschdate.setTypeface(tv_font_name_regular);
        txtreschtime.setTypeface(tv_font_name_regular);
        txtdelaytime.setTypeface(tv_font_name_regular);
        txtsource.setTypeface(tv_font_name_regular);
        txtdestination.setTypeface(tv_font_name_regular);
        txttrainnumber.setText(trainnumber[position]);
        txttrainname.setText(trainname[position]);
        txtreschdate.setText(train_rescheduled_date[position]);
        txtreschtime.setText(train_rescheduled_time[position]);
        // The time difference is shown exactly as given, with no unit added.
        txtdelaytime.setText(train_time_diff[position]);
        // Source and destination follow the pattern "(code) name": code "ABC" with name "Alpha"
        // gives "(ABC) Alpha". A null element appears as the text "null", since StringBuilder
        // appends that for a null string.
        sourceBuilder = new StringBuilder();
        sourceBuilder.append("(").append(sourcecode[position]).append(") ").append(sourcename[position]);
        txtsource.setText(sourceBuilder.toString());
        destBuilder = new StringBuilder();
        destBuilder.append("(").append(destcode[position]).append(") ").append(destname[position]);
        txtdestination.setText(destBuilder.toString());
        return rowView;
    }
}
