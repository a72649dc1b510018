/*
 * Realm accessor pairs for a search condition: the paramName and param strings, a date, and two
 * int counters, oldNoticeCount and newNoticeDiffCount.
 */
package io.realm;

import java.util.Date;

public interface SearchConditionRealmProxyInterface {
    public String realmGet$paramName();
    public void realmSet$paramName(String value);
    public String realmGet$param();
    public void realmSet$param(String value);
    public Date realmGet$date();
    public void realmSet$date(Date value);
    public int realmGet$oldNoticeCount();
    public void realmSet$oldNoticeCount(int value);
    public int realmGet$newNoticeDiffCount();
    public void realmSet$newNoticeDiffCount(int value);
}
