/*
 * End-to-end tests of the my-page features: favourites, viewing history, inquired cars, the car
 * comparison screens, saved searches with new-arrival alerts, and syncing favourites with the
 * server. Each test drives the running activity from the base class by clicking real views, then
 * checks both the screen and the RealmManager stores. The stores are emptied before every test, so
 * every asserted count starts from zero. The helpers chain together: searchAll reaches a result
 * list, row brings a position on screen, and myPage with page reaches a my-page tab's child
 * fragment. Most taps go through click, which spaces them two seconds apart on the shadow clock.
 */
package jp.co.calvadex.GooUCSearch.jobs;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.calvadex.GooUCSearch.AppTestCase;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;
import jp.co.calvadex.GooUCSearch.connectors.realm.newcar.NewCarDataDao;
import jp.co.calvadex.GooUCSearch.connectors.realm.searchcondition.SearchCondition;
import jp.co.calvadex.GooUCSearch.models.NavigationEventModel;
import jp.co.calvadex.GooUCSearch.models.NavigationEventMyPageModel;
import jp.co.calvadex.GooUCSearch.main.NavigationRowViewModel;
import jp.co.calvadex.GooUCSearch.receiver.NotificationReceiver;
import jp.co.calvadex.GooUCSearch.util.Sync;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.StockFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model.StockListRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.compare.CompareSelectFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.compare.TwoCompareFragment;

import jp.co.calvadex.GooUCSearch.views.fragments.mypage.MyPageFragment;
import jp.co.calvadex.GooUCSearch.views.librarys.CustomToolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;

/** Compare, favourites and history (my page). */
public class MyPageJobsTest extends AppTestCase {

    /**
     * Clears the four stores before each test. Without this, favourites or saved searches left by
     * an earlier test would break exact counts such as FAVORITE.getCount() == 2 and the
     * single-condition wait in newArrivalAlarm.
     */
    @Before
    public void emptyStores() {
        // the database stand-in lives as long as the test process
        for (RealmManager m : new RealmManager[]{RealmManager.FAVORITE, RealmManager.WATCH_HISTORY,
                RealmManager.NEW_CAR, RealmManager.SEARCH_HISTORY}) {
            m.deleteAll();
        }
    }

    /**
     * Moves the shadow clock two seconds so consecutive taps are that far apart on the app's
     * clock. The assertion needs performClick to report that a click listener ran, so tapping a
     * view with no listener fails the test. Queued work then runs via idle.
     */
    private void click(View v) {
        ShadowSystemClock.advanceBy(2, TimeUnit.SECONDS);
        assertTrue(v.performClick());
        idle();
    }

