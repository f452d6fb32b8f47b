/*
 * Robolectric tests of the trains-between-stations screen and the screens its result rows open.
 * Each test gets a fresh screen from the field initialiser. search picks MMCT, BRC and the next
 * Monday, then returns the list of the result activity. Row buttons are clicked on a row view
 * built straight from the adapter, and each screen they open is taken from the list activity with
 * next. Other tests check the order of empty-field toasts, that typed codes override an earlier
 * pick, and station suggestions after a failed and a working lookup.
 */
package lorrero.indian.rail.enquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.net.ServerSocket;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;

public class TrainsBetweenStationsTest extends AppTestCase {
    private Trainbetweenstations screen = open(Trainbetweenstations.class, new Intent());

    /** Searches Mumbai Central to Vadodara on a Monday, when both trains between them run. */
    private ListView search() throws Exception {
        pick(screen, R.id.source, "mumbai", "MMCT");
        pick(screen, R.id.destination, "vadodara", "BRC");
        // TemporalAdjusters.next always gives a later Monday, never today, so the date is in the
        // future on whatever day the test runs.
        pickDate(screen.findViewById(R.id.pickdate), LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY)));
        screen.findViewById(R.id.search).performClick();
        return (ListView) next(screen).findViewById(R.id.mylist);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void searchListsEachTrainWithItsNumberAndName() throws Exception {
        ListView trains = search();
        assertEquals(2, trains.getAdapter().getCount());
        View rajdhani = trains.getAdapter().getView(0, null, trains);
        assertEquals("12951", text(rajdhani, R.id.trainnumbertv));
        assertEquals("MUMBAI RAJDHANI", text(rajdhani, R.id.trainnametv));
        assertEquals("17:00", text(rajdhani, R.id.schdep));
        assertEquals("21:06", text(rajdhani, R.id.scharr));
        // 04:06 Hrs is the time from the 17:00 departure to the 21:06 arrival on the same day.
        assertEquals("04:06 Hrs", text(rajdhani, R.id.duration));
        View shatabdi = trains.getAdapter().getView(1, null, trains);
        assertEquals("12009", text(shatabdi, R.id.trainnumbertv));
        assertEquals("03:42 Hrs", text(shatabdi, R.id.duration));
    }

    @Test
    public void rowActionsOpenTheirScreensForTheRowsTrain() throws Exception {
        ListView trains = search();
        // The list's context is the result activity, and the row's buttons start their screens
        // from it.
        Activity list = (Activity) trains.getContext();
        View row = trains.getAdapter().getView(0, null, trains);

        row.findViewById(R.id.livestatus).performClick();
        Activity live = next(list);
        assertEquals("12951", text(live, R.id.trainnumber));
        live.findViewById(R.id.refresh).performClick();
        Activity refreshed = next(live);
        // Refreshing the live status shows today's date in dd-MM-yyyy.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(refreshed, R.id.traindate));

        row.findViewById(R.id.route).performClick();
        ListView stops = next(list).findViewById(R.id.mylist);
        // 12951's route has four stops. Index 2 is Kota, 920 km from the start, with a 10 minute
        // halt.
        assertEquals(4, stops.getAdapter().getCount());
        View kota = stops.getAdapter().getView(2, null, stops);
        assertEquals("KOTA JN", text(kota, R.id.currentLocation));
        assertEquals("920 Km", text(kota, R.id.distance));
        assertEquals("10 Min", text(kota, R.id.halt));

        row.findViewById(R.id.fare).performClick();
        Activity fare = next(list);
        assertEquals("12951 MUMBAI RAJDHANI", text(fare, R.id.trainnames));

        // available is static and outlives earlier screens, so it is cleared first. Otherwise a
        // value left by an earlier search could satisfy the wait below before this screen loads.
        Seatavailability.available = null;
        row.findViewById(R.id.seats).performClick();
        Activity seats = next(list);
        assertEquals("12951 MUMBAI RAJDHANI", text(seats, R.id.trainnames));
        // The wait ends once the first class is marked Y. The next assertion expects that class to
        // be 1A.
        waitFor(() -> "Y".equals(Seatavailability.available != null ? Seatavailability.available[0] : null));
        assertEquals("1A", Seatavailability.classcode[0]);
        // The seat screen must stay open after the class list arrives.
        assertFalse(seats.isFinishing());
    }

    @Test
    public void emptyFieldsAreAskedForInOrder() throws Exception {
        type(screen, R.id.source, "");
        clickForToast(screen.findViewById(R.id.search), "Enter source name");
        pick(screen, R.id.source, "mumbai", "MMCT");
        clickForToast(screen.findViewById(R.id.search), "Enter destination name");
        pick(screen, R.id.destination, "delhi", "NDLS");
        clickForToast(screen.findViewById(R.id.search), "Pick date please");
    }

    @Test
    public void searchTakesTheStationsAsTheFieldsShowThem() throws Exception {
        pick(screen, R.id.source, "mumbai", "MMCT");
        // Typing NDLS replaces the earlier Mumbai pick, so the search runs from NDLS to MMCT and
        // lists 12952 first.
        type(screen, R.id.source, "NDLS");
        type(screen, R.id.destination, "MMCT");
        pickDate(screen.findViewById(R.id.pickdate), LocalDate.now().plusDays(1));
        screen.findViewById(R.id.search).performClick();
        ListView trains = (ListView) next(screen).findViewById(R.id.mylist);
        assertEquals("12952", text(trains.getAdapter().getView(0, null, trains), R.id.trainnumbertv));
    }

    @Test
    public void stationSuggestionsComeBackAfterAFailedLookup() throws Exception {
        String api = LorreroConst.RAIL_API_URL;
        // Binding port 0 gets a free port, which is released again when the block closes. The URL
        // then points at a port with nothing listening, so each station lookup fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            LorreroConst.RAIL_API_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        AutoCompleteTextView source = (AutoCompleteTextView) type(screen, R.id.source, "mumbai");
        // The wait lets the suggestion filter finish its failed lookup before the adapter is read.
        waitFor(AppTestCase::filterThreadsIdle);
        assertEquals(0, source.getAdapter().getCount());
        // The address is restored before the next lookup. pick must then still find BRC, showing
        // that one failure does not stop later suggestions.
        LorreroConst.RAIL_API_URL = api;
        pick(screen, R.id.source, "vadodara", "BRC");
    }

    @Test
    public void stationSuggestionsChangeOnTheMainThread() throws Exception {
        assertSuggestionsChangeOnTheMainThread(screen, R.id.source, "mumbai", 1, "central", 3);
    }
}
