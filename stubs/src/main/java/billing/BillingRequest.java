package billing;

/** Stand-in for the Play Billing library's log entry of a successful step. */
public class BillingRequest {
    public final int operation;

    public BillingRequest(int operation) {
        this.operation = operation;
    }

    @Override
    public String toString() {
        return "request operation=" + operation;
    }
}
