package billing;

/** Stand-in for the Play Billing library's log entry builder: writes go to a copy once built. */
public class LogEntryBuilder {
    public BillingLogEntry instance = new BillingLogEntry();
    private boolean built;

    public void copyOnWrite() {
        if (built) {
            BillingLogEntry copy = new BillingLogEntry();
            copy.clientInfo = instance.clientInfo;
            copy.request = instance.request;
            copy.event = instance.event;
            instance = copy;
            built = false;
        }
    }

    public Object build() {
        built = true;
        return instance;
    }
}
