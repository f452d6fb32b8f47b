/*
 * Requests an interstitial ad as soon as the screen is created. Whichever comes first then opens
 * MainActivity and finishes: the ad closing, the ad failing to load, or a delay of 15 s when
 * online and 3 s when offline. A loaded ad cancels the online timer before it is shown, so the
 * move waits until the ad is closed. Every path checks isFinishing first, so callbacks that arrive
 * after the first move do nothing. onDestroy cancels the timer.
 */
package lorrero.indian.rail.enquiry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Launch screen that waits for an interstitial ad, then moves on to MainActivity and finishes
 * itself.
 */
public class Splash_Activity extends Activity {
    private Timer waitTimer;
    private Context mContext;
    InterstitialAd mInterstitialAd1;
    /**
     * This flag is never set to true here, so a loaded ad is shown unless the splash has already
     * moved on.
     */
    private boolean interstitialCanceled;

    private void requestNewInterstitial() {
        // The builder marks one test device for the ad request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();

        mInterstitialAd1.loadAd(adRequest);
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashactivity);
        mContext = this;
        mInterstitialAd1 = new InterstitialAd(this);

        try {
            mInterstitialAd1.setAdUnitId(LorreroConst.INTRESTITIAL_AD_PUB_ID);

            mInterstitialAd1.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Skips the move if another path has already finished the screen.
                    if (isFinishing()) return;
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (isFinishing()) return;
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (!interstitialCanceled && !isFinishing()) {
                        // waitTimer exists only when online, and only once the ad was requested.
                        if (waitTimer != null) waitTimer.cancel();
                        mInterstitialAd1.show();

                    }
                }
            });

            requestNewInterstitial();

        // When offline the ad is still requested, so a load failure can move on before the 3 s
        // delay ends.
        if (isOnline()) {
            waitTimer = new Timer();
            waitTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Timer tasks run on a background thread, so starting the activity is posted
                    // to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) return;
                            Intent intent = new Intent(mContext, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
            }, 15000);
        }else {
            // A Handler made here posts to the main thread, so no thread switch is needed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) return;
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 3000);
        }

        }catch (Exception ignored){

        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending timer so it does not fire after the screen is destroyed.
        if (waitTimer != null) waitTimer.cancel();
    }


}
