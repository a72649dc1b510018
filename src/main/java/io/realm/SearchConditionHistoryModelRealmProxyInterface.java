/*
 * Realm accessor pairs for a saved search record: a string id, the RequestParamName,
 * RequestParamValue and RequestParam strings, a FavoriteFlg, an int NewCount, a DeleteFlg and a
 * creation time. Unlike several sibling records, it has no update time.
 */
package io.realm;

import java.util.Date;

public interface SearchConditionHistoryModelRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$RequestParamName();
    public void realmSet$RequestParamName(String value);
    public String realmGet$RequestParamValue();
    public void realmSet$RequestParamValue(String value);
    public boolean realmGet$FavoriteFlg();
    public void realmSet$FavoriteFlg(boolean value);
    public int realmGet$NewCount();
    public void realmSet$NewCount(int value);
    public String realmGet$RequestParam();
    public void realmSet$RequestParam(String value);
    public boolean realmGet$DeleteFlg();
    public void realmSet$DeleteFlg(boolean value);
    public Date realmGet$CreateDateTime();
    public void realmSet$CreateDateTime(Date value);
}
