package purchases;

/** Stand-in for the Play Billing library's result type that ResourceHolder pairs with a list. */
public class RequestResult {
}
