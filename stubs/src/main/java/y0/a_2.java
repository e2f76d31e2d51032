package y0;

/** Stand-in for the Facebook SDK's access token: token text, user id and expiry; one token is current. */
public class a_2 {
    private static a_2 current;
    public final String token;
    public final String userId;
    public final long expires;

    public a_2(String token, String userId, long expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    public static a_2 b() {
        return current;
    }

    /** Makes the token current; null logs out. */
    public static void e(a_2 token) {
        // This only sets a field, whereas the SDK also caches the token and broadcasts the change.
        current = token;
    }

    public static boolean c() {
        return current != null;
    }

    /** Expired? */
    public boolean d() {
        return System.currentTimeMillis() >= expires;
    }
}
