package purchases;

/** Stand-in for the Play Billing library's alternative billing listener (the game passes none). */
public interface BillingCallback {
}
