package playinternal;

/** Stand-in for the Play Billing library's internal argument checks. */
public final class Checks {
    public static void notNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }
}
