package playbilling;

/** Stand-in for the Play Billing library's consume parameters. */
public class ConsumeRequest {
    public String purchaseToken;
}
