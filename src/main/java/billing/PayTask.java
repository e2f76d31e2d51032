/*
 * Holds a SKU and a payload so that Payment.doPay can run later on whatever handler or thread the
 * task is posted to.
 */
package billing;

import com.valtavik.payment.Payment;

/** Starts a payment on the handler it is posted to. */
public final class PayTask implements Runnable {
    public final String sku;
    public final String payload;

    public PayTask(String sku, String payload) {
        this.sku = sku;
        this.payload = payload;
    }

    @Override
    public void run() {
        Payment.doPay(sku, payload);
    }
}
