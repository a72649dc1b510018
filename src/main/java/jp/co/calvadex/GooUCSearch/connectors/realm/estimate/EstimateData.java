/*
 * Realm-stored state of one estimate form; EstimateDataDao creates one row per EstimateType. It is
 * plain fields with getters and setters. List and map values are held as byte arrays, which
 * EstimateDataDao writes through EstimateDataDto setters that take lists and maps. EstimateDataDao
 * finds a row by estimateTypeEnum and assigns id as the highest stored id plus one. It also sets
 * the dates, flags and notification fields.
 */
package jp.co.calvadex.GooUCSearch.connectors.realm.estimate;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.Date;

/**
 *
 * 見積Dataの永続化object
 */
public class EstimateData extends RealmObject{
    /**
     * Primary key: EstimateDataDao gives the first row 1 and each later row the current maximum
     * plus one. StorageRealm.add uses this key to replace an existing row.
     */
    @PrimaryKey
    private int id;

    /**
     * Required, so Realm rejects null; new rows get an empty list through EstimateDataDto. After
     * updateStockIDs, the most recently added ID comes first.
     */
    @Required
    private byte[] stockIDs;

    /**
     * Written from a String-to-Integer map through EstimateDataDto; new rows start with an empty
     * map.
     */
    @Required
    private byte[] purchaseType;

    /**
     * True on every row EstimateDataDao creates.
     */
    private boolean estimateFlag;

    /**
     * This and the next three flags are set only through their setters; rows created by
     * EstimateDataDao leave them false, the Java default.
     */
    private boolean shopStockFlag;

    private boolean carConditionFlag;

    private boolean comingToStoreFlag;

    private boolean otherFlag;

    /**
     * New rows get an empty string, since the field is required.
     */
    @Required
    private String contactText;

    /**
     * Written from a String-to-String map through EstimateDataDto; new rows start with an empty
     * map.
     */
    @Required
    private byte[] comingToStoreTexts;

    /**
     * These ints default to 0 on new rows, and EstimateDataDao neither sets nor reads them.
     */
    private int purchaseEnum;
    private int carWarehouseEnum;
    private int carDeliveryEnum;
    private int suggestedDayEnum;
    private int suggestedTimeEnum;
    /**
     * Compared with EstimateType.getID() to find the row for a type; set from an EstimateType when
     * the row is created.
     */
    private int estimateTypeEnum;

    /**
     * True on new rows.
     */
    private boolean registerNotifyMailFlag;

    /**
     * False on new rows; set true whenever EstimateDataDao stores new stock IDs for the row.
     */
    private boolean showTopLeaderFlag;

    /**
     * Required; new rows start with an empty list.
     */
    @Required
    private byte[] stockIDsShouldSendToCriteo;

    /**
     * createDate and updateDate start at the same instant. updateStockIDs and replaceStockID move
     * updateDate forward; createEstimateData leaves it unchanged.
     */
    @Required
    private Date createDate;

    @Required
    private Date updateDate;

    /**
     * Not required, so these two may be null. New rows start null, and EstimateDataDao sets them
     * from the title and image URL passed to createEstimateData or updateStockIDs.
     */
    private String notificationTitle;
    private String notificationImageUrl;

    /**
     * Realm needs a public no-argument constructor to build instances of this class.
     */
    public EstimateData() { }

    /**
     * id
     * @return id
     */
    public int getId() {
        return id;
    }

    /**
     * id
     * @param id id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * stockIDs
     * @return stockIDs
     */
    public byte[] getStockIDs() {
        return stockIDs;
    }

    /**
     * stockIDs
     * @param stockIDs stockIDs
     */
    public void setStockIDs(byte[] stockIDs) {
        // Once the object is managed by a Realm, its accessors read and write through Realm, and
        // setters then need an open write transaction.
        this.stockIDs = stockIDs;
    }

    /**
     * purchaseType
     * @return purchaseType
     */
    public byte[] getPurchaseType() {
        return purchaseType;
    }

    /**
     * purchaseType
     * @param purchaseType purchaseType
     */
    public void setPurchaseType(byte[] purchaseType) {
        this.purchaseType = purchaseType;
    }

    /**
     * estimateFlag
     * @return estimateFlag
     */
    public boolean getEstimateFlag() {
        return estimateFlag;
    }

    /**
     * estimateFlag
     * @param estimateFlag estimateFlag
     */
    public void setEstimateFlag(boolean estimateFlag) {
        this.estimateFlag = estimateFlag;
    }

    /**
     * shopStockFlag
     * @return shopStockFlag
     */
    public boolean getShopStockFlag() {
        return shopStockFlag;
    }

    /**
     * shopStockFlag
     * @param shopStockFlag shopStockFlag
     */
    public void setShopStockFlag(boolean shopStockFlag) {
        this.shopStockFlag = shopStockFlag;
    }

    /**
     * carConditionFlag
     * @return carConditionFlag
     */
    public boolean getCarConditionFlag() {
        return carConditionFlag;
    }

    /**
     * carConditionFlag
     * @param carConditionFlag carConditionFlag
     */
    public void setCarConditionFlag(boolean carConditionFlag) {
        this.carConditionFlag = carConditionFlag;
    }

    /**
     * comingToStoreFlag
     * @return comingToStoreFlag
     */
    public boolean getComingToStoreFlag() {
        return comingToStoreFlag;
    }

    /**
     * comingToStoreFlag
     * @param comingToStoreFlag comingToStoreFlag
     */
    public void setComingToStoreFlag(boolean comingToStoreFlag) {
        this.comingToStoreFlag = comingToStoreFlag;
    }

    /**
     * otherFlag
     * @return otherFlag
     */
    public boolean getOtherFlag() {
        return otherFlag;
    }

