/*
 * Handles the server's answer to a submitted in-app purchase. On success, it reads price from the
 * reply and reports it to Facebook and Adjust when each tracker is enabled. It then consumes the
 * purchase, clears the activity's pending purchase and loads the coin page with finished=1. An
 * error reply with status duplicated is only consumed; any other failure shows the type-3 retry
 * dialog and leaves the purchase unconsumed.
 */
package tokyo.try_angle.kedamono;

import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.math.BigDecimal;
import java.util.Currency;

import org.apache.http.Header;
import org.json.JSONObject;

import tokyo.try_angle.billing.Purchase;

final class PurchaseResponseHandler extends JsonHttpResponseHandler {
    /**
     * Used only as the context for the Facebook calls; mainActivity handles billing, dialogs and
     * navigation.
     */
    final MainActivity activity;
    final Purchase purchase;
    final MainActivity mainActivity;

    PurchaseResponseHandler(MainActivity mainActivity, MainActivity purchasedActivity, Purchase purchase) {
        this.mainActivity = mainActivity;
        this.activity = purchasedActivity;
        this.purchase = purchase;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        ErrorDialogFragment.newInstance(3, "ストア接続失敗", "コイン付与に失敗しました。時間をおいて再度お試しください").show(mainActivity.fragmentManager, "dialog");
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // failure
        if (errorResponse == null || !errorResponse.optString("status").equals("duplicated")) {
            ErrorDialogFragment.newInstance(3, "ストア接続失敗", "コイン付与に失敗しました。時間をおいて再度お試しください").show(mainActivity.fragmentManager, "dialog");
        } else {
            mainActivity.iabHelper.consumeAsync(purchase, mainActivity.consumeListener);
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // success
        int price = response.optInt("price", 0);
        //facebook Event
        AppEventTracker appEventTracker = AppEventTracker.getInstance();
        if (appEventTracker.trackingEnabled) {
            com.facebook.a.a_2 logger = com.facebook.a.a_2.c(activity);
            BigDecimal amount = BigDecimal.valueOf(price);
            Currency currency = Currency.getInstance("JPY");
            if (amount == null) {
                com.facebook.a.a_2.a("purchaseAmount cannot be null");
            } else if (currency == null) {
                com.facebook.a.a_2.a("currency cannot be null");
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("fb_currency", currency.getCurrencyCode());
                logger.a("fb_mobile_purchase", amount.doubleValue(), bundle);
                if (com.facebook.a.a_2.a() != com.facebook.a.k.b) {
                    com.facebook.a.a_2.a(com.facebook.a.l.EAGER_FLUSHING_EVENT);
                }
            }
        }
        //Adjust Event
        AdjustHelper helper = AdjustHelper.getInstance();
        if (helper.trackingEnabled) {
            AdjustEvent adjustEvent = new AdjustEvent("z55c2e");
            // Revenue is the integer price in yen, e.g. a price of 120 is tracked as 120 JPY.
            adjustEvent.setRevenue(price, "JPY");
            Adjust.trackEvent(adjustEvent);
        }

        // 消費する
        mainActivity.iabHelper.consumeAsync(purchase, mainActivity.consumeListener);
        // 次の購入へ
        mainActivity.pendingPurchase = null;

        mainActivity.loadPage("/kakincoin/index?finished=1");
    }
}
