/*
 * Realm accessor pairs, one realmGet$ and one realmSet$ per stored field, for a saved stock entry.
 * It keeps its own copy of the display values, and each price and the Distance value is a String,
 * so values are stored exactly as given and any arithmetic needs parsing first.
 */
package io.realm;

import java.util.Date;

public interface StockDataFavoriteModelRealmProxyInterface {
    public String realmGet$StockId();
    public void realmSet$StockId(String value);
    public String realmGet$GooCarId();
    public void realmSet$GooCarId(String value);
    public String realmGet$Title();
    public void realmSet$Title(String value);
    /**
     * TotalPrice, Price, APackPrice, BPackPrice and CPackPrice are text, not numbers, so parse
     * them before comparing or sorting.
     */
    public String realmGet$TotalPrice();
    public void realmSet$TotalPrice(String value);
    public String realmGet$Price();
    public void realmSet$Price(String value);
    public String realmGet$APackPrice();
    public void realmSet$APackPrice(String value);
    public String realmGet$BPackPrice();
    public void realmSet$BPackPrice(String value);
    public String realmGet$CPackPrice();
    public void realmSet$CPackPrice(String value);
    public String realmGet$ImageUrl();
    public void realmSet$ImageUrl(String value);
    public String realmGet$Nenshiki();
    public void realmSet$Nenshiki(String value);
    public String realmGet$PreName();
    public void realmSet$PreName(String value);
    public String realmGet$CityName();
    public void realmSet$CityName(String value);
    public String realmGet$Distance();
    public void realmSet$Distance(String value);
    public String realmGet$Syaken();
    public void realmSet$Syaken(String value);
    /**
     * Seven independent booleans follow, and nothing in the contract rules out combinations such
     * as SoldoutFlg and NewFlg both being true.
     */
    public boolean realmGet$FavoriteFlg();
    public void realmSet$FavoriteFlg(boolean value);
    public boolean realmGet$EstimateFlg();
    public void realmSet$EstimateFlg(boolean value);
    public boolean realmGet$SoldoutFlg();
    public void realmSet$SoldoutFlg(boolean value);
    public boolean realmGet$PickUpFlg();
    public void realmSet$PickUpFlg(boolean value);
    public boolean realmGet$NewFlg();
    public void realmSet$NewFlg(boolean value);
    public boolean realmGet$UpdateFlg();
    public void realmSet$UpdateFlg(boolean value);
    public boolean realmGet$DeleteFlg();
    public void realmSet$DeleteFlg(boolean value);
    public Date realmGet$CreateDateTime();
    public void realmSet$CreateDateTime(Date value);
    public Date realmGet$UpdateDateTime();
    public void realmSet$UpdateDateTime(Date value);
}
