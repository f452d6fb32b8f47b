/*
 * Robolectric tests of the seat availability and fare forms. Both forms open with an intent whose
 * "trainname" extra is an empty string, are filled through fill or by typing, and are searched
 * with the search button. A good search opens a result activity, taken with next; a failed one is
 * checked by its toast. The class spinners are set by position in array/classdata, so the tests
 * depend on that array's order. The result screens confirm that entry 3 is the sleeper class on
 * the seat form and entry 1 is second AC on the fare form.
 */
package lorrero.indian.rail.enquiry;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import java.time.LocalDate;

public class SeatAndFareTest extends AppTestCase {
    /**
     * Shared by every test, since none of them changes it.
     */
    private static final Intent FROM_HOME = new Intent().putExtra("trainname", "");

    /** Fills a seat or fare form; the class is an entry of array/classdata. */
    private static void fill(Activity form, String train, String from, String to, int classSpinner, int classEntry) throws Exception {
        // Each field is picked with the same text typed and chosen, so its value is the code
        // itself. The date is fixed at 22-12-2026, which is the first day the seat result lists.
        pick(form, R.id.trainnames, train, train);
        pick(form, R.id.source, from, from);
        pick(form, R.id.destination, to, to);
        pickDate(form.findViewById(R.id.pickdate), LocalDate.of(2026, 12, 22));
        ((Spinner) form.findViewById(classSpinner)).setSelection(classEntry);
    }

    @Test
    public void seatSearchShowsAvailabilityForSixDays() throws Exception {
        Seatavailability form = open(Seatavailability.class, FROM_HOME);
        fill(form, "12657", "SBC", "MAS", R.id.classcode_spinner, 3);
        form.findViewById(R.id.search).performClick();

        Activity info = next(form);
        assertEquals("12657", text(info, R.id.trainnumber));
        assertEquals("CHENNAI MAIL", text(info, R.id.trainname));
        assertEquals("KSR BENGALURU", text(info, R.id.fromstationname));
        assertEquals("MAS", text(info, R.id.tostationcode));
        assertEquals("SL SLEEPER CLASS", text(info, R.id.classnametv));
        assertEquals("GENERAL QUOTA GN", text(info, R.id.quotaname));
        ListView days = info.findViewById(R.id.mylist);
        // Six rows: the searched date and the five days after it.
        assertEquals(6, days.getAdapter().getCount());
        View booked = days.getAdapter().getView(0, null, days);
        assertEquals("On 22-12-2026", ((TextView) booked.findViewById(R.id.availdate)).getText().toString());
        // The first day is already on the waiting list, while the next day, checked below, still
        // has 2 seats free.
        assertEquals("WL 2 seats", ((TextView) booked.findViewById(R.id.availstatus)).getText().toString());
        View free = days.getAdapter().getView(1, null, days);
        assertEquals("AVAILABLE 2 seats", ((TextView) free.findViewById(R.id.availstatus)).getText().toString());
    }

    @Test
    public void seatFormAsksForEachEmptyFieldInOrder() throws Exception {
        Seatavailability form = open(Seatavailability.class, FROM_HOME);
        View search = form.findViewById(R.id.search);
        // Each click fixes only the field its toast named. The next click must therefore name the
        // next empty field, in the order train, source, destination, then date.
        type(form, R.id.trainnames, "");
        clickForToast(search, "Enter train name or number");
        pick(form, R.id.trainnames, "12951", "12951");
        clickForToast(search, "Select Source");
        pick(form, R.id.source, "MMCT", "MMCT");
        clickForToast(search, "Enter Destination");
        pick(form, R.id.destination, "NDLS", "NDLS");
        clickForToast(search, "Select Date");
    }

    @Test
    public void seatSearchForAClassTheTrainLacksFindsNothing() throws Exception {
        Seatavailability form = open(Seatavailability.class, FROM_HOME);
        // Entry 0 names a class that 12657 does not have, so the search gives the Not found toast
        // instead of opening a result.
        fill(form, "12657", "SBC", "MAS", R.id.classcode_spinner, 0);
        clickForToast(form.findViewById(R.id.search), "Not found");
    }

    @Test
    public void fareSearchShowsTheFareForTheLeg() throws Exception {
        Trainfare form = open(Trainfare.class, FROM_HOME);
        fill(form, "12951", "MMCT", "KOTA", R.id.class_spinner, 1);
        type(form, R.id.age, "30");
        form.findViewById(R.id.search).performClick();

        Activity info = next(form);
        // 2024 is the fare for the MMCT to KOTA leg in second AC at age 30.
        assertEquals("2024", text(info, R.id.farevalue));
        assertEquals("12951 MUMBAI RAJDHANI", text(info, R.id.trainnametv));
        assertEquals("MMCT", text(info, R.id.fromstationcodetv));
        assertEquals("KOTA JN", text(info, R.id.tostationnametv));
        assertEquals("2A SECOND AC", text(info, R.id.journey_class));
        assertEquals("GENERAL QUOTA", text(info, R.id.quotanametv));
    }

    @Test
    public void fareFormReportsAMissingClassAndAnEmptyAge() throws Exception {
        Trainfare form = open(Trainfare.class, FROM_HOME);
        // Entry 3 is a class that 12951 lacks. Once entry 1 is chosen again, the emptied age is
        // the only wrong field left, so the second toast is about the age.
        fill(form, "12951", "MMCT", "KOTA", R.id.class_spinner, 3);
        type(form, R.id.age, "30");
        clickForToast(form.findViewById(R.id.search), "Train doesn\u2019t have journey class queried.");
        ((Spinner) form.findViewById(R.id.class_spinner)).setSelection(1);
        type(form, R.id.age, "");
        clickForToast(form.findViewById(R.id.search), "Argument error.");
    }

    @Test
    public void seatSearchTakesTheTrainAndStationsAsTheFieldsShowThem() throws Exception {
        Seatavailability form = open(Seatavailability.class, FROM_HOME);
        type(form, R.id.trainnames, "12657");
        type(form, R.id.source, "SBC");
        pick(form, R.id.destination, "delhi", "NDLS");
        // Typing MAS over the station picked from the delhi suggestion must win. The result names
        // Chennai, not Delhi.
        type(form, R.id.destination, "MAS");
        pickDate(form.findViewById(R.id.pickdate), LocalDate.of(2026, 12, 22));
        ((Spinner) form.findViewById(R.id.classcode_spinner)).setSelection(3);
        form.findViewById(R.id.search).performClick();
        assertEquals("MGR CHENNAI CENTRAL", text(next(form), R.id.tostationname));
    }

    @Test
    public void fareSearchTakesTypedTrainAndStations() throws Exception {
        Trainfare form = open(Trainfare.class, FROM_HOME);
        // No suggestion is picked here, so every field holds only typed codes. The search must
        // still reach the same 2024 fare.
        type(form, R.id.trainnames, "12951");
        type(form, R.id.source, "MMCT");
        type(form, R.id.destination, "KOTA");
        pickDate(form.findViewById(R.id.pickdate), LocalDate.of(2026, 12, 22));
        ((Spinner) form.findViewById(R.id.class_spinner)).setSelection(1);
        type(form, R.id.age, "30");
        form.findViewById(R.id.search).performClick();
        assertEquals("2024", text(next(form), R.id.farevalue));
    }
}
