package com.tendcloud.tenddata;

/** Stand-in for the TalkingData SDK's order: holds id, amount and currency, for the log. */
public class TalkingDataOrder {
    private final String orderId;
    private final int amount;
    private final String currency;

    private TalkingDataOrder(String orderId, int amount, String currency) {
        this.orderId = orderId;
        this.amount = amount;
        this.currency = currency;
    }

    public static TalkingDataOrder createOrder(String orderId, int amount, String currency) {
        return new TalkingDataOrder(orderId, amount, currency);
    }

    @Override
    public String toString() {
        return "order=" + orderId + " amount=" + amount + " currency=" + currency;
    }
}
