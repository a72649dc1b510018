// Stand-in for the Adjust Criteo plug-in (com.adjust.sdk:adjust-android-criteo), not served to this build.
package com.adjust.sdk.criteo;

public class CriteoProduct {
    final float price;
    final int quantity;
    final String productID;

    public CriteoProduct(float price, int quantity, String productID) {
        this.price = price;
        this.quantity = quantity;
        this.productID = productID;
    }
}
