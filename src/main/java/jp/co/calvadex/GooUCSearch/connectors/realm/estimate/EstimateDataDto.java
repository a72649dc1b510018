/*
 * Wraps a Realm EstimateData record and exposes its columns as typed, chainable accessors. Flags,
 * text and dates pass straight through to the entity. Enum fields are stored as integer IDs via
 * each enum's getID and read back through its valueOf. Lists and maps are Java-serialized into
 * byte-array columns on every set and deserialized into new objects on every get. Because each get
 * returns a fresh copy, changing a returned collection has no effect until it is passed back to
 * the matching setter, which is what the Criteo add methods do. Most setters return this so that
 * calls can be chained.
 */
package jp.co.calvadex.GooUCSearch.connectors.realm.estimate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import jp.co.calvadex.GooUCSearch.enums.EstimateCarDelivery;
import jp.co.calvadex.GooUCSearch.enums.EstimateCarWarehouse;
import jp.co.calvadex.GooUCSearch.enums.EstimatePurchase;
import jp.co.calvadex.GooUCSearch.enums.EstimateSuggestedDay;
import jp.co.calvadex.GooUCSearch.enums.EstimateSuggestedTime;
import jp.co.calvadex.GooUCSearch.enums.EstimateType;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;

public class EstimateDataDto {

    /**
     * The record that every accessor reads from and writes to; nothing is cached in this object.
     * With a null entity, every accessor except toString throws NullPointerException.
     */
    private EstimateData entity;

    public EstimateDataDto(EstimateData entity) {
        this.entity = entity;
    }

    /**
     * get primary ID
     */
    public int getPrimaryID() {
        return this.entity.getId();
    }

    /**
     * set primary ID
     */
    public EstimateDataDto setPrimaryID(int value) {
        this.entity.setId(value);
        return this;
    }

    /**
     * get stockIDs params for estimation
     */
    public ArrayList<String> getStockIDs() {
        // Decodes the blob column into a new list. A null column gives an empty list. A blob that
        // fails to read, through an IOException or an unknown class, also gives an empty list,
        // because both exceptions are swallowed. Otherwise the stored list itself is returned. The
        // caller may change the result freely, but those changes are saved only by passing the
        // list to setStockIDs.
        byte[] serialBlob = this.entity.getStockIDs();
        ArrayList<String> result = null;

        if (serialBlob != null) {
            try {
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(serialBlob));
                try {
                    Object rresult = in.readObject();
                    result = (ArrayList<String>) rresult;
                } catch (ClassNotFoundException e) {
                }
                in.close();
            } catch (IOException e) {
            } finally {
                // Runs even after a caught IOException, so a stream that fails partway through
                // still yields an empty list rather than null.
                result = result == null ? new ArrayList<>() : result;
            }
        }

