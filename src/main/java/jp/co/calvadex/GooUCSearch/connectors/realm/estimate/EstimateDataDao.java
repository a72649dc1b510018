/*
 * Static helpers that keep one EstimateData row per EstimateType and update its stock IDs and
 * notification fields. Each writer except clearTable takes isManageTransaction: when true it opens
 * and closes its own write transaction, and when false the caller must already hold one.
 * createEstimateData first fills in missing rows for all types, then looks up the row by type and
 * rewrites it through EstimateDataDto. updateStockIDs and replaceStockID change an existing row
 * and return null when there is none.
 */
package jp.co.calvadex.GooUCSearch.connectors.realm.estimate;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import jp.co.calvadex.GooUCSearch.enums.EstimateType;

/**
 * 見積Dataのdao
 */
public class EstimateDataDao {

    /**
     * EstimateTypeで該当するデータを検索
     * @param realm realm
     * @param estimateType estimateType
     * @return 該当するEstimateData
     */
    public static EstimateData getDataWithEstimateType(final Realm realm,
                                                       final EstimateType estimateType) {

        // Returns the first row whose estimateTypeEnum equals the type's ID, or null if there is
        // none.
        return realm.where(EstimateData.class)
                .equalTo("estimateTypeEnum", estimateType.getID())
                .findFirst();
    }

    /**
     * StockIDより対象のEstimateDataを生成または更新する
     * @param realm realm
     * @param stockID stockID
     * @param title title
     * @param imageUrl imageUrl
     * @param estimateType estimateType
     * @param isManageTransaction isManageTransaction
     * @return 作成または更新したEstimateData
     */
    public static EstimateData createEstimateData(final Realm realm,
                                                  final String stockID,
                                                  final String title,
                                                  final String imageUrl,
                                                  final EstimateType estimateType,
                                                  final boolean isManageTransaction) {

        ArrayList<String> stockIDs = new ArrayList<String>();
        // Wraps the single ID in a one-element list and delegates to the list version.
        stockIDs.add(stockID);
        return createEstimateData(realm, stockIDs, title, imageUrl, estimateType, isManageTransaction);
    }

    /**
     * StockIDsより対象のEstimateDataを生成または更新する
     * @param realm realm
     * @param stockIDs stockIDs
     * @param title title
     * @param imageUrl imageUrl
     * @param estimateType estimateType
     * @param isManageTransaction isManageTransaction
     * @return 作成または更新したEstimateData
     */
    public static EstimateData createEstimateData(final Realm realm,
                                                  final ArrayList<String> stockIDs,
                                                  final String title,
                                                  final String imageUrl,
                                                  final EstimateType estimateType,
                                                  final boolean isManageTransaction) {

        // With isManageTransaction false the caller's transaction must already be open, because
        // the nested calls write and always pass false themselves.
        if (isManageTransaction) {
            realm.beginTransaction();
        }

        //データ継承に対応する為、一旦全タイプのデータを生成
        createAllEstimateTypeData(realm, false);

        //data取出
        EstimateData data = getDataWithEstimateType(realm, estimateType);

        //dataを更新
        EstimateDataDto dto = new EstimateDataDto(data);
        // The stored list is replaced, not merged: passing [X] leaves only X.
        dto.setStockIDs(stockIDs);
        dto.setShowTopLeaderFlag(true);
        dto.setNotificationTitle(title);
        dto.setNotificationImageUrl(imageUrl);

        if (isManageTransaction) {
            realm.commitTransaction();
        }

        // The returned object is the managed row, still reachable after the transaction is
        // committed.
        return data;
    }

    /**
     * すべての種別のEstimateDataを生成する
     * @param realm realm
     * @param isManageTransaction isManageTransaction
     */
    public static void createAllEstimateTypeData(final Realm realm,
                                                 final boolean isManageTransaction) {
        // Current instant, shared by all rows created in this call; the locale does not change the
        // instant.
        Date nowDate = Calendar.getInstance(Locale.JAPAN).getTime();

        if (isManageTransaction) {
            realm.beginTransaction();
        }

        EstimateType[] estimateTypes = EstimateType.values();

        for (EstimateType estimateType : estimateTypes) {
            // Types that already have a row are skipped, so repeated calls create nothing new.
            if (getDataWithEstimateType(realm, estimateType) != null) {
                continue;
            }
            EstimateData data = createEstimateTypeData(realm, nowDate, estimateType);
            // Each row is stored before the next type is handled, so getNextPrimaryKey sees it: on
            // an empty table with three types the ids become 1, 2 and 3.
            realm.copyToRealm(data);
        }

        if (isManageTransaction) {
            realm.commitTransaction();
        }
    }

