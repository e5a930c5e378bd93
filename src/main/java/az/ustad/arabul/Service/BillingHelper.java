package az.ustad.arabul.Service;

import android.app.Activity;

/**
 * Billing stand-in: no app store is reached here, so nothing is ever bought and the status
 * answers unpaid.
 */
public class BillingHelper {

    public static class PurchaseStatus {
        public boolean IsBuyRemoveAd = false;
    }

    private static final PurchaseStatus status = new PurchaseStatus();

    public BillingHelper(Activity activity) {
    }

    public static PurchaseStatus GetCurrentStatus() {
        return status;
    }
}