        // Covers the null-blob case, where the try block never ran; together with the finally,
        // this method never returns null.
        return result == null ? new ArrayList<>() : result;
    }

    /**
     * set stockIDs params for estimation
     */
    public EstimateDataDto setStockIDs(ArrayList<String> value) {
        // Builds a filtered copy and stores its serialized bytes, replacing whatever list was
        // stored before. Example: ["a", null, "b"] is saved as ["a", "b"]. A null argument throws
        // NullPointerException in the loop. An IOException is only printed, and the column keeps
        // its old value because setStockIDs on the entity is never reached.
        try {
            // シリアライズしてBlobへ
            ByteArrayOutputStream bais = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bais);
            // Serializing this copy drops nulls and leaves the caller's list untouched.
            ArrayList<String> newValue = new ArrayList<>();

            // nullは保存しない
            for (String elm: value) {
                if (elm != null) {
                    newValue.add(elm);
                }
            }
            out.writeObject(newValue);
            byte[] bytes = bais.toByteArray();

            this.entity.setStockIDs(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * set stockIDs params for estimation by using StockModel list
     */
    public EstimateDataDto setStocks(ArrayList<StockDetailModel> value) {
        // Keeps only each model's stock ID, in list order; any null returned by getStockId is then
        // dropped by setStockIDs. An empty list stores an empty ID list.
        ArrayList<String> stockIDs = new ArrayList<>();
        for (StockDetailModel s: value) {
            stockIDs.add(s.getStockId());
        }

        return this.setStockIDs(stockIDs);
    }

    /**
     * get PurchaseType params for estimation
     */
    public HashMap<String, Integer> getPurchaseType() {
        // Uses the same decoding rules as getStockIDs: a null column or an unreadable blob gives a
        // new empty map.
        byte[] serialBlob = this.entity.getPurchaseType();
        HashMap<String, Integer> result = null;

        if (serialBlob != null) {
            try {
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(serialBlob));
                try {
                    Object rresult = in.readObject();
                    result = (HashMap<String, Integer>) rresult;
                } catch (ClassNotFoundException e) {
                }
                in.close();
            } catch (IOException e) {
            } finally {
                result = result == null ? new HashMap<>() : result;
            }
        }

        // Reaches a null result only when the column itself was null.
        return result == null ? new HashMap<>() : result;
    }

    /**
     * set PurchaseType params for estimation
     */
    public EstimateDataDto setPurchaseType(HashMap<String, Integer> value) {
        // Serializes the whole map, storing an empty map for null so that the getter reads back {}
        // rather than null. Unlike setStockIDs, it stores null keys and values as given.
        try {
            // シリアライズしてBlobへ
            ByteArrayOutputStream bais = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bais);

            out.writeObject(value == null ? new HashMap<>() : value) ;
            byte[] bytes = bais.toByteArray();

            this.entity.setPurchaseType(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Flag of estimation
     */
    public boolean getEstimateFlag() {
        return this.entity.getEstimateFlag();
    }

    /**
     * Flag of estimation
     */
    public EstimateDataDto setEstimateFlag(boolean value) {
        this.entity.setEstimateFlag(value);
        return this;
    }

    /**
     * Flag of Shop stock
     */
    public boolean getShopStockFlag() {
        return this.entity.getShopStockFlag();
    }

    /**
     * Flag of Shop stock
     */
    public EstimateDataDto setShopStockFlag(boolean value) {
        this.entity.setShopStockFlag(value);
        return this;
    }

    /**
     * Flag of car condition
     */
    public boolean getCarConditionFlag() {
        return this.entity.getCarConditionFlag();
    }

    /**
     * Flag of car condition
     */
    public EstimateDataDto setCarConditionFlag(boolean value) {
        this.entity.setCarConditionFlag(value);
        return this;
    }

    /**
     * Flag of coming to the store
     */
    public boolean getComingToStoreFlag() {
        return this.entity.getComingToStoreFlag();
    }

    /**
     * Flag of coming to the store
     */
    public EstimateDataDto setComingToStoreFlag(boolean value) {
        this.entity.setComingToStoreFlag(value);
        return this;
    }

    /**
     * Flag of other inquiry
     */
    public boolean getOtherFlag() {
        return this.entity.getOtherFlag();
    }

    /**
     * Flag of other inquiry
     */
    public EstimateDataDto setOtherFlag(boolean value) {
        this.entity.setOtherFlag(value);
        return this;
    }

    /**
     * Contact text of estimation
     */
    public String getContactText() {
        return this.entity.getContactText();
    }

    /**
     * Contact text of estimation
     */
    public EstimateDataDto setContactText(String value) {
        this.entity.setContactText(value);
        return this;
    }

    /**
     * get each stockIDs' coming to store params for estimation
     */
    public HashMap<String, String> getComingToStoreTexts() {
        // Decoded the same way as getPurchaseType, but with String values.
        byte[] serialBlob = this.entity.getComingToStoreTexts();
        HashMap<String, String> result = null;

        if (serialBlob != null) {
            try {
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(serialBlob));
                try {
                    Object rresult = in.readObject();
                    result = (HashMap<String, String>) rresult;
                } catch (ClassNotFoundException e) {
                }
                in.close();
            } catch (IOException e) {
            } finally {
                result = result == null ? new HashMap<>() : result;
            }
        }

        return result == null ? new HashMap<>() : result;
    }

    /**
     * set each stockIDs' coming to store params for estimation
     */
    public EstimateDataDto setComingToStoreTexts(HashMap<String, String> value) {
        // Replaces the whole map; null is stored as an empty map.
        try {
            // シリアライズしてBlobへ
            ByteArrayOutputStream bais = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bais);

            out.writeObject(value == null ? new HashMap<>() : value) ;
            byte[] bytes = bais.toByteArray();

            this.entity.setComingToStoreTexts(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * get PurchaseEnum value
     */
    public EstimatePurchase getPurchaseEnum() {
        // Converts the stored integer through the enum's own valueOf(int); the result for an ID
        // that matches no constant is up to that method.
        return EstimatePurchase.valueOf(this.entity.getPurchaseEnum());
    }

    /**
     * set PurchaseEnum value
     */
    public EstimateDataDto setPurchaseEnum(EstimatePurchase value) {
        // Stores only the enum's ID, which getPurchaseEnum turns back into the enum; a null value
        // throws NullPointerException.
        this.entity.setPurchaseEnum(value.getID());
        return this;
    }

    /**
     * get CarWarehouseEnum value
     */
    public EstimateCarWarehouse getCarWarehouseEnum() {
        return EstimateCarWarehouse.valueOf(this.entity.getCarWarehouseEnum());
    }

    /**
     * set CarWarehouseEnum value
     */
    public EstimateDataDto setCarWarehouseEnum(EstimateCarWarehouse value) {
        this.entity.setCarWarehouseEnum(value.getID());
        return this;
    }

    /**
     * get CarDeliveryEnum value
     */
    public EstimateCarDelivery getCarDeliveryEnum() {
        return EstimateCarDelivery.valueOf(this.entity.getCarDeliveryEnum());
    }

    /**
     * set CarDeliveryEnum value
     */
    public EstimateDataDto setCarDeliveryEnum(EstimateCarDelivery value) {
        this.entity.setCarDeliveryEnum(value.getID());
        return this;
    }

    /**
     * get estimateSuggestedDayEnum value
     */
    public EstimateSuggestedDay getSuggestedDayEnum() {
        return EstimateSuggestedDay.valueOf(this.entity.getSuggestedDayEnum());
    }

    /**
     * set estimateSuggestedDayEnum value
     */
    public EstimateDataDto setSuggestedDayEnum(EstimateSuggestedDay value) {
        this.entity.setSuggestedDayEnum(value.getID());
        return this;
    }

    /**
     * get estimateSuggestedTimeEnum value
     */
    public EstimateSuggestedTime getSuggestedTimeEnum() {
        return EstimateSuggestedTime.valueOf(this.entity.getSuggestedTimeEnum());
    }

    /**
     * set estimateSuggestedTimeEnum value
     */
    public EstimateDataDto setSuggestedTimeEnum(EstimateSuggestedTime value) {
        this.entity.setSuggestedTimeEnum(value.getID());
        return this;
    }

    /**
     * get estimateTypeEnum value
     */
    public EstimateType getEstimateTypeEnum() {
        // Uses the same ID round-trip as the other enum fields; toString calls name() on this
        // result.
        return EstimateType.valueOf(this.entity.getEstimateTypeEnum());
    }

    /**
     * set estimateTypeEnum value
     */
    public EstimateDataDto setEstimateTypeEnum(EstimateType value) {
        this.entity.setEstimateTypeEnum(value.getID());
        return this;
    }

    /**
     * Flag of register's notification
     */
    public boolean getRegisterNotifyMailFlag() {
        return this.entity.getRegisterNotifyMailFlag();
    }

    /**
     * set is notified flag by register mail or not
     */
    public EstimateDataDto setRegisterNotifyMailFlag(boolean value) {
        this.entity.setRegisterNotifyMailFlag(value);
        return this;
    }

    /**
     * Flag of showing top leader
     */
    public boolean getShowTopLeaderFlag() {
        return this.entity.getShowTopLeaderFlag();
    }

    /**
     * set is showing top leader or not
     */
    public EstimateDataDto setShowTopLeaderFlag(boolean value) {
        this.entity.setShowTopLeaderFlag(value);
        return this;
    }

    /**
     * add stockID that should be sent to Criteo
     * 既に登録済の場合、上書きしない
     */
    public EstimateDataDto addStockIDsShouldSendToCriteo(String value) {
        // Read, modify, write: decodes the whole list, appends the value only if it is non-null
        // and not already present, then re-serializes the full list even when nothing changed.
        // Example: with ["A","B"] stored, adding "B" leaves ["A","B"] and adding "C" gives
        // ["A","B","C"].
        ArrayList<String> stockIDs = this.getStockIDsShouldSendToCriteo();

        if (value != null && !stockIDs.contains(value)) {
            stockIDs.add(value);
        }

        this.setStockIDsShouldSendToCriteo(stockIDs);
        return this;
    }

    /**
     * add stockIDs that should be sent to Criteo
     * 既に登録済の場合、上書きしない
     */
    public EstimateDataDto addStockIDsShouldSendToCriteo(ArrayList<String> value) {
        // Checks each item against the growing list, so duplicates inside the argument also
        // collapse: stored ["A"] plus ["B", null, "B", "A"] becomes ["A","B"]. A null argument
        // throws NullPointerException, and an empty one still rewrites the column.
        ArrayList<String> stockIDs = this.getStockIDsShouldSendToCriteo();

        for (String item: value) {
            if (item != null && !stockIDs.contains(item)) {
                stockIDs.add(item);
            }
        }

        this.setStockIDsShouldSendToCriteo(stockIDs);
        return this;
    }

    /**
     * get stockIDs that should be sent to Criteo
     */
    public ArrayList<String> getStockIDsShouldSendToCriteo() {
        // Uses the same decoding rules as getStockIDs. A list stored as null by
        // setStockIDsShouldSendToCriteo reads back as empty, because readObject returns null and
        // the finally replaces it.
        byte[] serialBlob = this.entity.getStockIDsShouldSendToCriteo();
        ArrayList<String> result = null;

        if (serialBlob != null) {
            try {
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(serialBlob));
                try {
                    Object rresult = in.readObject();
                    result = (ArrayList<String>) rresult;
                } catch (ClassNotFoundException e) {
                }
                in.close();
            } catch (IOException e) {
            } finally {
                result = result == null ? new ArrayList<>() : result;
            }
        }

        return result == null ? new ArrayList<>() : result;
    }

    /**
     * リスト全体を上書きするため、add系を優先して利用すること
     */
    public EstimateDataDto setStockIDsShouldSendToCriteo(ArrayList<String> value) {
        // Writes value as it is, with no null filtering and no null-to-empty conversion, so any
        // nulls and duplicates passed here are stored.
        try {
            // シリアライズしてBlobへ
            ByteArrayOutputStream bais = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bais);

            out.writeObject(value);
            byte[] bytes = bais.toByteArray();

            this.entity.setStockIDsShouldSendToCriteo(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * get estimate inquiry creation date
     */
    public Date getCreateDate() {
        return this.entity.getCreateDate();
    }

    /**
     * set estimate inquiry creation date
     */
    public EstimateDataDto setCreateDate(Date value) {
        this.entity.setCreateDate(value);
        return this;
    }

    /**
     * get estimate inquiry update date
     */
    public Date getUpdateDate() {
        return this.entity.getUpdateDate();
    }

    /**
     * set estimate inquiry update date
     */
    public EstimateDataDto setUpdateDate(Date value) {
        this.entity.setUpdateDate(value);
        return this;
    }

    /**
     * notification title
     */
    public String getNotificationTitle() {
        return this.entity.getNotificationTitle();
    }

    /**
     * notification title
     */
    public void setNotificationTitle(String value) {
        // Returns void, unlike most setters here, so it cannot be chained.
        this.entity.setNotificationTitle(value);
    }

    /**
     * notification imageUrl
     */
    public String getNotificationImageUrl() {
        return this.entity.getNotificationImageUrl();
    }

    /**
     * notification imageUrl
     */
    public void setNotificationImageUrl(String value) {
        this.entity.setNotificationImageUrl(value);
    }



    /**
     * 現在のEstimateDataの値すべてを出力
     * @return EstimateData
     */
    @Override
    public String toString() {
        // The only accessor that tolerates a missing entity; every getter below would otherwise
        // throw.
        if (this.entity == null) {
            return "EstimateData is null";
        }

        // Each blob getter decodes a fresh copy, so building this string costs three
        // deserializations, and a failed decode prints as [] or {}. The purchase-type map is left
        // out, and so are all enum fields except the estimate type.
        return "EstimateData ["
                + "id: " + this.entity.getId() + ", "
                + "estimateTypeEnum: " + this.getEstimateTypeEnum().name() + ", "
                + "stockIDs: " + this.getStockIDs() + ", "
                + "estimateFlag: " + this.getEstimateFlag() + ", "
                + "shopStockFlag: " + this.getShopStockFlag() + ", "
                + "carConditionFlag: " + this.getCarConditionFlag() + ", "
                + "comingToStoreFlag: " + this.getComingToStoreFlag() + ", "
                + "comingToStoreTexts: " + this.getComingToStoreTexts() + ", "
                + "otherFlag: " + this.getOtherFlag() + ", "
                + "contactText: " + this.getContactText() + ", "
                + "registerNotifyMailFlag: " + this.getRegisterNotifyMailFlag() + ", "
                + "showTopLeaderFlag: " + this.getShowTopLeaderFlag() + ", "
                + "stockIDsShouldSendToCriteo: " + this.getStockIDsShouldSendToCriteo() + ", "
                + "createDate: " + this.getCreateDate() + ", "
                + "updateDate: " + this.getUpdateDate() + ", "
                + "notificationTitle: " + this.getNotificationTitle() + ", "
                + "notificationImageUrl: " + this.getNotificationImageUrl()
                + "]";
    }

    /**
     * Returns the wrapped record itself, so writes made through it skip this class's serialization
     * and enum-ID conversion.
     */
    public EstimateData getEntity() {
        return this.entity;
    }

    public static ArrayList<String> getStockIDs(EstimateData entity) {
        // Decodes one record without keeping a wrapper; the temporary dto is used only for its
        // decoding logic.
        EstimateDataDto dto = new EstimateDataDto(entity);
        return dto.getStockIDs();
    }

    public static HashMap<String, String> getComingToStoreTexts(EstimateData entity) {
        // The same shortcut, for the coming-to-store texts map.
        EstimateDataDto dto = new EstimateDataDto(entity);
        return dto.getComingToStoreTexts();
    }

}