    /**
     * EstimateDataを生成する
     * @param realm realm
     * @param date date
     * @param estimateType estimateType
     * @return 生成したEstimateData
     */
    public static EstimateData createEstimateTypeData(final Realm realm,
                                                      final Date date,
                                                      final EstimateType estimateType) {
        // Builds an unmanaged object with a value for every required field; the caller must copy
        // it into the Realm.
        EstimateData data = new EstimateData();
        EstimateDataDto dto = new EstimateDataDto(data);
        // The id depends on the rows already stored, so two objects built before either is copied
        // in would get the same id.
        dto.setPrimaryID(getNextPrimaryKey(realm));
        dto.setStockIDs(new ArrayList<String>());
        dto.setPurchaseType(new HashMap<String, Integer>());
        dto.setContactText("");
        dto.setComingToStoreTexts(new HashMap<String, String>());

        dto.setStockIDsShouldSendToCriteo(new ArrayList<String>());

        dto.setEstimateTypeEnum(estimateType);
        dto.setCreateDate(date);
        dto.setUpdateDate(date);

        dto.setEstimateFlag(true);
        dto.setRegisterNotifyMailFlag(true);

        dto.setShowTopLeaderFlag(false);

        dto.setNotificationTitle(null);
        dto.setNotificationImageUrl(null);

        return data;
    }


    /**
     * EstimateDataのstockIDsを更新する
     * @param realm realm
     * @param stockID stockID
     * @param title title
     * @param imageUrl imageUrl
     * @param estimateType estimateType
     * @param isManageTransaction isManageTransaction
     * @return dataの有無
     */
    public static EstimateData updateStockIDs(final Realm realm,
                                              final String stockID,
                                              final String title,
                                              final String imageUrl,
                                              final EstimateType estimateType,
                                              final boolean isManageTransaction) {

        Date nowDate = Calendar.getInstance(Locale.JAPAN).getTime();

        if (isManageTransaction) {
            realm.beginTransaction();
        }

        //data取出
        EstimateData data = getDataWithEstimateType(realm, estimateType);

        if (data != null) {
            //dataを更新する
            EstimateDataDto dto = new EstimateDataDto(data);
            // Moves stockID to the front without duplicating it: stored [A, B, C] with B gives [B,
            // A, C], and with D gives [D, A, B, C].
            ArrayList<String> stockIDs = dto.getStockIDs();

            ArrayList<String> newStockIDs = new ArrayList<String>();
            newStockIDs.add(stockID);
            for (String id : stockIDs) {
                if (!id.equals(stockID)) {
                    newStockIDs.add(id);
                }
            }

            dto.setStockIDs(newStockIDs);
            dto.setShowTopLeaderFlag(true);
            dto.setUpdateDate(nowDate);
            dto.setNotificationTitle(title);
            dto.setNotificationImageUrl(imageUrl);

            if (isManageTransaction) {
                realm.commitTransaction();
            }
        } else {
            // With no row, a transaction opened here is cancelled and null is returned; nothing is
            // written.
            if (isManageTransaction) {
                realm.cancelTransaction();
            }
        }

        return data;
    }

    /**
     * EstimateDataのstockIDを置き換える
     * @param realm realm
     * @param stockID stockID
     * @param estimateType estimateType
     * @param isManageTransaction isManageTransaction
     * @return dataの有無
     */
    public static EstimateData replaceStockID(final Realm realm,
                                              final String stockID,
                                              final EstimateType estimateType,
                                              final boolean isManageTransaction) {

        Date nowDate = Calendar.getInstance(Locale.JAPAN).getTime();

        if (isManageTransaction) {
            realm.beginTransaction();
        }

        EstimateData data = getDataWithEstimateType(realm, estimateType);
        if (data != null) {
            //更新
            EstimateDataDto dto = new EstimateDataDto(data);

            // The list becomes just stockID, whatever it held before; the title and image URL are
            // left unchanged.
            ArrayList<String> stockIDs = new ArrayList<String>();
            stockIDs.add(stockID);
            dto.setStockIDs(stockIDs);
            dto.setShowTopLeaderFlag(true);
            dto.setUpdateDate(nowDate);

            if (isManageTransaction) {
                realm.commitTransaction();
            }
        } else {
            if (isManageTransaction) {
                realm.cancelTransaction();
            }
        }
        return data;
    }

    /**
     * 新idを発番する
     * @param realm realm
     * @return 新id
     */
    private static int getNextPrimaryKey(final Realm realm){
        // An empty table gives 1; otherwise the highest id plus one, e.g. ids 1, 2 and 5 give 6.
        RealmResults<EstimateData> temp = realm.where(EstimateData.class).findAll();
        if (temp != null && temp.size() > 0) {
            return realm.where(EstimateData.class).max("id").intValue() + 1;
        }
        return 1;
    }

    public static void clearTable(final Realm realm) {
        // Always opens its own transaction, so it must not be called while one is already open on
        // this Realm; it deletes every EstimateData row.
        realm.beginTransaction();
        realm.where(EstimateData.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }
}
