package billing;

import playbilling.BillingOutcome;

/** Stand-in for the Play Billing library's log event: a failed step (reason, operation, result). */
public class BillingEvent {
    public final int reason;
    public final int operation;
    public final BillingOutcome result;

    public BillingEvent(int reason, int operation, BillingOutcome result) {
        this.reason = reason;
        this.operation = operation;
        this.result = result;
    }

    @Override
    public String toString() {
        return "event reason=" + reason + " operation=" + operation + " code=" + result.responseCode;
    }
}
