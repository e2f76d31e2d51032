package z0;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

/** Stand-in for the Facebook SDK's app events logger: events are logged (tag AppEvents), nothing is sent. */
public class o_2 {
    public static void a(Application application, String applicationId) {
        Log.i("AppEvents", "activateApp " + application.getPackageName());
    }

    /**
     * This only logs, whereas the SDK's logger queues events and sends them to Facebook.
     */
    public void g(String eventName, Double value, Bundle parameters) {
        Log.i("AppEvents", "event " + eventName + " " + value + " " + parameters);
    }

    public void h(BigDecimal amount, Currency currency, Bundle parameters, boolean implicit) {
        Log.i("AppEvents", "purchase " + amount + " " + currency.getCurrencyCode());
    }
}
