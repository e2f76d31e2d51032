package billing;

/** Stand-in for the Play Billing library's log entry message. */
public class BillingLogEntry {
    ClientInfo clientInfo;
    BillingRequest request;
    BillingEvent event;

    public static LogEntryBuilder newBuilder() {
        return new LogEntryBuilder();
    }

    public static void setClientInfo(BillingLogEntry entry, ClientInfo clientInfo) {
        entry.clientInfo = clientInfo;
    }

    public static void setRequest(BillingLogEntry entry, BillingRequest request) {
        entry.request = request;
    }

    public static void setEvent(BillingLogEntry entry, BillingEvent event) {
        entry.event = event;
    }

    @Override
    public String toString() {
        return clientInfo + " " + (event != null ? event : request);
    }
}
