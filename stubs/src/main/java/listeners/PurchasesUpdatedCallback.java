package listeners;

import com.android.billingclient.api.Purchase;

import java.util.List;

import playbilling.BillingOutcome;

/** Stand-in for the Play Billing library's purchases listener: an outcome and its purchases. */
public interface PurchasesUpdatedCallback {
    void onPurchasesUpdated(BillingOutcome result, List<Purchase> purchases);
}
