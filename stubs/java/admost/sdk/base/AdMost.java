package admost.sdk.base;

import android.util.Log;

/**
 * Stand-in for the AdMost ads SDK (ads are an outside service): shows no ad.
 */
public class AdMost {

    private static final AdMost instance = new AdMost();

    public static AdMost getInstance() {
        return instance;
    }

    public void init(AdMostConfiguration configuration) {
        Log.i("AdMost", "init " + configuration.appId);
    }
}
