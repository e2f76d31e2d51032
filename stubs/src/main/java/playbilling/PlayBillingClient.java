package playbilling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.support.ResourceHolder;

import billing.ClientInfo;

import com.android.billingclient.api.Purchase;
import com.android.vending.billing.InAppBillingService;

import config.ClientOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import listeners.PurchasesUpdatedCallback;

import logging.BillingLogEntries;

import purchases.BillingCallback;

/**
 * Stand-in for the Play Billing library's client. It is ready once the bind to the Play Store's
 * billing service connects (connectionState 0 none, 1 connecting, 2 connected, 3 closed); calls run
 * off the main thread and answer on the main looper.
 */
public class PlayBillingClient extends BillingClientBase {
    public final Context context;
    public final String libraryVersion = "stand-in";
    public final ResourceHolder logger;
    public final ResourceHolder receiverHolder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    public volatile int connectionState;
    public volatile InAppBillingService store;
    public boolean supportsProductDetails;
    public BillingServiceConnection serviceConnection;

    public PlayBillingClient(ClientOptions options, Context context, PurchasesUpdatedCallback listener, BillingCallback callback) {
        this.context = context.getApplicationContext();
        logger = new ResourceHolder(this.context, new ClientInfo(this.context.getPackageName(), libraryVersion));
        receiverHolder = new ResourceHolder(this.context, listener, callback, logger);
    }

    public PlayBillingClient(BillingCallback callback, ClientOptions options, Context context) {
        this(options, context, null, callback);
    }

    public boolean isReady() {
        return connectionState == 2 && store != null;
    }

    public Handler resultHandler() {
        return handler;
    }

    public BillingOutcome timeoutResult() {
        return connectionState == 2 ? BillingOutcomes.SERVICE_TIMEOUT : BillingOutcomes.SERVICE_DISCONNECTED;
    }

    /** Logs a result: OK as a request of the operation, anything else as an event with its reason. */
    public void log(int reason, int operation, BillingOutcome result) {
        if (result.responseCode == 0) {
            logger.logBillingRequest(BillingLogEntries.createRequest(operation));
        } else {
            logger.logBillingEvent(BillingLogEntries.createEvent(reason, operation, result));
        }
    }

    public void logFeatureResult(BillingOutcome result, int reason) {
        log(reason, 9, result);
    }

    /** Runs the call on its own thread; if it overruns the timeout, the timeout task runs on the handler. */
    public Future<?> executeAsync(Callable<?> call, long timeout, Runnable onTimeout, Handler timeoutHandler) {
        FutureTask<?> task = new FutureTask<>(call);
        Thread thread = new Thread(task, "PlayBillingLibrary");
        thread.setDaemon(true);
        thread.start();
        timeoutHandler.postDelayed(() -> {
            if (!task.isDone()) {
                task.cancel(true);
                onTimeout.run();
            }
        }, timeout);
        return task;
    }

    /** Asks the store to sell the product; the answer comes as the PURCHASES_UPDATED broadcast. */
    @Override
    public BillingOutcome launchFlow(Activity activity, FlowParams params) {
        String id = params.skuDetailsList != null ? params.skuDetailsList.get(0).sku : params.productParamsList.get(0).productDetails.productId;
        Intent intent = new Intent("com.android.vending.billing.PURCHASES_UPDATED").setPackage(context.getPackageName());
        BillingOutcome result = BillingOutcomes.SERVICE_DISCONNECTED;
        try {
            String[] purchase = isReady() ? store.buy(id, context.getPackageName()) : null;
            if (purchase != null) {
                intent.putExtra("purchase", purchase[0]).putExtra("signature", purchase[1]);
            }
            result = !isReady() ? result : purchase != null ? BillingOutcomes.OK : BillingOutcomes.USER_CANCELED;
        } catch (Exception e) {
            result = new BillingOutcome(6, e.toString());
        }
        log(result.responseCode, 2, result);
        activity.sendBroadcast(intent.putExtra("code", result.responseCode));
        return result;
    }

    /** Owned purchases of the type, answered to the listener on the main looper. */
    public void queryPurchasesAsync(String type, PurchasesUpdatedCallback listener) {
        if (!isReady()) {
            log(2, 11, BillingOutcomes.SERVICE_DISCONNECTED);
            listener.onPurchasesUpdated(BillingOutcomes.SERVICE_DISCONNECTED, new ArrayList<>());
            return;
        }
        executeAsync(() -> {
            List<Purchase> purchases = new ArrayList<>();
            for (String[] owned : store.owned()) {
                purchases.add(new Purchase(owned[0], owned[1]));
            }
            log(0, 11, BillingOutcomes.OK);
            handler.post(() -> listener.onPurchasesUpdated(BillingOutcomes.OK, purchases));
            return null;
        }, 30000L, () -> listener.onPurchasesUpdated(BillingOutcomes.SERVICE_TIMEOUT, new ArrayList<>()), handler);
    }
}
