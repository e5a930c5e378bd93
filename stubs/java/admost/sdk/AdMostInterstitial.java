package admost.sdk;

import android.app.Activity;
import android.util.Log;

import admost.sdk.listener.AdMostAdListener;

/**
 * Stand-in for the AdMost ads SDK (ads are an outside service): shows no ad. An interstitial or a
 * rewarded video: show() logs it and reports it closed at once, a
 * rewarded one watched to the end first unless watchToEnd is off.
 */
public class AdMostInterstitial {

    public static boolean watchToEnd = true;

    private final String zoneId;
    private final boolean rewarded;
    private final AdMostAdListener listener;

    public AdMostInterstitial(Activity activity, String zoneId, boolean rewarded, AdMostAdListener listener) {
        this.zoneId = zoneId;
        this.rewarded = rewarded;
        this.listener = listener;
    }

    public void show() {
        Log.i("AdMost", (rewarded ? "rewarded video " : "interstitial ") + zoneId);
        if (rewarded && watchToEnd) {
            listener.onComplete("stand-in");
        }
        listener.onDismiss("closed");
    }
}
