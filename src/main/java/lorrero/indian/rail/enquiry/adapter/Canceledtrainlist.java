/*
 * Builds list rows for trains from parallel string arrays, where index i in every array describes
 * the same train. The train-number array is handed to the ArrayAdapter base, so its length sets
 * the row count. getView inflates a fresh canceledtrainrow for each position and copies that
 * index's number, name, start time, source name and destination name into it.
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

public class Canceledtrainlist extends ArrayAdapter<String> {
    private final Activity context;
    /**
     * The arrays are static, so every instance shares them and each new constructor call replaces
     * them for all; getView reads them through these fields.
     */
    public static String[] trainnumber , train_starttime , trainname,traintype,destcode,destname,sourcecode,sourcename;

    public Canceledtrainlist(Activity context, String[] trainnumber , String[] train_starttime , String[] trainname,String[] traintype,String[] destcode,String[] destname,String[] sourcecode,String[] sourcename) {
        // Every array that getView reads must be at least as long as trainnumber, because
        // positions are counted from it; a shorter one throws ArrayIndexOutOfBoundsException.
        super(context, R.layout.canceledtrainrow, trainnumber);
        this.context=context;
        this.trainnumber=trainnumber;
        this.train_starttime=train_starttime;
        this.trainname=trainname;
        this.traintype=traintype;
        this.destcode=destcode;
        this.destname=destname;
        this.sourcecode=sourcecode;
        this.sourcename=sourcename;
    }

    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call and the view argument is not reused, so nothing
        // carries over from one row to another.
        View rowView= inflater.inflate(R.layout.canceledtrainrow, null,true);
        Typeface tv_font_name_bold = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
        Typeface tv_font_name_regular = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        // These two views only receive the regular font; their text is whatever the layout gives
        // them.
        TextView txt_d_name=(TextView) rowView.findViewById(R.id.txt_d_name);
        TextView txt_s_name=(TextView) rowView.findViewById(R.id.txt_s_name);
        txt_s_name.setTypeface(tv_font_name_regular);
        txt_d_name.setTypeface(tv_font_name_regular);
        TextView txttrainnumber = (TextView) rowView.findViewById(R.id.trainnumbertv);
        TextView txttrainname = (TextView) rowView.findViewById(R.id.trainnametv);
        TextView txtstarttime = (TextView) rowView.findViewById(R.id.starttimetv);
        TextView txtsource = (TextView) rowView.findViewById(R.id.trainsourcetv);
        TextView txtdestination = (TextView) rowView.findViewById(R.id.traindestinationtv);
        txttrainnumber.setTypeface(tv_font_name_bold);
        txttrainname.setTypeface(tv_font_name_regular);
        txtstarttime.setTypeface(tv_font_name_regular);
        txtsource.setTypeface(tv_font_name_regular);
        txtdestination.setTypeface(tv_font_name_regular);
        txttrainnumber.setText(trainnumber[position]);
        txttrainname.setText(trainname[position]);
        // The start time is prefixed with " At ", so a time T appears as " At T".
        txtstarttime.setText(" At " + train_starttime[position]);
        txtsource.setText(sourcename[position]);
        txtdestination.setText(destname[position]);

        return rowView;
    }
}
