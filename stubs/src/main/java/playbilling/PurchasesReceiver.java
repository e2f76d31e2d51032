package playbilling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.support.ResourceHolder;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import listeners.PurchasesUpdatedCallback;

import purchases.BillingCallback;

/** Stand-in for the Play Billing library's receiver of the store's PURCHASES_UPDATED broadcast. */
public class PurchasesReceiver extends BroadcastReceiver {
    public final ResourceHolder holder;
    private final PurchasesUpdatedCallback callback;
    private final ResourceHolder logger;
    public boolean registered;

    /**
     * billingCallback is dropped, so alternative billing broadcasts reach no listener, unlike the
     * library's receiver, which passes them on.
     */
    public PurchasesReceiver(ResourceHolder holder, PurchasesUpdatedCallback callback, BillingCallback billingCallback, ResourceHolder logger) {
        this.holder = holder;
        this.callback = callback;
        this.logger = logger;
    }

    public PurchasesReceiver(ResourceHolder holder, ResourceHolder logger) {
        this(holder, null, null, logger);
    }

    /** Hands the store's outcome and purchase to the purchases-updated listener. */
    @Override
    public void onReceive(Context context, Intent intent) {
        BillingOutcome result = new BillingOutcome(intent.getIntExtra("code", 6), "");
        List<Purchase> purchases = new ArrayList<>();
        try {
            if (intent.getStringExtra("purchase") != null) {
                purchases.add(new Purchase(intent.getStringExtra("purchase"), intent.getStringExtra("signature")));
            }
        } catch (Exception e) {
            result = new BillingOutcome(6, e.toString());
        }
        logger.logBillingRequest(logging.BillingLogEntries.createRequest(12));
        callback.onPurchasesUpdated(result, purchases);
    }
}
