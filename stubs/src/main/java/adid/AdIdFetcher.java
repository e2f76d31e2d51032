package adid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

import playservices.ServicesUnavailableException;

/**
 * Stand-in for the advertising-ID service of Google Play services: an id is made once per install
 * and kept in the app's preferences.
 */
public class AdIdFetcher {
    public static class AdIdInfo {
        public final String id;

        public AdIdInfo(String id) {
            this.id = id;
        }
    }

    /**
     * Never throws here; the Play services client throws these when the service is unreachable.
     */
    public static synchronized AdIdInfo fetchInfo(Context context) throws IOException, ServicesUnavailableException {
        SharedPreferences preferences = context.getSharedPreferences("adid", 0);
        String id = preferences.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("id", id).commit();
        }
        return new AdIdInfo(id);
    }
}
