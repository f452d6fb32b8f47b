/*
 * Robolectric tests of four enquiry screens: train route, station arrivals, cancelled trains and
 * rescheduled trains. The route, cancelled and rescheduled searches open a result activity, taken
 * with next, that holds a ListView. Arrivals instead fill a RecyclerView on the same screen, so
 * that test polls until the adapter holds the expected rows. Rows are read by asking the adapter
 * for a view or by binding a view holder by hand, with no scrolling or layout. Empty inputs are
 * checked through the toast each search shows.
 */
package lorrero.indian.rail.enquiry;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.time.LocalDate;

public class RouteArrivalsCancelledRescheduledTest extends AppTestCase {
    /**
     * Reads a TextView inside a row view. It takes a view, unlike the inherited text(activity, id)
     * the other tests use.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Picks the date on a date search screen, searches and returns the list the result opens. */
    private static ListView searchDate(Activity screen, LocalDate date) throws Exception {
        pickDate(screen.findViewById(R.id.pickdate), date);
        screen.findViewById(R.id.search).performClick();
        return (ListView) next(screen).findViewById(R.id.mylist);
    }

    @Test
    public void routeListsEveryStop() throws Exception {
        Trainroute screen = open(Trainroute.class, new Intent());
        pick(screen, R.id.search, "shatabdi", "12009");
        screen.findViewById(R.id.status_button).performClick();

        ListView stops = next(screen).findViewById(R.id.mylist);
        assertEquals(2, stops.getAdapter().getCount());
        // Index 1 is the second of the two stops. Its 5 Min halt is the gap from the 10:07 arrival
        // to the 10:12 departure.
        View vadodara = stops.getAdapter().getView(1, null, stops);
        assertEquals("VADODARA JN", text(vadodara, R.id.currentLocation));
        assertEquals("10:07", text(vadodara, R.id.scharr));
        assertEquals("10:12", text(vadodara, R.id.schdep));
        assertEquals("392 Km", text(vadodara, R.id.distance));
        assertEquals("5 Min", text(vadodara, R.id.halt));
    }

    @Test
    public void routeTakesATypedTrainNumberOverAnEarlierPick() throws Exception {
        Trainroute screen = open(Trainroute.class, new Intent());
        pick(screen, R.id.search, "shatabdi", "12009");
        // Typing replaces the text left by the earlier pick. The route that opens has four stops,
        // which is not the two-stop route of 12009 above, so the typed number decides the search.
        type(screen, R.id.search, "12951");
        screen.findViewById(R.id.status_button).performClick();
        ListView stops = next(screen).findViewById(R.id.mylist);
        assertEquals(4, stops.getAdapter().getCount());
    }

    @Test
    public void routeAsksForATrain() throws Exception {
        Trainroute screen = open(Trainroute.class, new Intent());
        type(screen, R.id.search, "");
        clickForToast(screen.findViewById(R.id.status_button), "Enter train name or number");
    }

    @Test
    public void arrivalsListTheTrainsCallingAtTheStationByArrival() throws Exception {
        Train_arrivals screen = open(Train_arrivals.class, new Intent());
        pick(screen, R.id.source, "vadodara", "BRC");
        screen.findViewById(R.id.search).performClick();

        RecyclerView trains = (RecyclerView) screen.findViewById(R.id.arrivals);
        // The arrivals load after the click without a new screen opening. The test therefore waits
        // until the adapter reports all three calls at BRC before it binds any row.
        waitFor(() -> trains.getAdapter().getItemCount() == 3);
        // Creating a holder with view type 0 and binding it by hand reads a row without laying the
        // list out. A separate holder is made for each position checked.
        RecyclerView.ViewHolder first = trains.getAdapter().createViewHolder(trains, 0);
        trains.getAdapter().bindViewHolder(first, 0);
        assertEquals("12952", text(first.itemView, R.id.trainnumbertv));
        assertEquals("NEW DELHI RAJDHANI", text(first.itemView, R.id.trainnametv));
        // The first row is the earliest call by time. 12951, bound at position 2 below, is the
        // last.
        assertEquals("03:44", text(first.itemView, R.id.scharr));
        assertEquals("03:54", text(first.itemView, R.id.achdep));
        RecyclerView.ViewHolder last = trains.getAdapter().createViewHolder(trains, 0);
        trains.getAdapter().bindViewHolder(last, 2);
        assertEquals("12951", text(last.itemView, R.id.trainnumbertv));
    }

    @Test
    public void cancelledTrainsOfTheDateAreListed() throws Exception {
        ListView trains = searchDate(open(Cancelledtrains.class, new Intent()), LocalDate.of(2026, 12, 24));
        assertEquals(2, trains.getAdapter().getCount());
        View howrah = trains.getAdapter().getView(0, null, trains);
        assertEquals("12301", text(howrah, R.id.trainnumbertv));
        assertEquals("HOWRAH RAJDHANI", text(howrah, R.id.trainnametv));
        // The expected start time keeps its leading space.
        assertEquals(" At 16:50", text(howrah, R.id.starttimetv));
        assertEquals("HOWRAH JN", text(howrah, R.id.trainsourcetv));
        assertEquals("NEW DELHI", text(howrah, R.id.traindestinationtv));
    }

    @Test
    public void quietDateListsNoCancelledTrainAndNoDateIsAskedFor() throws Exception {
        Cancelledtrains screen = open(Cancelledtrains.class, new Intent());
        // A search before any date is picked only shows the toast. The same screen then searches a
        // date with no cancellations, which must give an empty list rather than an error.
        clickForToast(screen.findViewById(R.id.search), "Pick date please");
        assertEquals(0, searchDate(screen, LocalDate.of(2026, 12, 25)).getAdapter().getCount());
    }

    @Test
    public void rescheduledTrainsOfTheDateAreListed() throws Exception {
        ListView trains = searchDate(open(Rescheduledtrains.class, new Intent()), LocalDate.of(2026, 12, 27));
        assertEquals(1, trains.getAdapter().getCount());
        View row = trains.getAdapter().getView(0, null, trains);
        assertEquals("12952", text(row, R.id.trainnumbertv));
        assertEquals("28-12-2026", text(row, R.id.reschdatetime));
        assertEquals("01:10", text(row, R.id.reschtimetv));
        // 08:15 is the shift from the scheduled start on 27-12-2026 to the new start at 01:10 on
        // 28-12-2026. That puts the scheduled start at 16:55 on the 27th.
        assertEquals("08:15", text(row, R.id.delaytv));
        assertEquals("(NDLS) NEW DELHI", text(row, R.id.trainsourcetv));
        assertEquals("(MMCT) MUMBAI CENTRAL", text(row, R.id.traindestinationtv));
    }

    @Test
    public void rescheduledAsksForADate() throws Exception {
        clickForToast(open(Rescheduledtrains.class, new Intent()).findViewById(R.id.search), "Pick date please");
    }
}
