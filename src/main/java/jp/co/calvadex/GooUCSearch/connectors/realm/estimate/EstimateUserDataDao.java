/*
 * Loads the user-profile record, or creates a blank one if there is none. getUserData queries for
 * any existing EstimateUserData and falls back to createUserData only when none is found, so this
 * path does not insert the fixed id 1 twice.
 */
package jp.co.calvadex.GooUCSearch.connectors.realm.estimate;

import io.realm.Realm;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.co.calvadex.GooUCSearch.enums.EstimateAge;
import jp.co.calvadex.GooUCSearch.enums.EstimateSex;

public class EstimateUserDataDao {

    /**
     * 上書き用UserDataを取得
     * @param realm open済のRealm
     * @return EstimateUserData
     */
    public static EstimateUserData getUserData(Realm realm, boolean closeTransaction) {

        // すでにデータがあるかどうかチェック
        EstimateUserData userData = realm.where(EstimateUserData.class)
                .findFirst();

        if (userData != null) {
            return userData;
        } else {
            return createUserData(realm, closeTransaction);
        }
    }

    /**
     * 新規にUserDataを登録
     * @param realm open済のRealm
     * @param closeTransaction trueのときbeginTransactionしたものは自身でcommitする
     * @return EstimateUserData
     */
    public static EstimateUserData createUserData(Realm realm, boolean closeTransaction) {
        // 現在時刻
        Date now = Calendar.getInstance(Locale.JAPAN).getTime();

        // 情報は一つのみ保持するため固定のidを利用
        if (closeTransaction) {
            // When closeTransaction is false, the caller must already be in a write transaction,
            // because Realm rejects createObject outside one.
            realm.beginTransaction();
        }

        EstimateUserData userData = realm.createObject(EstimateUserData.class, 1);

        // createDate and updateDate both receive the same instant, so a new record shows them
        // equal.
        EstimateUserDataDto dto = new EstimateUserDataDto(userData);

        // 名前
        dto.setUserName("");

        // メールアドレス
        dto.setMail("");

        // アドレス情報
        dto.setPrefCode("");
        // Uses empty strings rather than nulls because these columns are @Required.
        dto.setPrefName("");
        dto.setCityCode("");
        dto.setCityName("");

        // 電話番号
        dto.setTel("");

        // 性別・年齢
        dto.setSexualityEnum(EstimateSex.None);
        dto.setAgeEnum(EstimateAge.None);

        // 作成日
        dto.setCreateDate(now);

        // 更新日
        dto.setUpdateDate(now);

        realm.copyToRealmOrUpdate(userData);

        if (closeTransaction) {
            realm.commitTransaction();
        }
        return userData;
    }
}
