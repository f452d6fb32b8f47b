package lorrero.indian.rail.enquiry;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import lorrero.indian.rail.enquiry.dataloaders.Station;
import lorrero.indian.rail.enquiry.dataloaders.Train;
import railapi.RailApiServer;

/**
 * Runs the app's screens in Robolectric against the rail API stand-in, acting as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private static RailApiServer server;

    @Before
    public void pointAppAtStandIn() throws Exception {
        if (server == null) {
            server = RailApiServer.start(0);
        }
        LorreroConst.RAIL_API_URL = server.url();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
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
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return open(Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class), started[0]);
    }

    /** Clicks and waits until a toast with the text shows. */
    static void clickForToast(View view, String toast) throws InterruptedException {
        ShadowToast.reset();
        view.performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types into the field and picks the suggestion with the train number or station code. */
    static void pick(AutoCompleteTextView field, String typed, String key) throws InterruptedException {
        field.requestFocus();
        field.setText(typed);
        int[] found = {-1};
        waitFor(() -> {
            for (int i = 0; i < field.getAdapter().getCount(); i++) {
                Object item = field.getAdapter().getItem(i);
                if (key.equals(item instanceof Station ? ((Station) item).getCode() : ((Train) item).getNumber())) {
                    found[0] = i;
                }
            }
            return found[0] >= 0;
        });
        field.showDropDown();
        field.setListSelection(found[0]);
        field.performCompletion();
    }

    /** Answers the date picker that the click opens with the date. */
    static void pickDate(View opener, LocalDate date) {
        opener.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
