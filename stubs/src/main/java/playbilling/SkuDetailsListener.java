package playbilling;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/** Stand-in for the Play Billing library's SKU details listener. */
public interface SkuDetailsListener {
    void onSkuDetailsResponse(BillingOutcome result, List<SkuDetails> list);
}
