/*
 * Reads the saved new-car search conditions through NewCarDataDao and sends their count as the
 * my-page tab badge through TabEvent.
 */
package jp.co.calvadex.GooUCSearch.util;

import io.realm.RealmResults;

import jp.co.calvadex.GooUCSearch.connectors.realm.newcar.NewCarDataDao;
import jp.co.calvadex.GooUCSearch.connectors.realm.searchcondition.SearchCondition;
import jp.co.calvadex.GooUCSearch.eventbus.TabEvent;

public class MyPageBadgeUtil {
    private MyPageBadgeUtil() {
    }

    public static void updateNewCarBadge() {
        RealmResults<SearchCondition> searchConditions = NewCarDataDao.getNewCarConditions();
        int badgeCount = 0;
        // For an empty result the count stays 0; otherwise it is the result size.
        if (!searchConditions.isEmpty()) {
            badgeCount = searchConditions.size();
        }
        TabEvent.MYPAGE_BADGE.count(badgeCount).send();
    }
}
