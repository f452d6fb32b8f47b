/*
 * Builds the app's home screen: a grid of tiles, each opening one train-enquiry screen, with
 * banner and full-screen interstitial ads and an options menu. At setup, if the device is online
 * and ads are switched on, a banner is placed in the ad container and an interstitial is loaded. A
 * tile tap records a code in ad_code. If an interstitial is ready, it is shown and the jump waits
 * until the ad closes. Otherwise the target screen opens at once. Every jump is gated by isOnline,
 * which reads the current network state.
 */
package lorrero.indian.rail.enquiry;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Screen that hosts the home tiles. The state that links a tap to the navigation done after an
 * interstitial closes lives in the fields ad_code and mInterstitialAd.
 */
public class MainActivity extends AppCompatActivity {
    private Toolbar animtoolbar;
    /**
     * Holds this activity itself. The menu handler uses it to read the package name for the rate
     * and share texts.
     */
    Context context;
    /**
     * Tile containers found in onCreate. Each gets a click listener that stores its own ad_code
     * from 1 to 9.
     */
    LinearLayout ll_live_train, ll_pnr, ll_train_arrival, ll_seat, ll_train_between_stations, ll_inquiry, ll_tarin_route, ll_canceled, ll_reschedued;
    /**
     * Banner request, built once in onCreate and used only for the banner's loadAd.
     */
    AdRequest adRequest;
    RelativeLayout layout;
    /**
     * Code of the most recently tapped tile. It starts at 0, and onAdClosed opens nothing for 0.
     * Each tap overwrites it, so only the last tap before an ad closes decides the screen.
     */
    int ad_code;
    /**
     * Interstitial created in every onCreate. It gets an ad unit, listener and load request only
     * on the online, ads-enabled path.
     */
    private InterstitialAd mInterstitialAd;


