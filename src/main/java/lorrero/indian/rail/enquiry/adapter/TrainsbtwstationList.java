/*
 * Lists the trains running between two stations, one row per train with number, name, departure,
 * arrival and travel time, plus four buttons. The fare and seat buttons open their screens
 * directly, passing "number name" as an extra. The live-status and route buttons send Volley
 * requests to the rail service. If the JSON body holds a success code, they open a detail screen
 * with the raw response; otherwise they show a toast. Each listener captures its row position and
 * copies that row's number and name into the shared train_number and trainName fields before
 * acting, because the request methods read those fields instead of taking arguments.
 */
package lorrero.indian.rail.enquiry.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import lorrero.indian.rail.enquiry.LiveTraindetails;
import lorrero.indian.rail.enquiry.LorreroConst;
import lorrero.indian.rail.enquiry.LorreroQueue;
import lorrero.indian.rail.enquiry.R;
import lorrero.indian.rail.enquiry.Seatavailability;
import lorrero.indian.rail.enquiry.Trainfare;
import lorrero.indian.rail.enquiry.Trainrouteinfo;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainsbtwstationList extends ArrayAdapter<String> {
    private Activity context;
    /**
     * Static, so these arrays are shared by the class, and a new adapter replaces them for all
     * instances; class_code and day_code are single strings, not arrays.
     */
    public static String trainname[], trainnumber[], src_departure_time[], dest_arrival_time[],
                 travel_time[], sourcecode[], sourcename[], dest_code[], destname[], available[],class_code,day_code,runs[];



    /**
     * The row count comes from trainname, so every other array must be at least that long.
     */
    public TrainsbtwstationList(Activity context, String trainname[], String trainnumber[], String src_departure_time[], String dest_arrival_time[],
                                String travel_time[], String sourcecode[], String sourcename[], String dest_code[], String destname[],
                                String available[],String class_code, String day_code, String runs[]) {
        // The base adapter takes its row count from trainname, so the other arrays must be at
        // least that long.
        super(context, R.layout.trainbtnwstationsrow,trainname);
        this.context=context;
        this.trainname=trainname;
        this.trainnumber=trainnumber;
        this.src_departure_time=src_departure_time;
        this.dest_arrival_time=dest_arrival_time;
        this.travel_time=travel_time;
        this.sourcecode=sourcecode;
        this.sourcename=sourcename;
        this.dest_code=dest_code;
        this.destname=destname;
        this.available=available;
        this.class_code=class_code;
        this.day_code=day_code;
        this.runs=runs;
    }

    /**
     * Shared state written by getView and the click listeners; sendRequest and getRoute read
     * train_number, and the live response handler reads trainName and dateforrequest.
     */
    String train_number,trainName,dateforrequest="";
    int position;
    Intent intent;
    Calendar calendar;
    SimpleDateFormat sdf;
    public static String sCode, dCode, age, quota;
    @SuppressLint("WrongConstant")
    public View getView(int position, View view, ViewGroup parent) {
        // Each call inflates a new row and reloads three typefaces from assets; the incoming view
        // is not reused.
        view = context.getLayoutInflater().inflate(R.layout.trainbtnwstationsrow, null, true);
        Typeface Roboto_Medium = Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf");
        Typeface Roboto_Bold = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
        Typeface Roboto_Regular = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        // dateforrequest is recomputed as today's date, in day-month-year form with dashes, each
        // time a row is drawn; that value goes into the live-status URL.
        calendar=Calendar.getInstance();
        sdf=new SimpleDateFormat("dd-MM-yyyy");
        dateforrequest=sdf.format(calendar.getTime());
        TextView trainnumbertv = (TextView) view.findViewById(R.id.trainnumbertv);
        TextView trainnametv = (TextView) view.findViewById(R.id.trainnametv);
        TextView scharr = (TextView) view.findViewById(R.id.scharr);
        TextView schdep = (TextView) view.findViewById(R.id.schdep);
        TextView duration = (TextView) view.findViewById(R.id.duration);
        ImageView liveStatus= (ImageView) view.findViewById(R.id.livestatus);
        ImageView fare= (ImageView) view.findViewById(R.id.fare);
        ImageView route= (ImageView) view.findViewById(R.id.route);
        ImageView seat= (ImageView) view.findViewById(R.id.seats);
        trainnumbertv.setTypeface(Roboto_Bold);
        trainnametv.setTypeface(Roboto_Medium);
        TextView txt_dur=(TextView)view.findViewById(R.id.txt_dur);
        TextView txt_arr=(TextView)view.findViewById(R.id.txt_arrival);
        TextView txt_dep=(TextView)view.findViewById(R.id.txt_dep);
        txt_dep.setTypeface(Roboto_Regular);
        txt_dur.setTypeface(Roboto_Regular);
        txt_arr.setTypeface(Roboto_Regular);
        scharr.setTypeface(Roboto_Regular);
        schdep.setTypeface(Roboto_Regular);
        duration.setTypeface(Roboto_Regular);
        trainnumbertv.setText(trainnumber[position]);
        trainnametv.setText(trainname[position]);
        scharr.setText(dest_arrival_time[position]);
        schdep.setText(src_departure_time[position]);
        // Travel time gets " Hrs" appended, so "05:30" appears as "05:30 Hrs".
        duration.setText(travel_time[position]+" Hrs");
        // These values are overwritten by every later row drawn, so they hold the last rendered
        // row until a button click sets them again.
        train_number=trainnumber[position];
        trainName=trainname[position];
        this.position=position;
        // Each listener gets this row's position, so a click acts on its own row whichever row
        // getView drew last.
        liveStatus.setOnClickListener(new TrackTrainClickListener(position));
        fare.setOnClickListener(new FareClickListener(position));
        route.setOnClickListener(new RouteClickListener(position));
        seat.setOnClickListener(new SeatClickListener(position));
        return view;
    }

    /**
     * Live-status button: sets the shared fields from its own row, then queues the live request.
     */
    class TrackTrainClickListener implements View.OnClickListener {
        // row this listener belongs to
        private final int position;

        TrackTrainClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            train_number=trainnumber[position];
            trainName=trainname[position];
            // The toast appears before the request is queued; the result arrives later through
            // LiveResponseListener or LiveErrorListener.
            Toast.makeText(context,"Tracking Train, Please Wait",Toast.LENGTH_LONG).show();
            sendRequest();
        }
    }

    /**
     * Fare button: opens the fare screen with "number name", so number "12345" and name "Express"
     * give "12345 Express".
     */
    class FareClickListener implements View.OnClickListener
    {
        private final int position;

        FareClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            train_number=trainnumber[position];
            trainName=trainname[position];
            Intent intent=new Intent(getContext(), Trainfare.class);
            intent.putExtra("trainname",train_number+" "+trainName);
            getContext().startActivity(intent);
        }
    }

    /**
     * Route button: only train_number is updated, since getRoute builds its URL from the number
     * alone.
     */
    class RouteClickListener implements View.OnClickListener
    {
        private final int position;

        RouteClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            train_number=trainnumber[position];
            Toast.makeText(context,"Finding Route, Please Wait",Toast.LENGTH_LONG).show();
            getRoute();
        }
    }

    /**
     * Seat button: opens the seat-availability screen with the same "number name" extra as the
     * fare button, keeping the intent in the adapter's intent field.
     */
    class SeatClickListener implements View.OnClickListener
    {
        private final int position;

        SeatClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            train_number=trainnumber[position];
            trainName=trainname[position];
            intent=new Intent(getContext(), Seatavailability.class);
            intent.putExtra("trainname",train_number+" "+trainName);
            getContext().startActivity(intent);

        }
    }

    /**
     * Sends through the app's one Volley queue. The response and error callbacks run on the main
     * thread, which is why they can show toasts and start activities directly.
     */
    private void getRoute() {
        try{
            // LorreroQueue.get supplies the shared queue; the URL embeds train_number as it stands
            // at this moment.
            RequestQueue requestQueue = LorreroQueue.get(context);
            StringRequest sr = new StringRequest(LorreroConst.RAIL_API_URL + "v2/route/train/" + train_number + "/apikey/YOUR_API_KEY/", new TrainsbtwstationList.RouteResponseListener(), new TrainsbtwstationList.RouteErrorListener());
            requestQueue.add(sr);
        }catch(Exception e){e.printStackTrace();}
    }
    /**
     * Network failures and HTTP error statuses end here, without any response_code being read.
     */
    class RouteErrorListener implements Response.ErrorListener {
        @SuppressLint("WrongConstant")
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Toast.makeText(context,"Server Error Try Again",Toast.LENGTH_SHORT).show();
        }

    }
    class RouteResponseListener implements Response.Listener<String> {
        @SuppressLint("WrongConstant")
        @Override
        public void onResponse(String response) {
            try {
                // The status comes from the "response_code" field in the JSON body, not from the
                // HTTP status. Malformed JSON is logged and the user is asked to try again.
                JSONObject object = new JSONObject(response);
                String code = object.getString("response_code");
                // Only "200" opens the route screen, handing it the whole JSON string; "410",
                // "510", "404" and "204" each get their own message, and any other code gets a
                // generic one.
                if (code.equals("200")){
                    Intent intent = new Intent(context, Trainrouteinfo.class);
                    intent.putExtra("trainrouteinfo", response);
                    context.startActivity(intent);
                } else if (code.equals("410")) {
                    Toast.makeText(context,"Some server error, try again",Toast.LENGTH_SHORT).show();
                } else if (code.equals("510")) {
                    Toast.makeText(context,"Train not scheduled to run on the given date",Toast.LENGTH_SHORT).show();
                } else if (code.equals("404")) {
                    Toast.makeText(context,"Service Down / Source not responding",Toast.LENGTH_SHORT).show();
                } else if (code.equals("204")){
                    Toast.makeText(context,"Sorry, Railway Server Busy, Try Again",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context,"Try Again",Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context,"Try Again",Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Asks the service for the live position of train_number on dateforrequest; both values are
     * read from the shared fields when the URL is built.
     */
    private void sendRequest() {
        try{
            RequestQueue requestQueue = LorreroQueue.get(context);
            StringRequest sr = new StringRequest(LorreroConst.RAIL_API_URL + "v2/live/train/" + train_number + "/date/" + dateforrequest + "/apikey/YOUR_API_KEY/", new TrainsbtwstationList.LiveResponseListener(), new TrainsbtwstationList.LiveErrorListener());
            requestQueue.add(sr);
        }catch(Exception e){e.printStackTrace();}
    }
    /**
     * Same handling as RouteErrorListener: any Volley failure gives one short toast.
     */
    class LiveErrorListener implements Response.ErrorListener {
        @SuppressLint("WrongConstant")
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Toast.makeText(context,"Server Error Try Again",Toast.LENGTH_SHORT).show();
        }

    }
    class LiveResponseListener implements Response.Listener<String> {
        @SuppressLint("WrongConstant")
        @Override
        public void onResponse(String response) {
            try {
                // code stays null when the body is not valid JSON; the equals call below then
                // throws, and the outer catch shows "Try Again".
                String code = null;
                try {
                    JSONObject object = new JSONObject(response);
                     code = object.getString("response_code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // On success the train name, the date asked for and the raw JSON response are
                // handed to the live-details screen.
                if (code.equals("200")){
                    Intent intent = new Intent(context, LiveTraindetails.class);
                    intent.putExtra("tname", trainName);
                    intent.putExtra("dateforrequest", dateforrequest);
                    intent.putExtra("livetrain", response);
                    context.startActivity(intent);
                } else if (code.equals("410")) {
                    Toast.makeText(context,"Flushed PNR / PNR not yet generated",Toast.LENGTH_SHORT).show();
                } else if (code.equals("510")) {
                    Toast.makeText(context,"Train not scheduled to run on the given date",Toast.LENGTH_SHORT).show();
                } else if (code.equals("404")) {
                    Toast.makeText(context,"Service Down / Source not responding",Toast.LENGTH_SHORT).show();
                } else if (code.equals("204")){
                    Toast.makeText(context,"Sorry, Railway Server Busy, Try Again",Toast.LENGTH_SHORT).show();
                }else if (code.equals("304")){
                    Toast.makeText(context,"Data couldn\u2019t be fetched. No Data available.",Toast.LENGTH_SHORT).show();
                }else if (code.equals("210")){
                    Toast.makeText(context,"Train doesn\u2019t run today",Toast.LENGTH_SHORT).show();
                }else if(code.equals("211")){
                    Toast.makeText(context,"Train doesn\u2019t have journey class queried.",Toast.LENGTH_SHORT).show();
                }else if(code.equals("504")){
                    Toast.makeText(context,"Argument error.",Toast.LENGTH_SHORT).show();
                } else{
                    Toast.makeText(context,"Try Again",Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context,"Try Again",Toast.LENGTH_SHORT).show();
            }
        }

    }
}
