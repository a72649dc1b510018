// Stand-in for Google Analytics of Google Play services (com.google.android.gms:play-services-analytics), not served to this build.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class ProductAction {
    private final Map<String, String> mParams = new HashMap<>();

    public ProductAction(String action) {
        mParams.put("&pa", action);
    }

    private ProductAction put(String key, String value) {
        if (value != null) {
            mParams.put(key, value);
        }
        return this;
    }

    public ProductAction setTransactionId(String value) {
        return put("&ti", value);
    }

    public ProductAction setTransactionAffiliation(String value) {
        return put("&ta", value);
    }

    public ProductAction setTransactionRevenue(double value) {
        return put("&tr", Double.toString(value));
    }

    public ProductAction setTransactionTax(double value) {
        return put("&tt", Double.toString(value));
    }

    public ProductAction setTransactionShipping(double value) {
        return put("&ts", Double.toString(value));
    }

    public ProductAction setTransactionCouponCode(String value) {
        return put("&tcc", value);
    }

    /** The action as hit parameters. */
    public Map<String, String> build() {
        return new HashMap<>(mParams);
    }
}
