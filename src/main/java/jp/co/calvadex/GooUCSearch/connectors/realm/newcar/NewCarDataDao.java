/*
 * Queries the new-car Realm for stored search conditions whose newNoticeDiffCount is above zero,
 * through one static synchronized method; the private constructor keeps the class from being
 * instantiated.
 */
package jp.co.calvadex.GooUCSearch.connectors.realm.newcar;

import io.realm.Realm;
import io.realm.RealmResults;

import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;
import jp.co.calvadex.GooUCSearch.connectors.realm.searchcondition.SearchCondition;

public class NewCarDataDao {

    private NewCarDataDao() {
    }

    /**
     * 差分のある新車の検索条件を取得する。
     *
     * @return 差分のある新車の検索条件
     */
    public static synchronized RealmResults<SearchCondition> getNewCarConditions() {
        Realm realm = RealmManager.NEW_CAR.getRealm();
        return realm.where(SearchCondition.class)
                .greaterThan("newNoticeDiffCount", 0)
                .findAll();
    }
}
