// Stand-in for the Adjust Criteo plug-in (com.adjust.sdk:adjust-android-criteo), not served to this build.
package com.adjust.sdk.criteo;

import android.text.TextUtils;

import com.adjust.sdk.AdjustEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Adds Criteo's partner parameters to Adjust events (product lists as URL-encoded JSON). */
public class AdjustCriteo {
    private static final int MAX_VIEW_LISTING_PRODUCTS = 3;

    public static void injectViewListingIntoEvent(AdjustEvent event, List<String> productIds) {
        List<String> items = new ArrayList<>();
        if (productIds != null) {
            for (int i = 0; i < productIds.size() && i < MAX_VIEW_LISTING_PRODUCTS; i++) {
                items.add(String.format(Locale.US, "\"%s\"", productIds.get(i)));
            }
        }
        event.addPartnerParameter("criteo_p", encode(items));
    }

    public static void injectCartIntoEvent(AdjustEvent event, List<CriteoProduct> products) {
        event.addPartnerParameter("criteo_p", encodeProducts(products));
    }

    public static void injectTransactionConfirmedIntoEvent(AdjustEvent event, List<CriteoProduct> products,
                                                           String transactionId, String newCustomer) {
        event.addPartnerParameter("transaction_id", transactionId);
        event.addPartnerParameter("criteo_p", encodeProducts(products));
        event.addPartnerParameter("new_customer", newCustomer);
    }

    public static void injectCustomEventIntoEvent(AdjustEvent event, String uiData) {
        event.addPartnerParameter("ui_data", uiData);
    }

    public static void injectCustomEvent2IntoEvent(AdjustEvent event, String uiData2, long uiData3) {
        event.addPartnerParameter("ui_data2", uiData2);
        event.addPartnerParameter("ui_data3", String.valueOf(uiData3));
    }

    private static String encodeProducts(List<CriteoProduct> products) {
        List<String> items = new ArrayList<>();
        if (products != null) {
            for (CriteoProduct product : products) {
                items.add(String.format(Locale.US, "{\"i\":\"%s\",\"pr\":%f,\"q\":%d}",
                        product.productID, product.price, product.quantity));
            }
        }
        return encode(items);
    }

    private static String encode(List<String> items) {
        try {
            return URLEncoder.encode("[" + TextUtils.join(",", items) + "]", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