    /**
     * otherFlag
     * @param otherFlag otherFlag
     */
    public void setOtherFlag(boolean otherFlag) {
        this.otherFlag = otherFlag;
    }

    /**
     * contactText
     * @return contactText
     */
    public String getContactText() {
        return contactText;
    }

    /**
     * contactText
     * @param contactText contactText
     */
    public void setContactText(String contactText) {
        this.contactText = contactText;
    }

    /**
     * comingToStoreTexts
     * @return comingToStoreTexts
     */
    public byte[] getComingToStoreTexts() {
        return comingToStoreTexts;
    }

    /**
     * comingToStoreTexts
     * @param comingToStoreTexts comingToStoreTexts
     */
    public void setComingToStoreTexts(byte[] comingToStoreTexts) {
        this.comingToStoreTexts = comingToStoreTexts;
    }

    /**
     * purchaseEnum
     * @return purchaseEnum
     */
    public int getPurchaseEnum() {
        return purchaseEnum;
    }

    /**
     * purchaseEnum
     * @param purchaseEnum purchaseEnum
     */
    public void setPurchaseEnum(int purchaseEnum) {
        this.purchaseEnum = purchaseEnum;
    }

    /**
     * carWarehouseEnum
     * @return carWarehouseEnum
     */
    public int getCarWarehouseEnum() {
        return carWarehouseEnum;
    }

    /**
     * carWarehouseEnum
     * @param carWarehouseEnum carWarehouseEnum
     */
    public void setCarWarehouseEnum(int carWarehouseEnum) {
        this.carWarehouseEnum = carWarehouseEnum;
    }

    /**
     * carDeliveryEnum
     * @return carDeliveryEnum
     */
    public int getCarDeliveryEnum() {
        return carDeliveryEnum;
    }

    /**
     * carDeliveryEnum
     * @param carDeliveryEnum carDeliveryEnum
     */
    public void setCarDeliveryEnum(int carDeliveryEnum) {
        this.carDeliveryEnum = carDeliveryEnum;
    }

    /**
     * suggestedDayEnum
     * @return suggestedDayEnum
     */
    public int getSuggestedDayEnum() {
        return suggestedDayEnum;
    }

    /**
     * suggestedDayEnum
     * @param suggestedDayEnum suggestedDayEnum
     */
    public void setSuggestedDayEnum(int suggestedDayEnum) {
        this.suggestedDayEnum = suggestedDayEnum;
    }

    /**
     * suggestedTimeEnum
     * @return suggestedTimeEnum
     */
    public int getSuggestedTimeEnum() {
        return suggestedTimeEnum;
    }

    /**
     * suggestedTimeEnum
     * @param suggestedTimeEnum suggestedTimeEnum
     */
    public void setSuggestedTimeEnum(int suggestedTimeEnum) {
        this.suggestedTimeEnum = suggestedTimeEnum;
    }

    /**
     * estimateTypeEnum
     * @return estimateTypeEnum
     */
    public int getEstimateTypeEnum() {
        return estimateTypeEnum;
    }

    /**
     * estimateTypeEnum
     * @param estimateTypeEnum estimateTypeEnum
     */
    public void setEstimateTypeEnum(int estimateTypeEnum) {
        this.estimateTypeEnum = estimateTypeEnum;
    }

    /**
     * registerNotifyMailFlag
     * @return registerNotifyMailFlag
     */
    public boolean getRegisterNotifyMailFlag() {
        return registerNotifyMailFlag;
    }

    /**
     * registerNotifyMailFlag
     * @param registerNotifyMailFlag registerNotifyMailFlag
     */
    public void setRegisterNotifyMailFlag(boolean registerNotifyMailFlag) {
        this.registerNotifyMailFlag = registerNotifyMailFlag;
    }

    /**
     * showTopLeaderFlag
     * @return showTopLeaderFlag
     */
    public boolean getShowTopLeaderFlag() {
        return showTopLeaderFlag;
    }

    /**
     * showTopLeaderFlag
     * @param showTopLeaderFlag showTopLeaderFlag
     */
    public void setShowTopLeaderFlag(boolean showTopLeaderFlag) {
        this.showTopLeaderFlag = showTopLeaderFlag;
    }

    /**
     * stockIDsShouldSendToCriteo
     * @return stockIDsShouldSendToCriteo
     */
    public byte[] getStockIDsShouldSendToCriteo() {
        return stockIDsShouldSendToCriteo;
    }

    /**
     * stockIDsShouldSendToCriteo
     * @param stockIDsShouldSendToCriteo stockIDsShouldSendToCriteo
     */
    public void setStockIDsShouldSendToCriteo(byte[] stockIDsShouldSendToCriteo) {
        this.stockIDsShouldSendToCriteo = stockIDsShouldSendToCriteo;
    }

    /**
     * createDate
     * @return createDate
     */
    public Date getCreateDate() {
        return createDate;
    }

    /**
     * createDate
     * @param createDate createDate
     */
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    /**
     * updateDate
     * @return updateDate
     */
    public Date getUpdateDate() {
        return updateDate;
    }

    /**
     * updateDate
     * @param updateDate updateDate
     */
    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * notificationTitle
     * @return notificationTitle
     */
    public String getNotificationTitle() {
        return notificationTitle;
    }

    /**
     * notificationTitle
     * @param notificationTitle notificationTitle
     */
    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    /**
     * notificationImageUrl
     * @return notificationImageUrl
     */
    public String getNotificationImageUrl() {
        return notificationImageUrl;
    }

    /**
     * notificationImageUrl
     * @param notificationImageUrl notificationImageUrl
     */
    public void setNotificationImageUrl(String notificationImageUrl) {
        this.notificationImageUrl = notificationImageUrl;
    }
}
