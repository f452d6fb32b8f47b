/*
 * Robolectric tests for the home screen and the options menu that every screen shares. One test
 * clicks each home tile and checks which screen starts. Another opens every screen and fires each
 * menu item, checking the intent it starts. The offline test removes the active network and checks
 * the toasts and the hidden banners. Screens are opened with one shared intent built by extras().
 */
package lorrero.indian.rail.enquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeAndMenuTest extends AppTestCase {
    /**
     * Tile i must start TILE_SCREENS.get(i), so the two lists must keep the same order and length.
     */
    private static final int[] TILES = {R.id.ll_live_train, R.id.ll_pnr, R.id.ll_train_arrival, R.id.ll_seat,
            R.id.ll_train_between_stations, R.id.ll_inquiry, R.id.ll_tarin_route, R.id.ll_canceled, R.id.ll_reschedued};
    private static final List<Class<? extends Activity>> TILE_SCREENS = Arrays.asList(Livetrain.class, PNRstatus.class,
            Train_arrivals.class, Seatavailability.class, Trainbetweenstations.class, Trainfare.class, Trainroute.class,
            Cancelledtrains.class, Rescheduledtrains.class);
    /**
     * These result screens are never reached from a tile here; they are opened directly with
     * extras().
     */
    private static final List<Class<? extends Activity>> RESULT_SCREENS = Arrays.asList(LiveTraindetails.class,
            Livetraindetailed.class, PNRDetails.class, SeatInfo.class, TrainsbtwstationData.class, TrainfareInfo.class,
            Trainrouteinfo.class, CancelledTrainInfo.class, ReschedultedTrainInfo.class);

    /** What each screen is handed: an empty train for the forms, an empty answer for the results. */
    private static Intent extras() {
        // An empty train name is the value the form screens get from their tiles, as checked in
        // the first test.
        Intent intent = new Intent().putExtra("trainname", "");
        // Each result key gets "{}". For example, TrainsbtwstationData then finds no "trains"
        // array, catches the JSONException and shows an empty list without crashing.
        for (String answer : new String[]{"livetrain", "getdetail", "pnrdetails", "seatinfo", "trainbtwstationsinfo",
                "trainfares", "trainrouteinfo", "canceledtrain"}) {
            intent.putExtra(answer, "{}");
        }
        return intent;
    }

    @Test
    public void eachTileOpensItsScreen() throws Exception {
        MainActivity home = open(MainActivity.class, new Intent());
        for (int i = 0; i < TILES.length; i++) {
            home.findViewById(TILES[i]).performClick();
            // next waits for the intent the click starts and builds that screen fully before
            // returning it.
            Activity screen = next(home);
            assertEquals(TILE_SCREENS.get(i), screen.getClass());
            // Only these two tiles pass a train name, and it must be empty.
            if (screen instanceof Seatavailability || screen instanceof Trainfare) {
                assertEquals("", screen.getIntent().getStringExtra("trainname"));
            }
        }
    }

    @Test
    public void everyScreensMenuStartsWhatItSays() throws Exception {
        String store = "play.google.com/store/apps/details?id=lorrero.indian.rail.enquiry";
        List<Class<? extends Activity>> screens = new ArrayList<>(TILE_SCREENS);
        screens.addAll(RESULT_SCREENS);
        screens.add(MainActivity.class);
        for (Class<? extends Activity> type : screens) {
            Activity screen = open(type, extras());
            Menu menu = ((Toolbar) screen.findViewById(R.id.toolBar)).getMenu();
            // Exactly four items, so rate, share, contact and privacy are the whole menu.
            assertEquals(4, menu.size());

            menu.performIdentifierAction(R.id.rate, 0);
            // getNextStartedActivity removes the intent it returns, so each later check sees only
            // the intent from the item just fired.
            Intent rate = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, rate.getAction());
            assertTrue(type + " rate", rate.getDataString().endsWith(store));

            menu.performIdentifierAction(R.id.share, 0);
            // Share and contact are wrapped in a chooser, so the real intent is read from its
            // EXTRA_INTENT.
            Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("text/plain", share.getType());
            assertTrue(type + " share", share.getStringExtra(Intent.EXTRA_TEXT).contains(store));

            menu.performIdentifierAction(R.id.contact, 0);
            Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertEquals("message/rfc822", mail.getType());

            menu.performIdentifierAction(R.id.privacy, 0);
            assertEquals(Privacy_Policy_activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

            // Up is not a toolbar menu item, so it is sent straight to onOptionsItemSelected.
            screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertTrue(type + " up", screen.isFinishing());
        }
        // The privacy screen is opened on its own to check the page its WebView loads.
        Activity privacy = open(Privacy_Policy_activity.class, new Intent());
        assertEquals("https://privacy.railenquiry.example", shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void offlineTilesOpenNothingAndBannersHide() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, isOnline returns false on every screen.
        shadowOf(network).setActiveNetworkInfo(null);
        MainActivity home = open(MainActivity.class, new Intent());
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
        for (int tile : TILES) {
            // The reset means the assertion sees only the toast from this tile.
            ShadowToast.reset();
            home.findViewById(tile).performClick();
            assertEquals("Please connect to Internet", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(home).getNextStartedActivity());
        }
        List<Class<? extends Activity>> screens = new ArrayList<>(TILE_SCREENS);
        screens.addAll(RESULT_SCREENS);
        for (Class<? extends Activity> type : screens) {
            // Every tile and result screen must hide its banner container when offline.
            assertEquals(type.getName(), View.GONE, open(type, extras()).findViewById(R.id.adView).getVisibility());
        }
    }
}
