/*
 * Exercises the Realm stores directly under Robolectric with a plain Application. Search history
 * and new-car conditions go through RealmManager, and estimate and user data through their DAOs.
 * Each test empties the store it uses first, so its counts and order do not depend on what other
 * tests wrote. condition() builds a SearchCondition from four values, and params() reduces a
 * result list to its param keys so that order can be compared as strings.
 */
package jp.co.calvadex.GooUCSearch.connectors.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import jp.co.calvadex.GooUCSearch.connectors.realm.estimate.EstimateData;
import jp.co.calvadex.GooUCSearch.connectors.realm.estimate.EstimateDataDao;
import jp.co.calvadex.GooUCSearch.connectors.realm.estimate.EstimateDataDto;
import jp.co.calvadex.GooUCSearch.connectors.realm.estimate.EstimateUserData;
import jp.co.calvadex.GooUCSearch.connectors.realm.estimate.EstimateUserDataDao;
import jp.co.calvadex.GooUCSearch.connectors.realm.newcar.NewCarDataDao;
import jp.co.calvadex.GooUCSearch.connectors.realm.searchcondition.SearchCondition;
import jp.co.calvadex.GooUCSearch.enums.EstimateType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The store rules the app rests on, through RealmManager and the DAOs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealmStoreTest {

    private static SearchCondition condition(String param, String name, int diff, long time) {
        SearchCondition c = new SearchCondition();
        c.setParam(param);
        c.setParamName(name);
        c.setNewNoticeDiffCount(diff);
        c.setDate(new Date(time));
        return c;
    }

    private static List<String> params(List<SearchCondition> conditions) {
        List<String> params = new ArrayList<>();
        for (SearchCondition c : conditions) {
            params.add(c.getParam());
        }
        return params;
    }

    @Test
    public void searchHistoryIsFoundSortedReplacedByKeyAndDeleted() {
        RealmManager history = RealmManager.SEARCH_HISTORY;
        history.deleteAll();
        history.add(condition("a", "A", 0, 1000));
        history.add(condition("b", "B", 0, 3000));
        history.add(condition("c", "C", 0, 2000));

        // Results come newest date first: the times 3000, 2000 and 1000 give b, c, a, whatever
        // order they were added in.
        assertEquals(Arrays.asList("b", "c", "a"), params(history.findAll()));
        assertTrue(history.has("a"));
        assertEquals(3, history.getCount());

        // Adding an existing param replaces that record rather than adding a second one. The count
        // stays 3, and the later time 4000 puts a first, now with the name A2.
        history.add(condition("a", "A2", 0, 4000));
        assertEquals(3, history.getCount());
        SearchCondition newest = history.findFirst();
        assertEquals("a", newest.getParam());
        assertEquals("A2", newest.getParamName());

        history.delete("b");
        assertFalse(history.has("b"));
        // After b is deleted the order is a (4000) and then c (2000).
        assertEquals(Arrays.asList("a", "c"), params(history.findAll()));
        // another store holds none of these
        assertFalse(RealmManager.NEW_CAR.has("a"));
    }

    @Test
    public void newCarConditionsWithNewArrivalsAreFoundByCount() {
        RealmManager.NEW_CAR.deleteAll();
        // Only conditions with a new-arrival count above zero are returned: x has 0 and y has 2,
        // so just y.
        RealmManager.NEW_CAR.addAll(Arrays.asList(condition("x", "X", 0, 1000), condition("y", "Y", 2, 2000)));

        RealmResults<SearchCondition> found = NewCarDataDao.getNewCarConditions();
        assertEquals(Arrays.asList("y"), params(found));
    }

    @Test
    public void estimateDataIsCreatedUpdatedAndSeenByLaterInstances() {
        Realm realm = RealmManager.getDefaultInstance();
        EstimateDataDao.clearTable(realm);
        // After clearTable no record exists for any type, and the lookup returns null.
        assertNull(EstimateDataDao.getDataWithEstimateType(realm, EstimateType.Estimate));

        EstimateDataDao.createEstimateData(realm, "S1", "title", "img", EstimateType.Estimate, true);
        // updateStockIDs puts S2 ahead of S1 in the Estimate record's list, as the S2, S1 check
        // below shows.
        EstimateDataDao.updateStockIDs(realm, "S2", "title", "img", EstimateType.Estimate, true);
        realm.close();

        // A fresh instance, opened after the first was closed, sees both writes, so they were
        // committed and are not held only in the instance that made them.
        Realm later = RealmManager.getDefaultInstance();
        EstimateData data = EstimateDataDao.getDataWithEstimateType(later, EstimateType.Estimate);
        assertEquals(Arrays.asList("S2", "S1"), new EstimateDataDto(data).getStockIDs());
        // Creating data for one type leaves a record for every EstimateType value, so Loan has one
        // with an empty list. The count check confirms one record per type.
        assertTrue(new EstimateDataDto(EstimateDataDao.getDataWithEstimateType(later, EstimateType.Loan))
                .getStockIDs().isEmpty());
        assertEquals(EstimateType.values().length, later.where(EstimateData.class).count());

        // With true, getUserData gives the single record with id 1. A second call returns an equal
        // object, and the table still has one row.
        EstimateUserData user = EstimateUserDataDao.getUserData(later, true);
        assertEquals(1, user.getId());
        assertEquals(user, EstimateUserDataDao.getUserData(later, true));
        assertEquals(1, later.where(EstimateUserData.class).count());

        // Clearing on the later instance empties the estimate table again, so lookups go back to
        // null.
        EstimateDataDao.clearTable(later);
        assertNull(EstimateDataDao.getDataWithEstimateType(later, EstimateType.Estimate));
        later.close();
    }
}
