package playbilling;

/** Stand-in for the Play Billing library's setup listener. */
public interface BillingSetupListener {
    void onBillingSetupFinished(BillingOutcome result);

    void onBillingServiceDisconnected();
}
