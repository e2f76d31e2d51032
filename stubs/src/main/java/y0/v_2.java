package y0;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/** Stand-in for the Facebook SDK's graph response: the connection, the parsed JSON (null if none) and the raw text. */
public class v_2 {
    public HttpURLConnection a;
    public JSONObject b_4;
    public String d;

    @Override
    public String toString() {
        return "{Response: " + d + "}";
    }
}