    /**
     * Starts loading a fresh interstitial. It is called once at setup and again in onAdClosed,
     * because a shown ad is not shown a second time and each later tap needs a new one.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        // Loading is asynchronous. isLoaded stays false until it finishes, and until then taps
        // navigate directly.
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        // Kept so the menu handler can call getPackageName through this field.
        context = this;

        animtoolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(animtoolbar);

        // Plain request with no test-device entry, unlike the one built in requestNewInterstitial.
        adRequest = new AdRequest.Builder().build();

        // Container that receives the banner view, or is hidden when the device is offline.
        layout = (RelativeLayout) findViewById(R.id.adView);
        // Created before the online check, so the listeners can always call isLoaded. On the
        // offline or ads-off paths it is never loaded, so isLoaded returns false and every tap
        // takes the direct route.
        mInterstitialAd = new InterstitialAd(this);

        // Ads are set up only if a network is available at creation time. There is no retry if the
        // device comes online later in this activity's life.
        if (isOnline()) {
            // Static switch that turns all ad setup on or off. When false, the container stays
            // visible but empty and no interstitial is loaded.
            if (LorreroConst.isActive_adMob) {
                // Any exception during ad setup is caught and dropped here. If it is thrown before
                // requestNewInterstitial runs, the interstitial never loads and taps navigate
                // directly.
                try {
                    AdView adView = new AdView(this);
                    // SMART_BANNER sizes the banner to the screen width.
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(LorreroConst.BANNER_AD_PUB_ID);
                    layout.addView(adView);
                    adView.loadAd(adRequest);

                    // The ad unit must be set before the first loadAd call in
                    // requestNewInterstitial.
                    mInterstitialAd.setAdUnitId(LorreroConst.INTRESTITIAL_AD_PUB_ID);
                    // The listener finishes a navigation that a tap put on hold. The tap shows the
                    // ad instead of opening a screen, and this callback opens the screen once the
                    // user closes the ad.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // The next ad is requested now, so a later tap can show one.
                            requestNewInterstitial();
                            // open the screen that was tapped before the ad was shown
                            if (ad_code == 1)
                                if (isOnline()) {
                                    // For each matching code, the block opens the screen and
                                    // returns. When offline it shows a toast and goes on to the
                                    // later code checks. None of those match, so nothing more
                                    // happens. Example: ad_code 3 with no network skips codes 1
                                    // and 2, toasts at code 3 and tests 4 to 9 in vain.
                                    Intent myIntent = new Intent(MainActivity.this, Livetrain.class);
                                    // CLEAR_TOP reuses an instance of the target already in the
                                    // back stack and drops the activities above it, instead of
                                    // stacking a duplicate.
                                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(myIntent);
                                    return;
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please connect to Internet", Toast.LENGTH_SHORT).show();
                                }
                            if (ad_code == 2)
                                if (isOnline()) {
                                    Intent myIntent = new Intent(MainActivity.this, PNRstatus.class);
                                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(myIntent);
                                    return;
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please connect to Internet", Toast.LENGTH_SHORT).show();
                                }
                            if (ad_code == 3)
                                if (isOnline()) {
                                    Intent myIntent = new Intent(MainActivity.this, Train_arrivals.class);
                                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(myIntent);
                                    return;
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please connect to Internet", Toast.LENGTH_SHORT).show();
                                }
                            if (ad_code == 4)
                                if (isOnline()) {
                                    Intent myIntent = new Intent(MainActivity.this, Seatavailability.class);
                                    // The seat screen receives an empty train name, the same extra
                                    // the direct path in the seat tile sends.
                                    myIntent.putExtra("trainname", "");
                                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(myIntent);
                                    return;
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please connect to Internet", Toast.LENGTH_SHORT).show();
                                }
                            if (ad_code == 5)
                                if (isOnline()) {
                                    Intent myIntent = new Intent(MainActivity.this, Trainbetweenstations.class);
                                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(myIntent);
                                    return;
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please connect to Internet", Toast.LENGTH_SHORT).show();
                                }
                            if (ad_code == 6)
                                if (isOnline()) {
                                    Intent myIntent = new Intent(MainActivity.this, Trainfare.class);
                                    myIntent.putExtra("trainname", "");
                                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(myIntent);
                                    return;
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please connect to Internet", Toast.LENGTH_SHORT).show();
                                }
                            if (ad_code == 7)
                                if (isOnline()) {
                                    Intent myIntent = new Intent(MainActivity.this, Trainroute.class);
                                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(myIntent);
                                    return;
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please connect to Internet", Toast.LENGTH_SHORT).show();
                                }
                            if (ad_code == 8)
                                if (isOnline()) {
                                    Intent myIntent = new Intent(MainActivity.this, Cancelledtrains.class);
                                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(myIntent);
                                    return;
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please connect to Internet", Toast.LENGTH_SHORT).show();
                                }
                            if (ad_code == 9)
                                if (isOnline()) {
                                    Intent myIntent = new Intent(MainActivity.this, Rescheduledtrains.class);
                                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(myIntent);
                                    return;
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please connect to Internet", Toast.LENGTH_SHORT).show();
                                }
                        }
                    });

                    // First interstitial load. From here on, each onAdClosed starts the next one.
                    requestNewInterstitial();

                } catch (Exception ex) {
                }
            }

        } else {
            // Offline at creation, the ad container is hidden so no blank strip remains.
            layout.setVisibility(View.GONE);
        }


        // Tile lookups happen after the ad setup. The click listeners read only ad_code,
        // mInterstitialAd and isOnline, so this order does not matter to them.
        ll_live_train = (LinearLayout) findViewById(R.id.ll_live_train);
        ll_pnr = (LinearLayout) findViewById(R.id.ll_pnr);
        ll_train_arrival = (LinearLayout) findViewById(R.id.ll_train_arrival);
        ll_seat = (LinearLayout) findViewById(R.id.ll_seat);
        ll_train_between_stations = (LinearLayout) findViewById(R.id.ll_train_between_stations);
        ll_inquiry = (LinearLayout) findViewById(R.id.ll_inquiry);
        ll_tarin_route = (LinearLayout) findViewById(R.id.ll_tarin_route);
        ll_canceled = (LinearLayout) findViewById(R.id.ll_canceled);
        ll_reschedued = (LinearLayout) findViewById(R.id.ll_reschedued);


        // Every tile listener follows this pattern: store the code, then either show a ready
        // interstitial and let onAdClosed navigate, or navigate now if online, else toast.
        ll_live_train.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad_code = 1;
                // Showing the ad returns at once. Navigation happens only through onAdClosed, so
                // if the ad never closes normally, the tapped screen does not open.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {

                    // Connectivity is checked at tap time, so a network lost after onCreate blocks
                    // navigation with a toast.
                    if (isOnline()) {
                        Intent myIntent = new Intent(MainActivity.this, Livetrain.class);
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(myIntent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please connect to Internet", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });

        ll_pnr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Code 2 maps to the PNR status screen in onAdClosed.
                ad_code = 2;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    if (isOnline()) {
                        Intent myIntent = new Intent(MainActivity.this, PNRstatus.class);
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(myIntent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please connect to Internet", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        ll_train_arrival.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 3 maps to the arrivals screen in onAdClosed.
                ad_code = 3;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    {
                        if (isOnline()) {
                            Intent myIntent = new Intent(MainActivity.this, Train_arrivals.class);
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(myIntent);
                        } else {
                            Toast.makeText(getApplicationContext(), "Please connect to Internet", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });


        ll_seat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad_code = 4;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    {
                        if (isOnline()) {
                            Intent myIntent = new Intent(MainActivity.this, Seatavailability.class);
                            // An empty train name is passed, the same as in the matching
                            // onAdClosed block for code 4.
                            myIntent.putExtra("trainname", "");
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(myIntent);
                        } else {
                            Toast.makeText(getApplicationContext(), "Please connect to Internet", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        ll_train_between_stations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 5 maps to the between-stations screen.
                ad_code = 5;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    {
                        if (isOnline()) {
                            Intent myIntent = new Intent(MainActivity.this, Trainbetweenstations.class);
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(myIntent);
                        } else {
                            Toast.makeText(getApplicationContext(), "Please connect to Internet", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });


        ll_inquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This tile's code 6 opens the fare screen, both here and in onAdClosed, with an
                // empty train name extra.
                ad_code = 6;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    {
                        if (isOnline()) {
                            Intent myIntent = new Intent(MainActivity.this, Trainfare.class);
                            myIntent.putExtra("trainname", "");
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(myIntent);
                        } else {
                            Toast.makeText(getApplicationContext(), "Please connect to Internet", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        ll_tarin_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 7 maps to the route screen.
                ad_code = 7;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    {
                        if (isOnline()) {
                            Intent myIntent = new Intent(MainActivity.this, Trainroute.class);
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(myIntent);
                        } else {
                            Toast.makeText(getApplicationContext(), "Please connect to Internet", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        ll_canceled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 8 maps to the cancelled-trains screen.
                ad_code = 8;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    {
                        if (isOnline()) {
                            Intent myIntent = new Intent(MainActivity.this, Cancelledtrains.class);
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(myIntent);
                        } else {
                            Toast.makeText(getApplicationContext(), "Please connect to Internet", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });


        ll_reschedued.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 9 maps to the rescheduled-trains screen, the last code that onAdClosed
                // checks.
                ad_code = 9;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    {
                        if (isOnline()) {
                            Intent myIntent = new Intent(MainActivity.this, Rescheduledtrains.class);
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(myIntent);
                        } else {
                            Toast.makeText(getApplicationContext(), "Please connect to Internet", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. The explicit finish then ends this screen.
        super.onBackPressed();
        finish();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items are dispatched by id. Any id not matched falls through to the superclass at the
        // end.
        int id = item.getItemId();


        switch (id) {

            // The toolbar's home button closes this screen.
            case android.R.id.home:
                finish();
                return true;

            case R.id.rate:

                // The store page URL is built from this app's own package name, so it points to
                // this app's listing.
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NEW_TASK lets the viewer open in its own task, separate from this app's back
                // stack.
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntent);
                return true;

            case R.id.share:
                // Shares plain text through a chooser. The text includes the store link built from
                // the package name.
                Intent share_intent = new Intent(Intent.ACTION_SEND);
                share_intent.setType("text/plain");
                share_intent.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a fabulous Indian Rail Enquiry application. Check it out: https://play.google.com/store/apps/details?id=" + context.getPackageName() + "&hl=en");
                share_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The chooser lets the user pick the app that receives the share.
                startActivity(Intent.createChooser(share_intent, "Share with Friends"));
                return true;

            case R.id.privacy:
                // Opens the in-app privacy policy screen.
                Intent myIntent1 = new Intent(MainActivity.this, Privacy_Policy_activity.class);
                myIntent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent1);
                return true;

            case R.id.contact:
                // The message/rfc822 type narrows the chooser to mail apps. Subject and body start
                // empty, and only the recipient is filled in.
                Intent Email = new Intent(Intent.ACTION_SEND);
                Email.setType("message/rfc822");
                Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@train-helpdesk.example"});
                Email.putExtra(Intent.EXTRA_SUBJECT, "");
                Email.putExtra(Intent.EXTRA_TEXT, "");
                // If no app can take the intent, ActivityNotFoundException is caught, nothing is
                // shown and the item still counts as handled.
                try {
                    startActivity(Intent.createChooser(Email, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                }
                return true;


        }
        // Ids not handled above go to the default handling.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Reports whether any network is active. Both the ad setup and every tile navigation depend on
     * this answer.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which is handled as
        // offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online. A request made in that state may
        // still fail.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


}
