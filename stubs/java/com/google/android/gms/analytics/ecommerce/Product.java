// Stand-in for Google Analytics of Google Play services (com.google.android.gms:play-services-analytics), not served to this build.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product {
    private final Map<String, String> mValues = new HashMap<>();

    private Product put(String key, String value) {
        if (value != null) {
            mValues.put(key, value);
        }
        return this;
    }

    public Product setId(String value) {
        return put("id", value);
    }

    public Product setName(String value) {
        return put("nm", value);
    }

    public Product setCategory(String value) {
        return put("ca", value);
    }

    public Product setBrand(String value) {
        return put("br", value);
    }

    public Product setVariant(String value) {
        return put("va", value);
    }

    public Product setQuantity(int value) {
        return put("qt", Integer.toString(value));
    }

    public Product setPrice(double value) {
        return put("pr", Double.toString(value));
    }

    public Product setCouponCode(String value) {
        return put("cc", value);
    }

    /** The values as hit parameters under the given prefix, e.g. "&pr1id". */
    public Map<String, String> build(String prefix) {
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, String> entry : mValues.entrySet()) {
            params.put(prefix + entry.getKey(), entry.getValue());
        }
        return params;
    }
}
