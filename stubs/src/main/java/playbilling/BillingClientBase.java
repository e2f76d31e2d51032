package playbilling;

import android.app.Activity;

/** Stand-in for the Play Billing library's client type. */
public abstract class BillingClientBase {
    public abstract BillingOutcome launchFlow(Activity activity, FlowParams params);
}
