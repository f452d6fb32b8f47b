/*
 * Fills one list row per passenger from three parallel string arrays, showing the serial number,
 * booking status and current status found at the same index. The passenger-number array goes to
 * the ArrayAdapter base and sets the row count.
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

public class PNRPasengerlist extends ArrayAdapter<String> {
    private final Activity context;
    public static String[] pasengerno,current_status,bookingstatus,coachposition;

    /**
     * Booking status comes before current status in the arguments, unlike the order of the field
     * declaration; passing them the other way round swaps the two columns.
     */
    public PNRPasengerlist(Activity context, String[] pasengerno, String[] bookingstatus,String[] current_status) {
        super(context, R.layout.pnrpasengers, pasengerno);
        this.context=context;
        this.pasengerno=pasengerno;
        this.bookingstatus=bookingstatus;
        this.current_status=current_status;
    }

    /**
     * Each call inflates a new pnrpasengers row; bookingstatus and current_status must be at least
     * as long as pasengerno, or a late row throws ArrayIndexOutOfBoundsException.
     */
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView= inflater.inflate(R.layout.pnrpasengers, null,true);
        Typeface tv_font_name = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        TextView slno = (TextView) rowView.findViewById(R.id.slno);
        TextView txt_bookingstatus = (TextView) rowView.findViewById(R.id.bookingstatus);
        TextView txt_currentstatus = (TextView) rowView.findViewById(R.id.currentstatus);
        slno.setTypeface(tv_font_name);
        txt_bookingstatus.setTypeface(tv_font_name);
        txt_currentstatus.setTypeface(tv_font_name);
        slno.setText(pasengerno[position]);
        txt_bookingstatus.setText(bookingstatus[position]);
        txt_currentstatus.setText(current_status[position]);

        return rowView;
    }
}
