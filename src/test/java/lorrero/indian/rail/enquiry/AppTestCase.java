package lorrero.indian.rail.enquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lorrero.indian.rail.enquiry.dataloaders.Station;
import lorrero.indian.rail.enquiry.dataloaders.Train;
import railapi.RailApiServer;

/**
 * Runs the app's screens in Robolectric against the rail API stand-in, acting as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestCase.ThreadedFilter.class)
public abstract class AppTestCase {
    /**
     * Static, so one server serves every test class in the run. It is started by the first test.
     */
    private static RailApiServer server;

    @Before
    public void pointAppAtStandIn() throws Exception {
        if (server == null) {
            // Port 0 lets the system choose a free port, and url() reports the port that was
            // chosen.
            server = RailApiServer.start(0);
        }
        // Assigned before every test, so a test that changes it cannot affect the next one.
        LorreroConst.RAIL_API_URL = server.url();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms is the ten seconds in the comment above, plus the time spent idling.
        for (int i = 0; i < 500; i++) {
            // Idles first, so results that background threads post to the main thread run before
            // the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the screen the activity starts next and opens it. */
    static Activity next(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent, so the array keeps the one intent that was
        // seen.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Opens the class the intent names, with that same intent, so its extras reach the new
        // screen.
        return open(Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class), started[0]);
    }

    /** Clicks and waits until a toast with the text shows. */
    static void clickForToast(View view, String toast) throws InterruptedException {
        // Cleared first, so an older toast with the same text cannot end the wait.
        ShadowToast.reset();
        view.performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Focuses the field, as a tap does, and types the text into it. */
    static TextView type(Activity screen, int id, String text) {
        TextView field = (TextView) screen.findViewById(id);
        field.requestFocus();
        shadowOf(screen).setCurrentFocus(field);
        field.setText(text);
        return field;
    }

    /** Types into the field and picks the suggestion with the train number or station code. */
    static void pick(Activity screen, int id, String typed, String key) throws InterruptedException {
        AutoCompleteTextView field = (AutoCompleteTextView) type(screen, id, typed);
        // Held in an array so the lambda can write it; -1 means nothing found yet. If several
        // items match, the last one wins.
        int[] found = {-1};
        waitFor(() -> {
            for (int i = 0; i < field.getAdapter().getCount(); i++) {
                Object item = field.getAdapter().getItem(i);
                // Station is tested first: cast as a Train, a Station would give a number that was
                // never set.
                if (key.equals(item instanceof Station ? ((Station) item).getCode() : ((Train) item).getNumber())) {
                    found[0] = i;
                }
            }
            return found[0] >= 0;
        });
        // A device answers the click before the filter thread has fetched the suggestions for
        // the new text; holding the filter threads does the same here.
        List<Looper> filterThreads = new ArrayList<>();
        // Every looper whose thread is named "Filter" is paused until after the click.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("Filter")) {
                shadowOf(looper).pause();
                filterThreads.add(looper);
            }
        }
        field.showDropDown();
        // The drop-down opened by showDropDown is the latest list popup window.
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        // The position is passed as both the position and the id.
        list.performItemClick(list.getAdapter().getView(found[0], null, list), found[0], found[0]);
        for (Looper looper : filterThreads) {
            shadowOf(looper).unPause();
        }
    }

    /**
     * Retypes the field and checks that the suggestions the list shows change only when the main
     * thread takes the new ones, not while the filter thread fetches them.
     */
    static void assertSuggestionsChangeOnTheMainThread(Activity screen, int id, String before, int countBefore,
            String after, int countAfter) throws InterruptedException {
        AutoCompleteTextView field = (AutoCompleteTextView) type(screen, id, before);
        waitFor(() -> field.getAdapter().getCount() == countBefore);
        field.setText(after);
        // Waits up to ten seconds for the filter threads without idling the main looper, so their
        // results stay queued there.
        for (int i = 0; i < 500 && !filterThreadsIdle(); i++) {
            Thread.sleep(20);
        }
        // The main looper has not run yet, so the list must still hold the old suggestions.
        assertEquals(countBefore, field.getAdapter().getCount());
        waitFor(() -> field.getAdapter().getCount() == countAfter);
    }

    /** Whether every live filter thread has finished its work. */
    static boolean filterThreadsIdle() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // Dead threads are skipped, since they take no more work.
            if (looper.getThread().getName().equals("Filter") && looper.getThread().isAlive() && !shadowOf(looper).isIdle()) {
                return false;
            }
        }
        return true;
    }

    /** Answers the date picker that the click opens with the date. */
    static void pickDate(View opener, LocalDate date) {
        opener.performClick();
        // Idled so the dialog opened by the click is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // DatePickerDialog counts months from 0 and LocalDate from 1, so March (3) is passed as 2.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so the effects of the date being set have run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Filters on the filter's own thread, as a device does; Robolectric's shadow filters at once. */
    @Implements(Filter.class)
    public static class ThreadedFilter {
        /**
         * Robolectric injects the Filter that this shadow stands for.
         */
        @RealObject
        private Filter realFilter;

        @Implementation
        protected void filter(CharSequence constraint, Filter.FilterListener listener) {
            // @Direct runs the real Filter code, which filters on its own "Filter" thread and
            // hands the results back on the main thread.
            reflector(FilterReflector.class, realFilter).filter(constraint, listener);
        }

        @ForType(Filter.class)
        interface FilterReflector {
            @Direct
            void filter(CharSequence constraint, Filter.FilterListener listener);
        }
    }
}
