/* Stand-in for the Adjust SDK's event (an ad service that no registry serves here). */
package com.adjust.sdk;

public final class AdjustEvent {
    final String token;
    double revenue;
    String currency;

    public AdjustEvent(String token) {
        this.token = token;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    @Override
    public String toString() {
        return currency == null ? token : token + " revenue " + revenue + " " + currency;
    }
}
