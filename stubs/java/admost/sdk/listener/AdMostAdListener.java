package admost.sdk.listener;

/**
 * Stand-in for the AdMost ads SDK (ads are an outside service): shows no ad. How a shown ad ended.
 */
public interface AdMostAdListener {

    // A rewarded video was watched to the end.
    void onComplete(String network);

    void onDismiss(String message);
}
