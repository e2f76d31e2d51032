/*
 * Routes billing callbacks back into the game, with one listener class serving several roles
 * picked by kind. Successful purchase lists go to GooglePlay.consumePendingPurchases, and a failed
 * purchase flow (kind 0) reports failure through PaymentBase. SKU details are cached in
 * GooglePlay.productDetailsById. Once every id in GooglePlay.productIds has details, they are
 * joined into GooglePlay.formattedPrices, and a callback is then queued on the GL view.
 */
package billing;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.valtavik.game.GooglePlay;
import com.valtavik.texaspoker.GameActivity;

import java.util.List;

import listeners.PurchasesUpdatedCallback;

import playbilling.BillingOutcome;
import playbilling.SkuDetailsListener;

/** The billing listeners GooglePlay gives the library; kind picks the role. */
public final class BillingListeners implements PurchasesUpdatedCallback, SkuDetailsListener {
    /**
     * The kind values 0 to 3 follow the order of these shared instances. Only kind 0 reports a
     * failure when no purchases come back.
     */
    public static final BillingListeners PURCHASES_UPDATED = new BillingListeners(0);
    public static final BillingListeners SKU_DETAILS = new BillingListeners(1);
    public static final BillingListeners SKU_PURCHASES = new BillingListeners(2);
    public static final BillingListeners PRODUCT_PURCHASES = new BillingListeners(3);
    public final int kind;

    public BillingListeners(int kind) {
        this.kind = kind;
    }

    /** A purchase's outcome (PURCHASES_UPDATED) or the owned purchases (SKU_/PRODUCT_PURCHASES). */
    @Override
    public void onPurchasesUpdated(BillingOutcome result, List<Purchase> purchases) {
        Log.e("GooglePlay", "onPurchasesUpdated " + kind + "||" + result);
        // Purchases are consumed only for response code 0 and a non-empty list. For the other
        // kinds, an empty or failed answer is dropped without any report.
        if (result.responseCode == 0 && purchases != null && !purchases.isEmpty()) {
            GooglePlay.consumePendingPurchases(purchases);
        } else if (kind == 0) {
            PaymentBase.onPurchaseFailed("");
        }
    }

    /** The SKU-details twin of GooglePlay.productDetailsListener. */
    @Override
    public void onSkuDetailsResponse(BillingOutcome result, List<SkuDetails> list) {
        Log.e("GooglePlay", "onSkuDetailsResponse||" + result + "||" + list);
        if (result.responseCode == 0 && list != null) {
            // The cache is rebuilt from scratch on each successful response, so details from an
            // earlier query never linger.
            GooglePlay.productDetailsById.clear();
            for (SkuDetails details : list) {
                GooglePlay.productDetailsById.put(details.sku, details);
            }
            // Prices are published only when every id has details. With ids {a, b} priced $1 and
            // $2, the result is "$1;$2" in productIds order; if one id is missing, formattedPrices
            // keeps its previous value.
            if (GooglePlay.productDetailsById.size() == GooglePlay.productIds.length) {
                StringBuilder prices = new StringBuilder();
                for (String id : GooglePlay.productIds) {
                    prices.append(prices.length() > 0 ? ";" : "").append(((SkuDetails) GooglePlay.productDetailsById.get(id)).price);
                }
                GooglePlay.formattedPrices = prices.toString();
            }
        }
        // successCallbackAlt is queued whether or not the query succeeded. It is dropped only when
        // the GL view is null.
        GLSurfaceView view = GameActivity.instance.c;
        if (view != null) {
            view.queueEvent(CallbackTask.successCallbackAlt);
        }
    }
}
