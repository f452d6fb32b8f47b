/*
 * Robolectric tests that drive the live train form the way a user would: they pick a train from
 * the suggestions, pick a date and press the status button. The happy path then checks the details
 * screen, the stop list on the detailed screen and the refresh button. Other tests cover the
 * toasts for an empty field and for a day the train does not run. They also check that a typed
 * number overrides an earlier pick, and that suggestions change only on the main thread. Expected
 * names and times are those the server set up in the base class returns.
 */
package lorrero.indian.rail.enquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;

public class LiveTrainTest extends AppTestCase {
    /**
     * JUnit builds a new test instance per test method, so each test gets a fresh form.
     */
    private Livetrain screen = open(Livetrain.class, new Intent());

    @Test
    public void pickedTrainAndDateShowWhereTheTrainIs() throws Exception {
        // Three days back is a past date, so the train has already run and reports where it is.
        LocalDate date = LocalDate.now().minusDays(3);
        pick(screen, R.id.search, "rajdhani", "12951");
        assertEquals("12951 MUMBAI RAJDHANI", text(screen, R.id.search));
        pickDate(screen.findViewById(R.id.tdate), date);
        screen.findViewById(R.id.status_button).performClick();

        Activity details = next(screen);
        assertEquals("12951", text(details, R.id.trainnumber));
        assertEquals("MUMBAI RAJDHANI", text(details, R.id.trainname));
        // The details screen shows the start date with a two-digit day, a two-digit month and a
        // four-digit year, separated by dashes.
        String startDate = date.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        assertEquals(startDate, text(details, R.id.traindate));
        assertEquals("Train has reached NEW DELHI", text(details, R.id.currentLocation));
        assertEquals("NDLS NEW DELHI", text(details, R.id.currentstation));

        details.findViewById(R.id.detailedstatus).performClick();
        Activity detailed = next(details);
        ListView stops = detailed.findViewById(R.id.mylist);
        // The detailed list has four stops; index 2 is KOTA JN, and its row is built through the
        // adapter to read its views.
        assertEquals(4, stops.getAdapter().getCount());
        View kota = stops.getAdapter().getView(2, null, stops);
        assertEquals("KOTA JN", ((TextView) kota.findViewById(R.id.stationname)).getText().toString());
        // The expected text includes its leading and trailing spaces exactly.
        assertEquals(" Reached, Delayed by ", ((TextView) kota.findViewById(R.id.trainreach)).getText().toString());
        assertEquals("03:15", ((TextView) kota.findViewById(R.id.scharrival)).getText().toString());
        assertEquals("0 Minutes", ((TextView) kota.findViewById(R.id.lateby)).getText().toString());

        // Refresh starts another details screen for the same train and start date.
        details.findViewById(R.id.refresh).performClick();
        Activity refreshed = next(details);
        assertEquals("12951", text(refreshed, R.id.trainnumber));
        assertEquals(startDate, text(refreshed, R.id.traindate));
    }

    @Test
    public void futureDateShowsNoStopReached() throws Exception {
        pick(screen, R.id.search, "12009", "12009");
        // next(MONDAY) is always after today, so the train has not started yet.
        pickDate(screen.findViewById(R.id.tdate), LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY)));
        screen.findViewById(R.id.status_button).performClick();

        Activity details = next(screen);
        assertEquals("MUMBAI SHATABDI", text(details, R.id.trainname));
        assertEquals("Train has not started from MUMBAI CENTRAL", text(details, R.id.currentLocation));
        // The result is read from LiveTraindetails' static trainreached array, whose second entry
        // must be "false".
        assertTrue(LiveTraindetails.trainreached[1].equals("false"));
    }

    @Test
    public void emptyFieldAsksForATrain() throws Exception {
        clickForToast(screen.findViewById(R.id.status_button), "Enter train name or number");
    }

    @Test
    public void dayTheTrainDoesNotRunIsRefused() throws Exception {
        pick(screen, R.id.search, "howrah", "12301");
        // previous(SUNDAY) is always before today; the server gives train 12301 no run that day,
        // so the form refuses with a toast.
        pickDate(screen.findViewById(R.id.tdate), LocalDate.now().with(TemporalAdjusters.previous(DayOfWeek.SUNDAY)));
        clickForToast(screen.findViewById(R.id.status_button), "Train not scheduled to run on the given date");
    }

    @Test
    public void typedTrainNumberReplacesAnEarlierPick() throws Exception {
        pick(screen, R.id.search, "rajdhani", "12951");
        // Typing over the picked text must make the typed number win when the status button is
        // pressed.
        type(screen, R.id.search, "12009");
        pickDate(screen.findViewById(R.id.tdate), LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY)));
        screen.findViewById(R.id.status_button).performClick();
        assertEquals("MUMBAI SHATABDI", text(next(screen), R.id.trainname));
    }

    @Test
    public void trainSuggestionsChangeOnTheMainThread() throws Exception {
        // "rajdhani" gives three suggestions and "shatabdi" one; the list must still show three
        // until the main thread takes the new results.
        assertSuggestionsChangeOnTheMainThread(screen, R.id.search, "rajdhani", 3, "shatabdi", 1);
    }
}
