/*
 * Realm accessor pairs, one realmGet$ and one realmSet$ per stored field, for a user record. The
 * pref and city fields each keep a code and a name as separate strings, so updating one without
 * the other leaves them out of step.
 */
package io.realm;

import java.util.Date;

public interface EstimateUserDataRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$userName();
    public void realmSet$userName(String value);
    /**
     * Like ageEnum, this is stored as a raw int code.
     */
    public int realmGet$sexualityEnum();
    public void realmSet$sexualityEnum(int value);
    public int realmGet$ageEnum();
    public void realmSet$ageEnum(int value);
    public String realmGet$prefCode();
    public void realmSet$prefCode(String value);
    public String realmGet$prefName();
    public void realmSet$prefName(String value);
    public String realmGet$cityCode();
    public void realmSet$cityCode(String value);
    public String realmGet$cityName();
    public void realmSet$cityName(String value);
    public String realmGet$mail();
    public void realmSet$mail(String value);
    public String realmGet$tel();
    public void realmSet$tel(String value);
    public Date realmGet$createDate();
    public void realmSet$createDate(Date value);
    public Date realmGet$updateDate();
    public void realmSet$updateDate(Date value);
}
