package az.ustad.arabul.Service;

import android.app.Activity;
import android.widget.RelativeLayout;

import admost.sdk.AdMostInterstitial;
import admost.sdk.listener.AdMostAdListener;

import com.google.android.gms.ads.AdView;

import az.ustad.arabul.Util.ConfigHelper;

/**
 * Decides when an ad is shown and tells the screen how it ended.
 */
public class AdHelper {

    public interface AdCallback {
        void onPopupClosed();

        void onNotReward();
    }

    private final Activity activity;
    private AdCallback adCallback;

    public AdHelper(Activity activity) {
        this.activity = activity;
    }

    public void setAdCallback(AdCallback adCallback) {
        this.adCallback = adCallback;
    }

    // The screen adds and loads the banner itself; nothing here acts on it.
    public void setBanner(RelativeLayout layout, AdView adView) {
    }

    /**
     * Zone "video" shows a rewarded video: onPopupClosed when it was watched to the end,
     * onNotReward otherwise. Other zones show an interstitial when popups are on, removing ads
     * was not bought and the counter says one is due; onPopupClosed comes when it closes, or at
     * once when none is shown.
     */
    public void ShowAdPopup(String zone, int frequency) {
        final AdCallback callback = adCallback;
        if (zone.equals("video")) {
            if (ConfigHelper.QRefreshAdinVideo) {
                Show(true, callback);
            } else {
                callback.onNotReward();
            }
        } else if (ConfigHelper.AdinPopup && !BillingHelper.GetCurrentStatus().IsBuyRemoveAd && UtilHelper.Counter("adPopup_" + zone, frequency)) {
            Show(false, callback);
        } else {
            callback.onPopupClosed();
        }
    }

    private void Show(final boolean rewarded, final AdCallback callback) {
        new AdMostInterstitial(activity, UtilHelper.settings.AdmostId, rewarded, new AdMostAdListener() {
            private boolean completed = false;

            @Override
            public void onComplete(String network) {
                completed = true;
            }

            @Override
            public void onDismiss(String message) {
                if (rewarded && !completed) {
                    callback.onNotReward();
                } else {
                    callback.onPopupClosed();
                }
            }
        }).show();
    }
}
