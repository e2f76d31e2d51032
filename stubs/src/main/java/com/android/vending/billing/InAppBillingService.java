package com.android.vending.billing;

import android.os.Binder;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the Play Store's billing service: a binder holding the products a test adds. It
 * offers product details, or only SKU details. A purchase is unpaid (the user cancels) unless the
 * test marks the store paid; a paid purchase is owned, signed with the store's key, until consumed.
 */
public class InAppBillingService extends Binder {
    public final boolean productDetails;
    public final KeyPair keys;
    public volatile boolean paid;
    private final Map<String, String[]> products = new LinkedHashMap<>();
    private final Map<String, String[]> owned = new LinkedHashMap<>();

    public InAppBillingService(boolean productDetails) throws GeneralSecurityException {
        this.productDetails = productDetails;
        // A fresh RSA pair per instance, where the store signs with the app's fixed license key;
        // receipts verify only against this instance's public key.
        keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
    }

    public synchronized void addProduct(String id, String formattedPrice, String offerToken) {
        products.put(id, new String[]{formattedPrice, offerToken});
    }

    /** {formatted price, offer token}, or null for an unknown id. */
    public synchronized String[] product(String id) {
        return products.get(id);
    }

    /** {purchase JSON, signature}, or null when the user does not pay. */
    public synchronized String[] buy(String id, String packageName) throws GeneralSecurityException {
        if (!paid || !products.containsKey(id)) {
            return null;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        String token = UUID.randomUUID().toString();
        // Order ids are GPA. plus a count, simpler than the store's own order ids.
        data.put("orderId", "GPA." + owned.size());
        data.put("packageName", packageName);
        data.put("productId", id);
        data.put("purchaseTime", System.currentTimeMillis());
        data.put("purchaseState", 0);
        data.put("purchaseToken", token);
        String json = new JSONObject(data).toString();
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(json.getBytes());
        String[] purchase = {json, Base64.getEncoder().encodeToString(signature.sign())};
        owned.put(token, purchase);
        return purchase;
    }

    public synchronized List<String[]> owned() {
        return new ArrayList<>(owned.values());
    }

    public synchronized boolean consume(String token) {
        return owned.remove(token) != null;
    }
}
