/*
 * Realm accessor pairs for a watch-history row: two string ids, a DeleteFlg, and create and update
 * times.
 */
package io.realm;

import java.util.Date;

public interface StockDataWatchHistoryModelRealmProxyInterface {
    public String realmGet$StockId();
    public void realmSet$StockId(String value);
    public String realmGet$GooCarId();
    public void realmSet$GooCarId(String value);
    public boolean realmGet$DeleteFlg();
    public void realmSet$DeleteFlg(boolean value);
    public Date realmGet$CreateDateTime();
    public void realmSet$CreateDateTime(Date value);
    public Date realmGet$UpdateDateTime();
    public void realmSet$UpdateDateTime(Date value);
}
