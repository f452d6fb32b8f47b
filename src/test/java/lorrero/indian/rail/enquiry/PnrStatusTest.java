/*
 * Robolectric tests of the PNR enquiry screen. Each test types a number into the PNR field and
 * clicks the check button. It then either reads the details screen that opens next or expects a
 * toast. The field initialiser runs once per test, because JUnit builds a new instance for each
 * test method, so every test starts on a fresh screen.
 */
package lorrero.indian.rail.enquiry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class PnrStatusTest extends AppTestCase {
    private PNRstatus screen = open(PNRstatus.class, new Intent());

    @Test
    public void knownPnrShowsBookingAndPassengers() throws Exception {
        type(screen, R.id.pnrnumber, "2109876543");
        screen.findViewById(R.id.check).performClick();

        // The booking lists three passengers. For the second row the booking status and the
        // current status differ, so the checks below can tell the two columns apart.
        Activity details = next(screen);
        assertEquals("PNR no : 2109876543", text(details, R.id.pnrnumber));
        assertEquals("12301", text(details, R.id.trainnumbertv));
        assertEquals("HOWRAH RAJDHANI", text(details, R.id.trainnametv));
        assertEquals("21-12-2026", text(details, R.id.boardingdate));
        assertEquals("2A SECOND AC", text(details, R.id.classname));
        assertEquals("HWH HOWRAH JN", text(details, R.id.fromstationnametv));
        assertEquals("NDLS NEW DELHI", text(details, R.id.tostationnametv));
        assertEquals("PNBE PATNA JN", text(details, R.id.boardingpoint));
        assertEquals("CNB KANPUR CENTRAL", text(details, R.id.reservationupto));
        assertEquals("3", text(details, R.id.noofpasengers));
        assertEquals("true", text(details, R.id.chartprepared));
        ListView passengers = details.findViewById(R.id.mylist);
        assertEquals(3, passengers.getAdapter().getCount());
        View second = passengers.getAdapter().getView(1, null, passengers);
        assertEquals("2", ((TextView) second.findViewById(R.id.slno)).getText().toString());
        assertEquals("W/L 3", ((TextView) second.findViewById(R.id.bookingstatus)).getText().toString());
        assertEquals("CNF/A1/14", ((TextView) second.findViewById(R.id.currentstatus)).getText().toString());
    }

    @Test
    public void emptyFieldAsksForThePnr() throws Exception {
        type(screen, R.id.pnrnumber, "");
        clickForToast(screen.findViewById(R.id.check), "Enter 10 digit PNR number");
    }

    @Test
    public void unknownPnrIsReportedFlushed() throws Exception {
        // The number is ten digits long, unlike the empty field above, so the toast comes from the
        // lookup finding no booking and not from the input.
        type(screen, R.id.pnrnumber, "1234567890");
        clickForToast(screen.findViewById(R.id.check), "Flushed PNR / PNR not yet generated");
    }

    @Test
    public void checkWorksWithNoFocusedView() throws Exception {
        // Focus is cleared here, and the next line tells the activity it has no focused view at
        // all. The click must still open the details when nothing holds focus.
        type(screen, R.id.pnrnumber, "4512345678").clearFocus();
        shadowOf(screen).setCurrentFocus(null);
        screen.findViewById(R.id.check).performClick();
        assertEquals("PNR no : 4512345678", text(next(screen), R.id.pnrnumber));
    }
}
