/*
 * Upgrades the app's Realm schema one version at a time, from the version a device holds up to 5.
 * Each block handles one version and then bumps oldVersion, so the blocks chain: a version-2
 * database runs the version-2, 3 and 4 blocks in order and skips the version-1 block. A version
 * left below newVersion after the chain throws instead of opening a mismatched schema.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import com.teldarel.framework.utilitys.LogUtil;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

import java.util.Date;
import java.util.Locale;

import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;

public class GooCarMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // Logs the version pair before any change, so a failed step can be matched to its starting
        // version.
        LogUtil.e("OldVersion = " + oldVersion + "：NewVersion = " + newVersion);

        // マイグレーション1
        if (oldVersion == 1) {
            // Going from version 1 to 2 creates KeywordInputHistoryModel. Its primary key is the
            // String field Keyword, a separate field from KeyWord added above it.
            RealmSchema schema = realm.getSchema();
            // KeywordInputHistoryModel作成
            schema.create("KeywordInputHistoryModel")
                    .addField("KeyWord", String.class)
                    .addField("CreateDateTime", Date.class)
                    .addField("UpdateDateTime", Date.class)
                    .addField("Keyword", String.class, FieldAttribute.PRIMARY_KEY);
            // Bumping after each step lets the next if block run in the same call. Without it, a
            // version-1 database would stop here and fail the final check, because 1 is below
            // newVersion.
            oldVersion++;
        }

        // バージョン2
        if (oldVersion == 2) {
            // Going from version 2 to 3 creates EstimateData and EstimateUserData, each keyed by
            // an int id. Several values are stored as byte[] columns, and each *Enum field as an
            // int.
            RealmSchema schema = realm.getSchema();
            // EstimateData
            schema.create("EstimateData")
                    .addField("stockIDs", byte[].class)
                    .addField("purchaseType", byte[].class)
                    .addField("estimateFlag", boolean.class)
                    .addField("shopStockFlag", boolean.class)
                    .addField("carConditionFlag", boolean.class)
                    .addField("comingToStoreFlag", boolean.class)
                    .addField("otherFlag", boolean.class)
                    .addField("contactText", String.class)
                    .addField("comingToStoreTexts", byte[].class)
                    .addField("purchaseEnum", int.class)
                    .addField("carWarehouseEnum", int.class)
                    .addField("carDeliveryEnum", int.class)
                    .addField("suggestedDayEnum", int.class)
                    .addField("suggestedTimeEnum", int.class)
                    .addField("estimateTypeEnum", int.class)
                    .addField("registerNotifyMailFlag", boolean.class)
                    .addField("showTopLeaderFlag", boolean.class)
                    .addField("stockIDsShouldSendToCriteo", byte[].class)
                    .addField("createDate", Date.class)
                    .addField("updateDate", Date.class)
                    .addField("id", int.class, FieldAttribute.PRIMARY_KEY);
            // EstimateUserData
            schema.create("EstimateUserData")
                    .addField("userName", String.class)
                    .addField("mail", String.class)
                    .addField("prefCode", String.class)
                    .addField("prefName", String.class)
                    .addField("cityCode", String.class)
                    .addField("cityName", String.class)
                    .addField("tel", String.class)
                    .addField("sexualityEnum", int.class)
                    .addField("ageEnum", int.class)
                    .addField("createDate", Date.class)
                    .addField("updateDate", Date.class)
                    .addField("id", int.class, FieldAttribute.PRIMARY_KEY);
            oldVersion++;
        }

        // バージョン3
        if (oldVersion == 3) {
            // Going from version 3 to 4 adds Stock, keyed by stockId, and SearchCondition, keyed
            // by the param string; the other fields are plain String, int or Date columns.
            RealmSchema schema = realm.getSchema();
            // Stock
            schema.create("Stock")
                    .addField("gooCarId", String.class)
                    .addField("mImage", String.class)
                    .addField("yearJpn", String.class)
                    .addField("mileage", String.class)
                    .addField("inspection", String.class)
                    .addField("title", String.class)
                    .addField("price", String.class)
                    .addField("totalPrice", String.class)
                    .addField("address", String.class)
                    .addField("date", Date.class)
                    .addField("stockId", String.class, FieldAttribute.PRIMARY_KEY);
            // SearchCondition
            schema.create("SearchCondition")
                    .addField("paramName", String.class)
                    .addField("newNoticeDiffCount", int.class)
                    .addField("oldNoticeCount", int.class)
                    .addField("date", Date.class)
                    .addField("param", String.class, FieldAttribute.PRIMARY_KEY);
            oldVersion++;
        }

        // バージョン4
        if (oldVersion == 4) {
            // EstimateData,EstimateUserDataに新規カラム追加
            RealmManager.estimateDataTableUpdateMigration(realm);
            // Adding the new EstimateData and EstimateUserData columns is left to RealmManager,
            // which receives this same DynamicRealm; this bump brings the version to 5.
            oldVersion++;
        }

        // The steps run to version 5 whatever newVersion is; for example, old 1 with new 3 still
        // reaches 5 and passes. Old 5 with new 6 matches no block, so 5 < 6 throws
        // IllegalStateException.
        if (oldVersion < newVersion) {
            // Locale.JAPAN only fixes how the numbers are formatted; the message text is English.
            throw new IllegalStateException(String.format(Locale.JAPAN, "Migration missing from v%d to v%d", oldVersion, newVersion));
        }
    }
}
