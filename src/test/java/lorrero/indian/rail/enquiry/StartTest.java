/*
 * Robolectric tests of start-up, run in native graphics mode so that drawing yields real pixels.
 * The first test follows the launcher intent and checks that the API address stays on the
 * loopback. It also checks that each of the nine home tiles has a label and that the toolbar menu
 * holds four items before the screen is drawn. The second test starts the splash with no active
 * network and checks that it still reaches the home screen and starts nothing more.
 */
package lorrero.indian.rail.enquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: the launcher entry opens the splash, which hands over to the home screen, whose
 * picture is written to target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestCase {
    @Test
    public void launcherOpensTheHomeScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Splash_Activity.class.getName(), launch.getComponent().getClassName());
        Activity splash = open(Splash_Activity.class, launch);

        Activity home = next(splash);
        assertTrue(home instanceof MainActivity);
        assertTrue(splash.isFinishing());
        // Every request the app makes must go to a server on this machine's loopback address, not
        // over the network.
        assertTrue(LorreroConst.RAIL_API_URL.startsWith("http://127.0.0.1:"));

        int[] tiles = {R.id.ll_live_train, R.id.ll_pnr, R.id.ll_train_arrival, R.id.ll_seat, R.id.ll_train_between_stations,
                R.id.ll_inquiry, R.id.ll_tarin_route, R.id.ll_canceled, R.id.ll_reschedued};
        for (int tile : tiles) {
            // Each tile's first child is taken as its label. A tile whose first child is not a
            // TextView fails here with ClassCastException.
            TextView label = (TextView) ((ViewGroup) home.findViewById(tile)).getChildAt(0);
            assertTrue(label.getText().length() > 0);
        }
        assertEquals(4, ((Toolbar) home.findViewById(R.id.toolBar)).getMenu().size());

        View screen = home.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 480 by 800, the bitmap's size, so the
        // drawing fills the picture.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory. The target folder must already exist
        // there, or FileOutputStream throws.
        File file = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.length() > 0);
    }

    @Test
    public void offlineSplashOpensTheHomeScreenOnce() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports that there is no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        Activity splash = open(Splash_Activity.class, new Intent());

        assertTrue(next(splash) instanceof MainActivity);
        // Three seconds of main-looper time let any delayed step of the splash run. No further
        // activity may be started after the home screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
