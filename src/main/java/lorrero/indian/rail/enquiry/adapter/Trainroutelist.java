/*
 * Shows one stop of a train's route per row: station name, scheduled departure and arrival,
 * distance in km and halt in minutes. The constructor stores parallel arrays indexed by row. The
 * base adapter counts rows from fullname, and getView reads every array at the same position.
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

public class Trainroutelist extends ArrayAdapter<String>
{
	private Activity context;
	/**
	 * Static, so the arrays belong to the class: constructing a second adapter replaces them for
	 * every existing instance too.
	 */
	public static String[] code,fullname,schdept,distance,halt,scharr,state;
	StringBuilder distanceBuilder,haltBuilder;

	/**
	 * Every array must be at least as long as fullname, since getView indexes each one by the same
	 * row position.
	 */
	public Trainroutelist(Activity context,String[] fullname,String[] schdept,String[] code,String[] distance,String[] halt,String[]  scharr){
		super(context,R.layout.trainbtwstationlist,fullname);
		this.context=context;
		this.fullname=fullname;
		this.schdept=schdept;
		this.code=code;
		this.distance=distance;
		this.halt=halt;
		this.scharr=scharr;
	}


	public View getView(int position, View view, ViewGroup parent)
	{
		LayoutInflater inlf=context.getLayoutInflater();
		view=inlf.inflate(R.layout.trainroutes,null,true);
		// Both typefaces are loaded from assets on every getView call, and a new row is inflated
		// each time.
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf");
		Typeface tf=Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
		TextView currentLocation=(TextView)view.findViewById(R.id.currentLocation);
		TextView schdept_tv=(TextView)view.findViewById(R.id.schdep);
		TextView distance_tv=(TextView)view.findViewById(R.id.distance);
		TextView halt_tv=(TextView)view.findViewById(R.id.halt);
		TextView schArr_tv=(TextView)view.findViewById(R.id.scharr);
		currentLocation.setTypeface(typeface);
		TextView txt_halt=(TextView)view.findViewById(R.id.txt_halt);
		TextView txt_dist=(TextView)view.findViewById(R.id.txt_dist);
		TextView txt_dept=(TextView)view.findViewById(R.id.txt_dept);
		TextView txt_av=(TextView)view.findViewById(R.id.txt_av);
		txt_av.setTypeface(tf);
		txt_halt.setTypeface(tf);
		txt_dist.setTypeface(tf);
		txt_dept.setTypeface(tf);
		schdept_tv.setTypeface(tf);
		distance_tv.setTypeface(tf);
		halt_tv.setTypeface(tf);
		schArr_tv.setTypeface(tf);

		currentLocation.setText(fullname[position]);
		schdept_tv.setText(schdept[position]);
		// Units are appended after the raw value, so a distance of "120" shows as "120 Km" and a
		// halt of "5" as "5 Min".
		distanceBuilder=new StringBuilder();
		distanceBuilder.append(distance[position]);
		distanceBuilder.append(" Km");
		distance_tv.setText(distanceBuilder.toString());
		haltBuilder=new StringBuilder();
		haltBuilder.append(halt[position]);
		haltBuilder.append(" Min");
		halt_tv.setText(haltBuilder.toString());
		schArr_tv.setText(scharr[position]);
		return view;
	}

}
