package lorrero.indian.rail.enquiry;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley queue that every screen sends its rail API requests through, so its dispatcher
 * threads start once for the app and not again on every request.
 */
public class LorreroQueue {
    private static RequestQueue requestQueue;

    /**
     * synchronized stops two first callers from each building a queue; the application context
     * keeps the queue from holding an activity.
     */
    public static synchronized RequestQueue get(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
