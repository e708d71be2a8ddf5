/*
 * Stand-in for Google Play's billing service (a billing service, not rebuilt here). It answers unpaid:
 * its purchase screen ends with no purchase unless the caller's own setPaid(true) made it paid.
 * A purchase stays owned until it is consumed.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every call answers success whatever the arguments, unlike Google Play, which reports errors such
 * as billing unavailable, and sign() gives the hex of the JSON's hashCode rather than Google
 * Play's RSA signature, so a check against the app's public key would fail.
 */
public final class BillingServiceStandIn extends IInAppBillingService.Stub {
    final Context context;
    public final Map<String, String> owned = new ConcurrentHashMap<String, String>();
    boolean paid;
    String screenSku;

    public BillingServiceStandIn(Context context) {
        this.context = context;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return 0;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        screenSku = sku;
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, new Intent("com.android.vending.billing.PURCHASE"), 0));
        return bundle;
    }

    /** The purchase screen's result: the purchase when paid, else user canceled. */
    public Intent screenResult() throws JSONException {
        if (!paid) return new Intent().putExtra("RESPONSE_CODE", 1);
        String token = UUID.randomUUID().toString();
        String json = new JSONObject().put("orderId", "GPA." + token.substring(0, 8)).put("productId", screenSku).put("purchaseToken", token).toString();
        owned.put(token, json);
        return new Intent().putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", sign(json));
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<String>(owned.values());
        ArrayList<String> signatures = new ArrayList<String>();
        for (String json : data) signatures.add(sign(json));
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? 0 : 8;
    }

    static String sign(String json) {
        return Integer.toHexString(json.hashCode());
    }
}
