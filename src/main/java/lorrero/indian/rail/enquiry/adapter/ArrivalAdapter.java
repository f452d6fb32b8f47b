/*
 * Shows a list of Arrivals records in a RecyclerView, one arrivalrow layout per record.
 * onCreateViewHolder inflates a row and MyViewHolder looks up its views once. onBindViewHolder
 * then fills those cached views from the record at the given position, and getItemCount tells the
 * RecyclerView how many positions there are.
 */
package lorrero.indian.rail.enquiry.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lorrero.indian.rail.enquiry.R;
import lorrero.indian.rail.enquiry.dataloaders.Arrivals;

import java.util.List;

public class ArrivalAdapter extends RecyclerView.Adapter<ArrivalAdapter.MyViewHolder> {

    private Context mContext;
    private List<Arrivals> arrivalsList;

    /**
     * Caches the row's views so findViewById runs once per inflated row rather than on every bind;
     * txt_1 to txt_4 only ever receive a font, never text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tr_trainnumber,tr_trainname,tr_scharr,tr_schdep,tr_acharr,tr_achdep;
        public ImageView thumbnail;
        TextView txt_1,txt_2,txt_3,txt_4;
        public MyViewHolder(View view) {
            super(view);
            tr_trainnumber = (TextView) view.findViewById(R.id.trainnumbertv);
            tr_trainname = (TextView) view.findViewById(R.id.trainnametv);
            tr_scharr = (TextView) view.findViewById(R.id.scharr);
            tr_schdep = (TextView) view.findViewById(R.id.schdep);
            tr_acharr = (TextView) view.findViewById(R.id.acharr);
            tr_achdep = (TextView) view.findViewById(R.id.achdep);
            txt_1 =(TextView)view.findViewById(R.id.txt_1);
            txt_2 =(TextView)view.findViewById(R.id.txt_2);
            txt_3 =(TextView)view.findViewById(R.id.txt_3);
            txt_4 =(TextView)view.findViewById(R.id.txt_4);
        }
    }


    /**
     * Keeps the caller's list by reference; the adapter neither copies nor modifies it, so changes
     * made to it appear only after the caller notifies the adapter.
     */
    public ArrivalAdapter(Context mContext, List<Arrivals> arrivalsList) {
        this.mContext = mContext;
        this.arrivalsList = arrivalsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout parameters
        // while leaving it to the RecyclerView to attach the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.arrivalrow, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Both faces are loaded from the app's assets on each bind; the train name and number get
        // bold, every other text view gets regular.
        Typeface head_font_name = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Bold.ttf");
        Typeface tv_font_name = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        holder.txt_1.setTypeface(tv_font_name);
        holder.txt_2.setTypeface(tv_font_name);
        holder.txt_3.setTypeface(tv_font_name);
        holder.txt_4.setTypeface(tv_font_name);
        holder.tr_trainname.setTypeface(head_font_name);
        holder.tr_trainnumber.setTypeface(head_font_name);
        holder.tr_scharr.setTypeface(tv_font_name);
        holder.tr_schdep.setTypeface(tv_font_name);
        holder.tr_acharr.setTypeface(tv_font_name);
        holder.tr_achdep.setTypeface(tv_font_name);
        // Every field comes from the record at this position, so a position past the end of the
        // list throws IndexOutOfBoundsException.
        holder.tr_trainnumber.setText(arrivalsList.get(position).getNumber());
        holder.tr_trainname.setText(arrivalsList.get(position).getName());
        holder.tr_scharr.setText(arrivalsList.get(position).getScharr());
        holder.tr_schdep.setText(arrivalsList.get(position).getSchdep());
        holder.tr_acharr.setText(arrivalsList.get(position).getActarr());
        holder.tr_achdep.setText(arrivalsList.get(position).getActdep());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size, so a null list throws here.
        return arrivalsList.size();
    }
}
