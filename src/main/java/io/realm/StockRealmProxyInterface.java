/*
 * Realm accessor pairs, one realmGet$ and one realmSet$ per field, for a stock record. Every
 * value, including price, totalPrice and mileage, is a String apart from a single date. Its field
 * names start in lower case, unlike the capitalised names in the other stock records, so the
 * accessor names differ between them.
 */
package io.realm;

import java.util.Date;

public interface StockRealmProxyInterface {
    public String realmGet$gooCarId();
    public void realmSet$gooCarId(String value);
    public String realmGet$stockId();
    public void realmSet$stockId(String value);
    public String realmGet$inspection();
    public void realmSet$inspection(String value);
    public String realmGet$mileage();
    public void realmSet$mileage(String value);
    public String realmGet$yearJpn();
    public void realmSet$yearJpn(String value);
    public String realmGet$price();
    public void realmSet$price(String value);
    public String realmGet$totalPrice();
    public void realmSet$totalPrice(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$address();
    public void realmSet$address(String value);
    public String realmGet$mImage();
    public void realmSet$mImage(String value);
    public Date realmGet$date();
    public void realmSet$date(Date value);
}
