/*
 * Realm accessor pairs for a record holding two string ids, the booleans CalledFlg, EstimatedFlg
 * and DeleteFlg, and create and update times.
 */
package io.realm;

import java.util.Date;

public interface EstimatedStockDataModelRealmProxyInterface {
    public String realmGet$StockId();
    public void realmSet$StockId(String value);
    public String realmGet$GooCarId();
    public void realmSet$GooCarId(String value);
    public boolean realmGet$CalledFlg();
    public void realmSet$CalledFlg(boolean value);
    public boolean realmGet$EstimatedFlg();
    public void realmSet$EstimatedFlg(boolean value);
    public boolean realmGet$DeleteFlg();
    public void realmSet$DeleteFlg(boolean value);
    public Date realmGet$CreateDateTime();
    public void realmSet$CreateDateTime(Date value);
    public Date realmGet$UpdateDateTime();
    public void realmSet$UpdateDateTime(Date value);
}
