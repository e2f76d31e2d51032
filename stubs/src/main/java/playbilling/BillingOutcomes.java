package playbilling;

/** Stand-in for the Play Billing library's shared results. */
public final class BillingOutcomes {
    public static final BillingOutcome OK = new BillingOutcome(0, "");
    public static final BillingOutcome USER_CANCELED = new BillingOutcome(1, "User canceled.");
    public static final BillingOutcome BILLING_UNAVAILABLE = new BillingOutcome(3, "Billing service unavailable on device.");
    public static final BillingOutcome INVALID_SKU_TYPE = new BillingOutcome(5, "SKU type can't be empty.");
    public static final BillingOutcome CONNECTING = new BillingOutcome(5, "Client is already connecting.");
    public static final BillingOutcome ITEM_NOT_OWNED = new BillingOutcome(8, "Item not owned.");
    public static final BillingOutcome SERVICE_DISCONNECTED = new BillingOutcome(-1, "Service connection is disconnected.");
    public static final BillingOutcome FEATURE_NOT_SUPPORTED = new BillingOutcome(-2, "Feature not supported.");
    public static final BillingOutcome SERVICE_TIMEOUT = new BillingOutcome(-3, "Timeout communicating with service.");
}
