/*
 * Realm accessor pairs for a stored KeyWord string with its create and update times.
 */
package io.realm;

import java.util.Date;

public interface KeywordInputHistoryModelRealmProxyInterface {
    public String realmGet$KeyWord();
    public void realmSet$KeyWord(String value);
    public Date realmGet$CreateDateTime();
    public void realmSet$CreateDateTime(Date value);
    public Date realmGet$UpdateDateTime();
    public void realmSet$UpdateDateTime(Date value);
}
