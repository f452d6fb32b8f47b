/*
 * Shows availability rows, one per entry in two parallel arrays of dates and statuses. The date
 * array sets the row count through the ArrayAdapter base, and getView puts "On " before each date
 * and " seats" after each status.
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

public class Seatlist extends ArrayAdapter<String> {
    private final Activity context;
    /**
     * Static, so every instance shows the arrays from the most recent construction; avail_status
     * must be at least as long as avail_date.
     */
    public static String[] avail_date,avail_status;
    StringBuilder dateBuilder,statusBuilder;
    public Seatlist(Activity context, String[] avail_date,String[] avail_status) {
        super(context, R.layout.seattrainrow, avail_date);
        this.context=context;
        this.avail_date=avail_date;
        this.avail_status=avail_status;
    }

    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView= inflater.inflate(R.layout.seattrainrow, null,true);
        Typeface tf_name_regular = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        TextView availdate=(TextView) rowView.findViewById(R.id.availdate);
        TextView availstatus=(TextView) rowView.findViewById(R.id.availstatus);
        availdate.setTypeface(tf_name_regular);
        availstatus.setTypeface(tf_name_regular);
        // For date D and status "12", the row reads "On D" and "12 seats"; null elements come out
        // as "On null" or "null seats".
        dateBuilder = new StringBuilder();
        dateBuilder.append("On ");
        dateBuilder.append(avail_date[position]);
        availdate.setText(dateBuilder.toString());
        statusBuilder = new StringBuilder();
        statusBuilder.append(avail_status[position]);
        statusBuilder.append(" seats");
        availstatus.setText(statusBuilder.toString());
        return rowView;
    }
}
