package logging;

import billing.BillingEvent;
import billing.BillingRequest;

import playbilling.BillingOutcome;

/** Stand-in for the Play Billing library's billing log entry factory. */
public final class BillingLogEntries {
    public static BillingEvent createEvent(int reason, int operation, BillingOutcome result) {
        return new BillingEvent(reason, operation, result);
    }

    public static BillingRequest createRequest(int operation) {
        return new BillingRequest(operation);
    }
}