    /**
     * Reads the text of the latest alert dialog through its custom dialog_message view rather than
     * the platform message field.
     */
    private String dialogMessage() {
        return ((TextView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    /**
     * Toolbar actions sit inside the CustomToolbar's item container, so they are looked up by id
     * there.
     */
    private View toolbarItem(int id) {
        return ((CustomToolbar) main.findViewById(R.id.tool_bar)).getToolbarItemContaner().findViewById(id);
    }

    /**
     * Searches with whatever condition is currently set. The wait requires a StockFragment on top,
     * an adapter with a first item, and at least one laid-out child, because row() and the star
     * taps need real child views.
     */
    private StockFragment searchAll() throws Exception {
        click(main.findViewById(R.id.btn_search));
        waitFor(() -> current() instanceof StockFragment && ((StockFragment) current()).mAdapter != null
                && ((StockFragment) current()).mAdapter.getItem(0) != null && ((StockFragment) current()).mAbsListView.getChildCount() > 0);
        return (StockFragment) current();
    }

    /** The row at the position, scrolled to the top of the list. */
    private View row(StockFragment list, int position) throws Exception {
        AbsListView view = list.mAbsListView;
        // setSelection asks for the position to become the first visible row. The wait makes sure
        // layout has caught up, so child 0 is that position's row and not one left from before.
        view.setSelection(position);
        waitFor(() -> view.getFirstVisiblePosition() == position && view.getChildCount() > 0);
        return view.getChildAt(0);
    }

    /** What the rows show, scrolling through the list. */
    private List<String> rowTexts(StockFragment list) throws Exception {
        List<String> out = new ArrayList<>();
        // Only rows on screen exist as views, so each position is scrolled to the top in turn and
        // its texts are appended. A list of 2 therefore yields row 0's texts followed by row 1's.
        for (int i = 0; i < list.mAdapter.getCount(); i++) out.addAll(texts(row(list, i)));
        return out;
    }

    /** Stars the first cars of the search list. */
    private List<StockListRowViewModel> starFirst(int count) throws Exception {
        StockFragment list = searchAll();
        List<StockListRowViewModel> cars = new ArrayList<>();
        // For count 2, the stars of rows 0 and 1 are tapped, and their view models come back in
        // the same order, so cars.get(0) is the first result row.
        for (int i = 0; i < count; i++) {
            click(row(list, i).findViewById(R.id.stock_favorite));
            // The view model is read from the adapter after the tap, by the same position, so it
            // describes the car whose star was tapped.
            cars.add(list.mAdapter.getItem(i));
        }
        return cars;
    }

    /**
     * Opens the my-page footer tab and returns the fragment once it is current.
     */
    private MyPageFragment myPage() throws Exception {
        click(main.findViewById(R.id.mypage_tab_mypage));
        waitFor(() -> current() instanceof MyPageFragment);
        return (MyPageFragment) current();
    }

    private <T extends Fragment> T page(MyPageFragment myPage, int position) throws Exception {
        // This is the tag format FragmentPagerAdapter gives its pages, built from the pager id and
        // position. It finds a tab's child fragment without going through the adapter, and the
        // wait covers the page being created after layout.
        String tag = "android:switcher:" + R.id.mypage_pager + ":" + position;
        waitFor(() -> myPage.getChildFragmentManager().findFragmentByTag(tag) != null);
        // The cast is unchecked, so a wrong T only fails at the caller. For example, assigning
        // page 2 to a StockFragment would throw ClassCastException at that assignment.
        @SuppressWarnings("unchecked")
        T page = (T) myPage.getChildFragmentManager().findFragmentByTag(tag);
        return page;
    }

    private StockFragment loaded(StockFragment list, int rows) throws Exception {
        // Waits for exactly rows entries in the data source plus a laid-out child. With an exact
        // count, a list that holds more than expected keeps the wait going instead of passing.
        waitFor(() -> list.mDataSource.getCount() == rows && list.mAbsListView.getChildCount() > 0);
        return list;
    }

    @Test
    public void starredCarsAreListedAsFavouritesAndCanBeDeleted() throws Exception {
        // Two starred cars. The store count and the first car's stock id show that each star tap
        // wrote through to FAVORITE.
        List<StockListRowViewModel> cars = starFirst(2);
        assertTrue(RealmManager.FAVORITE.has(cars.get(0).getStockId()));
        assertEquals(2, RealmManager.FAVORITE.getCount());

        // Page 0 of the my-page pager is the favourites list, shown as a StockFragment.
        StockFragment favourites = loaded(page(myPage(), 0), 2);
        List<String> shown = rowTexts(favourites);
        assertTrue(shown.contains(cars.get(0).getTitle()));
        assertTrue(shown.contains(cars.get(1).getTitle()));

        // edit, check the first row, delete after confirming
        click(favourites.getView().findViewById(R.id.stock_modify));
        click(row(favourites, 0).findViewById(R.id.stock_favorite_check));
        click(favourites.getView().findViewById(R.id.favolite_delete_text));
        // The confirmation message begins with the number of checked cars, here 1.
        assertTrue(dialogMessage().startsWith("1"));
        // Confirming deletes only the checked car, so both the list and the store fall from 2 to
        // 1.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, favourites.mDataSource.getCount());
        assertEquals(1, RealmManager.FAVORITE.getCount());
    }

    @Test
    public void favouriteEditActionsNeedACheckedCar() throws Exception {
        starFirst(1);
        StockFragment favourites = loaded(page(myPage(), 0), 1);
        click(favourites.getView().findViewById(R.id.stock_modify));
        // Edit mode is on but no row is checked, so delete only shows the toast asserted next.
        click(favourites.getView().findViewById(R.id.favolite_delete_text));
        assertEquals("物件を選択して下さい", ShadowToast.getTextOfLatestToast());
        // Clears the toast record so the next assertion sees a toast from the estimate button, not
        // the one left over from delete.
        ShadowToast.reset();
        click(favourites.getView().findViewById(R.id.favorite_stock_btn_all_estimate));
        assertEquals("物件を選択して下さい", ShadowToast.getTextOfLatestToast());
        // The store still holds 1, so the refused delete removed nothing.
        assertEquals(1, RealmManager.FAVORITE.getCount());
    }

    @Test
    public void favouritesAreComparedInATableThenTwoSideBySide() throws Exception {
        List<StockListRowViewModel> cars = starFirst(2);
        StockFragment favourites = loaded(page(myPage(), 0), 2);
        // The compare button on the favourites list opens the comparison table for the starred
        // cars.
        click(favourites.getView().findViewById(R.id.stock_compare));
        waitFor(() -> current() instanceof CompareSelectFragment);
        CompareSelectFragment compare = (CompareSelectFragment) current();
        // the headers take the details the goocar-ids answer gives
        waitFor(() -> compare.mCompareSelectHeaderViewHolders[1].getView().hasOnClickListeners());

        // The toolbar compare action comes first. The two header check boxes are then clicked
        // directly, without the clock step or idle that click() adds.
        click(toolbarItem(R.id.action_compare));
        for (int i = 0; i < 2; i++) compare.mCompareSelectHeaderViewHolders[i].getCheckBox().performClick();
        View button = compare.getView().findViewById(R.id.compare_select_button);
        // With two cars ticked, the button to the side-by-side screen must be enabled.
        assertTrue(button.isEnabled());
        click(button);
        waitFor(() -> current() instanceof TwoCompareFragment);
        List<String> shown = texts(current().getView());
        // Each car's getPrice() appears on the side-by-side screen with 万円 appended, for both
        // cars.
        assertTrue(shown.contains(cars.get(0).getPrice() + "万円"));
        assertTrue(shown.contains(cars.get(1).getPrice() + "万円"));
    }

    @Test
    public void viewedCarIsListedInTheHistoryTab() throws Exception {
        StockFragment list = searchAll();
        StockListRowViewModel car = list.mAdapter.getItem(0);
        // The item click bypasses click(), so the clock is moved by hand first. The wait is on the
        // WATCH_HISTORY store rather than on the screen.
        ShadowSystemClock.advanceBy(2, TimeUnit.SECONDS);
        list.mAbsListView.performItemClick(row(list, 0), 0, 0);
        waitFor(() -> RealmManager.WATCH_HISTORY.has(car.getStockId()));

        MyPageFragment myPage = myPage();
        // Child 1 of the tab container is the history tab, and tapping it must move the pager to
        // item 1.
        click(((ViewGroup) myPage.getView().findViewById(R.id.mypage_tab_contaner)).getChildAt(1));
        assertEquals(1, ((ViewPager) myPage.getView().findViewById(R.id.mypage_pager)).getCurrentItem());
        StockFragment history = loaded(page(myPage, 1), 1);
        assertTrue(rowTexts(history).contains(car.getTitle()));
    }

    /**
     * Toolbar action on the result list that saves the current search for new-arrival alerts. Each
     * call leaves a dialog whose text dialogMessage() reads.
     */
    private void saveSearch() {
        click(toolbarItem(R.id.action_new_car));
    }

    @Test
    public void searchIsSavedForNewArrivalAlertsOnce() throws Exception {
        searchAll();
        // Running one search records it once in SEARCH_HISTORY.
        assertEquals(1, RealmManager.SEARCH_HISTORY.getCount());
        saveSearch();
        assertEquals(main.getString(R.string.renewal_fav_search_success), dialogMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        // Saving moves the condition: NEW_CAR goes from 0 to 1 and SEARCH_HISTORY goes from 1 to
        // 0.
        assertEquals(1, RealmManager.NEW_CAR.getCount());
        assertEquals(0, RealmManager.SEARCH_HISTORY.getCount());

        // Saving the same condition again shows the already-added message and leaves NEW_CAR at 1,
        // so duplicates are not stored.
        saveSearch();
        assertEquals(main.getString(R.string.renewal_fav_search_added), dialogMessage());
        assertEquals(1, RealmManager.NEW_CAR.getCount());
    }

    @Test
    public void savedSearchShowsItsNewArrivals() throws Exception {
        searchAll();
        saveSearch();
        answer(DialogInterface.BUTTON_POSITIVE);
        // The alarm makes the app look up new arrivals for the saved search.
        newArrivalAlarm();
        // The expected count comes from the same test server. The regex keeps only the digits
        // after "total_results_available": so a body holding "total_results_available":3 gives
        // "3". If there is no match, replaceAll returns the body unchanged.
        String newCars = get("/webapi/usedcars?new_flg=true").replaceAll("(?s).*\"total_results_available\":(\\d+).*", "$1");

        MyPageFragment myPage = myPage();
        // Child 2 of the tab container is the saved-search tab, shown by a
        // SearchConditionFragment.
        click(((ViewGroup) myPage.getView().findViewById(R.id.mypage_tab_contaner)).getChildAt(2));
        SearchConditionFragment saved = page(myPage, 2);
        ListView rows = (ListView) saved.getView().findViewById(R.id.search_condition_list);
        waitFor(() -> rows.getChildCount() > 0);
        String shown = String.join(" ", texts(rows.getChildAt(0)));
        // The first saved row must show the server's new-arrival count somewhere in its joined
        // texts.
        assertTrue(shown.contains(newCars));

        // running it marks the arrivals seen
        ShadowSystemClock.advanceBy(2, TimeUnit.SECONDS);
        // Row clicks skip click(), so the clock was moved just above. getNewCarConditions() must
        // be empty once the result list is open.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        waitFor(() -> current() instanceof StockFragment);
        assertEquals(0, NewCarDataDao.getNewCarConditions().size());
    }

    /**
     * Sends an explicit broadcast to NotificationReceiver with a NEW_CAR data path and a Type
     * extra of NEW_CAR. It then waits until exactly one saved condition reports new cars, so
     * callers must have saved exactly one search first.
     */
    private void newArrivalAlarm() throws Exception {
        main.sendBroadcast(new Intent(main, NotificationReceiver.class)
                .setData(Uri.parse("SCHEME://HOSTNAME/NEW_CAR")).putExtra("Type", "NEW_CAR"));
        waitFor(() -> NewCarDataDao.getNewCarConditions().size() == 1);
    }

    /**
     * Child index of a my-page tab in the tab container: 0 favourites, 1 history, 2 saved
     * searches.
     */
    private View tab(MyPageFragment myPage, int index) {
        return ((ViewGroup) myPage.getView().findViewById(R.id.mypage_tab_contaner)).getChildAt(index);
    }

    @Test
    public void myPageTabsAndNewArrivalBadge() throws Exception {
        searchAll();
        saveSearch();
        answer(DialogInterface.BUTTON_POSITIVE);
        newArrivalAlarm();
        // the next search, by body type, counts the saved searches with new arrivals
        click(main.findViewById(R.id.mypage_tab_top));
        click(main.findViewById(R.id.rl_body_type));
        waitFor(() -> main.findViewById(R.id.lv_body_types) != null);
        ListView bodies = main.findViewById(R.id.lv_body_types);
        waitFor(() -> bodies.getChildCount() > 1);
        ShadowSystemClock.advanceBy(2, TimeUnit.SECONDS);
        // Picks body-type row 1 so the next search differs from the saved one. The item click
        // skips click(), hence the manual clock step and idle.
        bodies.performItemClick(bodies.getChildAt(1), 1, 0);
        idle();
        searchAll();
        // After that search, the footer badge must be visible with text "1", matching the one
        // condition that newArrivalAlarm flagged.
        TextView footerBadge = main.findViewById(R.id.mypage_badge);
        assertEquals(View.VISIBLE, footerBadge.getVisibility());
        assertEquals("1", footerBadge.getText().toString());

        MyPageFragment myPage = myPage();
        // The tab strip's texts in order: the badge text "1" comes just before the third tab's
        // label.
        assertEquals(Arrays.asList("お気に入り", "閲覧履歴", "1", "新着お知らせ"),
                texts(myPage.getView().findViewById(R.id.mypage_tab_contaner)));
        ViewPager pager = myPage.getView().findViewById(R.id.mypage_pager);
        // The pager starts on item 0, and tapping tab 2 moves it to 2.
        assertEquals(0, pager.getCurrentItem());
        click(tab(myPage, 2));
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void searchHistoryListsPastSearchesAndSavesOne() throws Exception {
        searchAll();
        click(main.findViewById(R.id.mypage_tab_top));
        // Tab 2 of the top screen's TabWidget holds the recent searches, whose see-more row opens
        // the full SearchConditionFragment.
        click(((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(2));
        waitFor(() -> main.findViewById(R.id.rl_see_more) != null);
        click(main.findViewById(R.id.rl_see_more));
        waitFor(() -> current() instanceof SearchConditionFragment);
        ListView rows = current().getView().findViewById(R.id.search_condition_list);
        // saved searches, the divider image, then the history
        waitFor(() -> rows.getChildCount() >= 2);
        // With NEW_CAR empty after emptyStores, child 0 is the divider and child 1 is the single
        // history entry: the whole-country search run above.
        View history = rows.getChildAt(1);
        assertTrue(texts(history).contains("全国"));

        // the clip moves it to the saved searches
        click(history.findViewById(R.id.icon_clip_off));
        // Shows the same success message as the toolbar save. The counts show the entry left
        // SEARCH_HISTORY instead of being copied.
        assertEquals(main.getString(R.string.renewal_fav_search_success), dialogMessage());
        assertEquals(1, RealmManager.NEW_CAR.getCount());
        assertEquals(0, RealmManager.SEARCH_HISTORY.getCount());
    }

    /**
     * Scans every group and child of the drawer's adapter for the row whose event model is the
     * given constant, compared by identity. It clicks that row by its flat position and fails the
     * test if no row matches.
     */
    private void openDrawerItem(NavigationEventModel item) {
        ExpandableListView drawer = main.findViewById(R.id.drawer_list);
        ExpandableListAdapter adapter = drawer.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (((NavigationRowViewModel) adapter.getChild(g, c)).getNavigationEventModel() == item) {
                    // A group/child pair becomes a packed position, then a flat list position.
                    // With group 0 expanded holding 3 children, child 2 of expanded group 1 is
                    // flat position 0 + 3 + 1 + 2 = 6. The view passed to the click is null.
                    drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                    idle();
                    return;
                }
            }
        }
        fail("no drawer item " + item);
    }

    @Test
    public void calledCarIsListedAsAlreadyInquired() throws Exception {
        StockFragment list = searchAll();
        int i = 0;
        while (row(list, i).findViewById(R.id.stock_call).getVisibility() != View.VISIBLE) i++;
        StockListRowViewModel car = list.mAdapter.getItem(i);
        click(row(list, i).findViewById(R.id.stock_call));
        // Answers the call dialog positively before the inquired list is opened. That list must
        // then hold exactly this one car.
        answer(DialogInterface.BUTTON_POSITIVE);

        openDrawerItem(NavigationEventMyPageModel.ESTIMATE);
        // Both the search results and the inquired list are StockFragments, so the wait also needs
        // the estimate stock type to tell them apart.
        waitFor(() -> current() instanceof StockFragment && ((StockFragment) current()).mDataSource.getStockType().isEstimate());
        StockFragment inquired = loaded((StockFragment) current(), 1);
        assertTrue(rowTexts(inquired).contains(car.getTitle()));
    }

    @Test
    public void emptyHistoryAndInquiryListsOnlyTellSo() throws Exception {
        // With the stores emptied, opening the viewing-history drawer item only shows the no-data
        // toast. The current fragment stays the very same instance.
        Fragment top = current();
        openDrawerItem(NavigationEventMyPageModel.WATCH_HISTORY);
        assertEquals("データはありません", ShadowToast.getTextOfLatestToast());
        assertSame(top, current());
    }

    // ---------------------------------------------------------------- device sync

    private String get(String path) throws Exception {
        // Reads the whole body from the test API host as UTF-8. The \A delimiter makes next()
        // return everything at once, and an empty body gives "" because hasNext() is false.
        try (java.util.Scanner in = new java.util.Scanner(new URL(api.host() + path).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
    }

    @Test
    public void withDeviceSyncFavouritesComeFromAndGoToTheServer() throws Exception {
        StockListRowViewModel car = searchAll().mAdapter.getItem(0);
        // this device (its ids asked for at the start) is linked to a web account that keeps one favourite
        waitFor(Sync::isIds);
        // Turning sync on makes the favourites page take its list from the server account, which
        // holds the one car added next.
        Sync.setSync(true);
        get("/devicesync/set_mycompare?compare_act=1&cc_id=" + Sync.getCcid() + "&stock_id=" + car.getStockId());

        // The favourites page shows the server's car, and the car is also written into FAVORITE.
        StockFragment favourites = loaded(page(myPage(), 0), 1);
        assertTrue(rowTexts(favourites).contains(car.getTitle()));
        assertTrue(RealmManager.FAVORITE.has(car.getStockId()));

        click(favourites.getView().findViewById(R.id.stock_modify));
        click(row(favourites, 0).findViewById(R.id.stock_favorite_check));
        click(favourites.getView().findViewById(R.id.favolite_delete_text));
        answer(DialogInterface.BUTTON_POSITIVE);
        // The local delete must reach the server, whose list for this cc id then comes back as the
        // empty JSON array "[]".
        waitFor(() -> get("/devicesync/mycompare?cc_id=" + Sync.getCcid()).equals("[]"));
    }

    // ---------------------------------------------------------------- messages

    @Test
    public void fullFavouritesAndSavedSearchesNameTheirLimits() throws Exception {
        StockFragment list = searchAll();
        // The wait needs adapter item 30, the 31st car, so the result list must hold more than 30
        // rows.
        list.mAbsListView.setSelection(29);
        waitFor(() -> list.mAdapter.getItem(30) != null);
        // Taps stars on 31 rows, i = 0 to 30. The 31st tap goes over the limit, so the store stays
        // at 30 and the limit dialog is the latest one.
        for (int i = 0; i <= 30; i++) click(row(list, i).findViewById(R.id.stock_favorite));
        assertEquals(30, RealmManager.FAVORITE.getCount());
        assertEquals("お気に入りは最大30件まで登録できます", dialogMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        // 24 searches saved before
        for (int i = 1; i <= 24; i++) {
            // Fills NEW_CAR directly with 24 distinct conditions, pref_cd=1 to pref_cd=24. The
            // next save would be the 25th and is refused with the 24-search message.
            SearchCondition saved = new SearchCondition();
            saved.setParam("pref_cd=" + i);
            saved.setDate(new Date());
            RealmManager.NEW_CAR.add(saved);
        }
        saveSearch();
        assertEquals("保存できる検索条件は最大24件です", dialogMessage());
    }

    @Test
    public void estimatingATickedCarThatTakesNoEstimateSaysSo() throws Exception {
        StockFragment list = searchAll();
        int i = 0;
        while (!"S0006".equals(list.mAdapter.getItem(i).getStockId())) i++;
        click(row(list, i).findViewById(R.id.stock_favorite));
        StockFragment favourites = loaded(page(myPage(), 0), 1);
        click(favourites.getView().findViewById(R.id.stock_modify));
        click(row(favourites, 0).findViewById(R.id.stock_favorite_check));
        // The estimate button with that car checked must answer with a dialog, not a toast as with
        // no car checked.
        click(favourites.getView().findViewById(R.id.favorite_stock_btn_all_estimate));
        assertEquals("見積りできない車両が選択されています", dialogMessage());
    }
}
