package y0;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/** Stand-in for the Facebook SDK's graph request: a GET to http://graph.facebook.com/<path> off the main thread. */
public class r_2 {
    public interface c_2 {
        void onCompleted(v_2 response);
    }

    public interface d_2 {
        void onCompleted(JSONObject object, v_2 response);
    }

    private final a_2 token;
    private final String path;
    private final c_2 callback;
    public Bundle e;

    /**
     * The method argument is ignored here, so every request is a GET over http, unlike the SDK,
     * which uses the given method over https.
     */
    public r_2(a_2 token, String path, Bundle params, com.facebook.b_2 method, c_2 callback) {
        this.token = token;
        this.path = path;
        this.e = params == null ? new Bundle() : params;
        this.callback = callback;
    }

    /** Sends the request with e and access_token as query; the callback gets the response on the main looper. */
    public void e() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Uri.Builder uri = Uri.parse("http://graph.facebook.com/" + path).buildUpon();
            for (String key : e.keySet()) {
                uri.appendQueryParameter(key, String.valueOf(e.get(key)));
            }
            if (token != null) {
                uri.appendQueryParameter("access_token", token.token);
            }
            v_2 response = new v_2();
            try {
                response.a = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
                InputStream in = response.a.getResponseCode() < 400 ? response.a.getInputStream() : response.a.getErrorStream();
                response.d = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                response.b_4 = new JSONObject(response.d);
            } catch (Exception ex) {
                // Failures are only logged here, whereas the SDK puts an error on the response.
                Log.w("GraphRequest", path + ": " + ex);
            }
            main.post(() -> callback.onCompleted(response));
        }).start();
    }
}
