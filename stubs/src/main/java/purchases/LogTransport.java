package purchases;

import android.content.Context;
import android.util.Log;

import billing.BillingLogEntry;

/** Stand-in for the Play Billing library's log transport: logs each entry (tag LogTransport), sends nothing. */
public class LogTransport {
    public LogTransport(Context context) {
    }

    public void send(BillingLogEntry entry) {
        Log.i("LogTransport", entry.toString());
    }
}
