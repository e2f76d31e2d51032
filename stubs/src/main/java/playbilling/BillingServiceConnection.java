package playbilling;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.InAppBillingService;

/** Stand-in for the Play Billing library's connection to the Play Store's billing service. */
public class BillingServiceConnection implements ServiceConnection {
    private final PlayBillingClient client;
    private final BillingSetupListener listener;

    public BillingServiceConnection(PlayBillingClient client, BillingSetupListener listener) {
        this.client = client;
        this.listener = listener;
    }

    /** Takes the store behind the binder (it lives in this process), then reports setup OK. */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.store = (InAppBillingService) service;
        client.supportsProductDetails = client.store.productDetails;
        client.connectionState = 2;
        client.log(0, 6, BillingOutcomes.OK);
        listener.onBillingSetupFinished(BillingOutcomes.OK);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.store = null;
        client.connectionState = 0;
        listener.onBillingServiceDisconnected();
    }
}
