/*
 * Accessor pairs, one realmGet$ and one realmSet$ for each stored field, through which Realm's
 * proxy reads and writes this record. Fields ending in Enum are plain ints and the flags are plain
 * booleans, so any mapping to richer types is left to the code that uses them. Four values are
 * kept as raw byte arrays, and createDate and updateDate as Date objects.
 */
package io.realm;

import java.util.Date;

public interface EstimateDataRealmProxyInterface {
    /**
     * id is an int; nothing in this contract assigns or increments it.
     */
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$estimateTypeEnum();
    public void realmSet$estimateTypeEnum(int value);
    public int realmGet$purchaseEnum();
    public void realmSet$purchaseEnum(int value);
    public boolean realmGet$carConditionFlag();
    public void realmSet$carConditionFlag(boolean value);
    public boolean realmGet$shopStockFlag();
    public void realmSet$shopStockFlag(boolean value);
    public int realmGet$carWarehouseEnum();
    public void realmSet$carWarehouseEnum(int value);
    public int realmGet$carDeliveryEnum();
    public void realmSet$carDeliveryEnum(int value);
    public boolean realmGet$registerNotifyMailFlag();
    public void realmSet$registerNotifyMailFlag(boolean value);
    public boolean realmGet$comingToStoreFlag();
    public void realmSet$comingToStoreFlag(boolean value);
    /**
     * Stored as bytes, not text, so readers and writers must agree on a single encoding.
     */
    public byte[] realmGet$comingToStoreTexts();
    public void realmSet$comingToStoreTexts(byte[] value);
    public String realmGet$contactText();
    public void realmSet$contactText(String value);
    public boolean realmGet$estimateFlag();
    public void realmSet$estimateFlag(boolean value);
    public byte[] realmGet$stockIDs();
    public void realmSet$stockIDs(byte[] value);
    public byte[] realmGet$stockIDsShouldSendToCriteo();
    public void realmSet$stockIDsShouldSendToCriteo(byte[] value);
    public boolean realmGet$otherFlag();
    public void realmSet$otherFlag(boolean value);
    public String realmGet$notificationTitle();
    public void realmSet$notificationTitle(String value);
    public String realmGet$notificationImageUrl();
    public void realmSet$notificationImageUrl(String value);
    public byte[] realmGet$purchaseType();
    public void realmSet$purchaseType(byte[] value);
    public int realmGet$suggestedDayEnum();
    public void realmSet$suggestedDayEnum(int value);
    public int realmGet$suggestedTimeEnum();
    public void realmSet$suggestedTimeEnum(int value);
    /**
     * Both timestamps are ordinary fields, and the accessors do not fill either one in themselves.
     */
    public Date realmGet$createDate();
    public void realmSet$createDate(Date value);
    public Date realmGet$updateDate();
    public void realmSet$updateDate(Date value);
    public boolean realmGet$showTopLeaderFlag();
    public void realmSet$showTopLeaderFlag(boolean value);
}
