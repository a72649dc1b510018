/*
 * Robolectric tests drive the shop search screens by clicks on the running activity, then check
 * lists, dialogs, stored preferences and map markers. Most tests start at the dealer-search entry
 * through prefList, pick an area, then wait in shownList until the target fragment shows rows,
 * which they read through the adapter. Taps made through click advance the shadow clock by two
 * seconds first and idle afterwards. Detail tests open a shop from the nationwide list, reach each
 * tab by its index and look up the tab's page among the detail fragment's child fragments.
 * Location tests must grant permissions and set a GPS fix before the search is tapped.
 */
package jp.co.calvadex.GooUCSearch.jobs;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.calvadex.GooUCSearch.AppTestCase;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.detail.StockDetailFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.StockFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.message.MessageFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.condition.ShopConditionFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.detail.ShopDetailInfoFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.detail.ShopDetailTabFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.detail.UserReviewFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.ShopListFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.city.ShopCityListFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.ShopPrefListFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.map.ShopMapFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.map.ShopMapTabFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.review.ShopDetailReviewTabFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.web.GooWebViewFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shop search, shop list, its conditions and map, and shop detail. */
public class ShopJobsTest extends AppTestCase {

    /**
     * Moves the Robolectric system clock forward two seconds, so each tap made through click
     * happens at a later clock time than the one before it.
     */
    private static void tick() {
        ShadowSystemClock.advanceBy(2, TimeUnit.SECONDS);
    }

    /**
     * Ticks before the tap and idles after it, so the caller reads the screen only once the posted
     * work of the click has been run.
     */
    private static void click(View v) {
        tick();
        v.performClick();
        idle();
    }

    /**
     * Two waits in order: first that the current fragment is of the given class and has a view,
     * then that its list is visible with at least one child. An empty result never meets the
     * second wait, which is why the empty-prefecture test waits on its own condition instead.
     */
    private ViewGroup shownList(Class<? extends Fragment> screen) throws Exception {
        waitFor(() -> screen.isInstance(current()) && current().getView() != null);
        ViewGroup list = current().getView().findViewById(R.id.list_view);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        frames();
        return list;
    }

    /**
     * Taps the dealer-search entry on the main activity and returns the prefecture list once it
     * has rows.
     */
    private ViewGroup prefList() throws Exception {
        click(main.findViewById(R.id.rl_search_dealer));
        return shownList(ShopPrefListFragment.class);
    }

    /**
     * Reads the count label from whatever fragment is current, so callers must first make sure a
     * shop list is shown.
     */
    private String shopCount() {
        return ((TextView) current().getView().findViewById(R.id.tv_shop_count)).getText().toString();
    }

    /**
     * Builds each row afresh from the adapter with no recycled view, so rows scrolled off screen
     * are read too; getCount covers every item, not only the child views on screen.
     */
    private static List<String> shopNames(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            View r = list.getAdapter().getView(i, null, list);
            names.add(((TextView) r.findViewById(R.id.tv_shop_name)).getText().toString());
        }
        return names;
    }

    /** The texts of every row of a list, scrolled or not. */
    private static List<String> rowTexts(ListView list) {
        List<String> out = new ArrayList<>();
        // Same adapter walk as shopNames, but flattens every text in each row into one list.
        for (int i = 0; i < list.getCount(); i++) out.addAll(texts(list.getAdapter().getView(i, null, list)));
        return out;
    }

    /**
     * The preferences file the app keeps its last shop search in; tests read keys such as
     * pref_name, city_code and near_by from it.
     */
    private static SharedPreferences lastSearch() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("last_search_shop", Context.MODE_PRIVATE);
    }

    /**
     * Grants both fine and coarse permission, enables GPS and sets a last-known fix stamped with
     * the current wall time; it has no effect on a search already made, so callers run it first.
     */
    private void here(double lat, double lon) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    @Test
    public void areaThenCityListsShopsAndIsKeptAsLastSearch() throws Exception {
        // Tokyo then Minato-ku yields exactly one shop, and the chosen names and codes are stored
        // as the last search.
        click(row(prefList(), "東京都").findViewById(R.id.rl_context));
        ViewGroup cities = shownList(ShopCityListFragment.class);
        click(row(cities, "港区").findViewById(R.id.rl_context));
        ListView shops = (ListView) shownList(ShopListFragment.class);
        assertEquals("1", shopCount());
        assertEquals(Arrays.asList("オートギャラリー東京"), shopNames(shops));
        SharedPreferences last = lastSearch();
        assertEquals("東京都", last.getString("pref_name", null));
        assertEquals("13", last.getString("pref_code", null));
        assertEquals("港区", last.getString("city_name", null));
        assertEquals("13103", last.getString("city_code", null));

        // Two back presses leave the shop list and then the city list, returning to the prefecture
        // list, where the stored search now appears as the row "東京都 港区" and opens the same result.
        main.onBackPressed();
        idle();
        main.onBackPressed();
        idle();
        click(row(shownList(ShopPrefListFragment.class), "東京都 港区").findViewById(R.id.rl_context));
        assertEquals(Arrays.asList("オートギャラリー東京"), shopNames((ListView) shownList(ShopListFragment.class)));
    }

    @Test
    public void listCallButtonOffersTheFreeCallNumber() throws Exception {
        click(row(prefList(), "東京都").findViewById(R.id.rl_context));
        click(row(shownList(ShopCityListFragment.class), "港区").findViewById(R.id.rl_context));
        click(row(shownList(ShopListFragment.class), "オートギャラリー東京").findViewById(R.id.ln_tell));
        // Flattens all texts in the latest alert dialog into one string so the phone number prompt
        // can be searched for.
        String offered = texts(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView()).toString();
        assertTrue(offered, offered.contains("0078-6000-123404 に発信します"));
    }

    @Test
    public void nearByListsShopsAroundTheDevice() throws Exception {
        // The fix must be in place before the nearby row is tapped; the test then expects one shop
        // and the near_by flag stored.
        here(35.66, 139.75);
        click(row(prefList(), "現在地から5km以内").findViewById(R.id.rl_context));
        ListView shops = (ListView) shownList(ShopListFragment.class);
        assertEquals(Arrays.asList("オートギャラリー東京"), shopNames(shops));
        assertTrue(lastSearch().getBoolean("near_by", false));
    }

    @Test
    public void nearByWithLocationOffAsksToTurnItOn() throws Exception {
        // Only fine permission is granted and both GPS and network providers are off, so no
        // location source is on when the nearby row is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        click(row(prefList(), "現在地から1km以内").findViewById(R.id.rl_context));
        // The dialog is not there at once after the tap, hence the wait before reading it.
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        assertTrue(texts(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("位置情報がオフになっています"));
    }

    /** Searches the shops by a keyword from the prefecture list's box; the listed shops. */
    private List<String> keywordSearch(String keyword) throws Exception {
        // The row is used only to reach the window's root view, where the search box is found;
        // setQuery with submit true fires the box's submit handling as if the user pressed search.
        SearchView search = row(prefList(), "キーワードで探す").getRootView().findViewById(R.id.keyword_edit_text);
        tick();
        search.setQuery(keyword, true);
        idle();
        return shopNames((ListView) shownList(ShopListFragment.class));
    }

    /** Opens the narrowing conditions from the shown list. */
    private View conditions() throws Exception {
        // Returns the conditions screen's root view, which callers keep and read counts from while
        // the screen stays current.
        click(current().getView().findViewById(R.id.ln_shop_conditions));
        waitFor(() -> current() instanceof ShopConditionFragment);
        return current().getView();
    }

    @Test
    public void keywordListsMatchingShops() throws Exception {
        assertEquals(Arrays.asList("横浜モータース"), keywordSearch("横浜"));
    }

    @Test
    public void keywordConditionsNarrowTheList() throws Exception {
        // The keyword "東京都" lists two shops; ticking the coupon box should narrow the live count
        // to one before searching.
        assertEquals(Arrays.asList("オートギャラリー東京", "カーセンター世田谷"), keywordSearch("東京都"));
        View screen = conditions();
        click(screen.findViewById(R.id.cb_goola_property_coupon));
        // The result count changes after the box is ticked, not during the click, so it is polled.
        waitFor(() -> "1".equals(((TextView) screen.findViewById(R.id.tv_result_count)).getText().toString()));
        click(screen.findViewById(R.id.rl_search));
        // The list is reloaded after the search tap, so the names are polled until they match the
        // single narrowed shop.
        waitFor(() -> current() instanceof ShopListFragment
                && Arrays.asList("カーセンター世田谷").equals(shopNames((ListView) current().getView().findViewById(R.id.list_view))));
    }

    private ListView allShops() throws Exception {
        // The "全国" row lists every shop; later tests count seven of them.
        click(row(prefList(), "全国").findViewById(R.id.rl_context));
        return (ListView) shownList(ShopListFragment.class);
    }

    @Test
    public void conditionsNarrowTheListWithALiveCount() throws Exception {
        allShops();
        // Nationwide gives seven shops; ticking the goo plus box should bring the live count to
        // four, and the shop "なにわ自動車販売" must be gone after searching.
        assertEquals("7", shopCount());
        View screen = conditions();
        TextView count = screen.findViewById(R.id.tv_result_count);
        click(screen.findViewById(R.id.cb_goo_plus));
        waitFor(() -> "4".equals(count.getText().toString()));
        click(screen.findViewById(R.id.rl_search));
        waitFor(() -> current() instanceof ShopListFragment && "4".equals(shopCount()));
        assertFalse(shopNames((ListView) current().getView().findViewById(R.id.list_view)).contains("なにわ自動車販売"));
    }

    @Test
    public void sortReordersTheList() throws Exception {
        allShops();
        click(current().getView().findViewById(R.id.ln_shop_sort));
        // The sort choices sit in the latest popup window; the choice is clicked through its list
        // position.
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
        View choice = row(menu, "レビュー件数：多い順");
        menu.performItemClick(choice, menu.getPositionForView(choice), 0);
        ListView list = current().getView().findViewById(R.id.list_view);
        // Reordering is not immediate, so the first name is polled before the first four are
        // compared.
        waitFor(() -> "横浜モータース".equals(shopNames(list).get(0)));
        assertEquals(Arrays.asList("横浜モータース", "札幌オートプラザ", "カーセンター世田谷", "名古屋カーステーション"), shopNames(list).subList(0, 4));
    }

    @Test
    public void mapShowsListedShopsAndOpensOne() throws Exception {
        here(35.66, 139.75);
        allShops();
        click(main.findViewById(R.id.ln_shop_map));
        waitFor(() -> current() instanceof ShopMapFragment);
        frames();
        View map = current().getView().findViewById(R.id.mapview);
        ArrayList<View> pins = new ArrayList<>();
        // Each of the seven shops must have exactly one marker found by content description. After
        // the loop pins holds only the last shop's marker, the one with the 福岡 address, which is
        // why tapping pins.get(0) opens the info window with that address.
        for (String name : Arrays.asList("オートギャラリー東京", "カーセンター世田谷", "横浜モータース", "なにわ自動車販売",
                "名古屋カーステーション", "札幌オートプラザ", "福岡カーランド")) {
            pins.clear();
            map.findViewsWithText(pins, name, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            assertEquals(name, 1, pins.size());
        }
        click(pins.get(0));
        ArrayList<View> window = new ArrayList<>();
        map.findViewsWithText(window, "福岡県福岡市東区箱崎1-1", View.FIND_VIEWS_WITH_TEXT);
        // The address text's grandparent is tapped as the info window itself, which should open
        // that shop's detail.
        click((View) window.get(0).getParent().getParent());
        waitFor(() -> current() instanceof ShopDetailTabFragment && ((TabLayout) current().getView().findViewById(R.id.tabs)).getTabCount() > 0);
        assertTrue(texts(page((ShopDetailTabFragment) current(), ShopDetailInfoFragment.class).getView()).contains("福岡カーランド"));
    }

    /**
     * Opens the shop by an item click at its row's list position, then waits until the tab bar has
     * tabs before returning the detail fragment.
     */
    private ShopDetailTabFragment detail(String shopName) throws Exception {
        ListView list = allShops();
        View r = row(list, shopName);
        list.performItemClick(r, list.getPositionForView(r), 0);
        waitFor(() -> current() instanceof ShopDetailTabFragment && ((TabLayout) current().getView().findViewById(R.id.tabs)).getTabCount() > 0);
        frames();
        return (ShopDetailTabFragment) current();
    }

    /**
     * Returns the first child fragment of the given type; if none has been created yet it fails
     * the test with an AssertionError naming the class.
     */
    private static <T extends Fragment> T page(ShopDetailTabFragment d, Class<T> type) {
        for (Fragment f : d.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type);
    }

    /**
     * A TabLayout's first child is the strip holding one view per tab, so index picks the tab by
     * its position in the titles checked below.
     */
    private static void tab(ShopDetailTabFragment d, int index) {
        TabLayout tabs = d.getView().findViewById(R.id.tabs);
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(index));
        frames();
    }

    @Test
    public void shopDetailHasTabsAndContact() throws Exception {
        ShopDetailTabFragment d = detail("カーセンター世田谷");
        TabLayout tabs = d.getView().findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        // These positions are the indexes passed to tab() elsewhere: 1 map, 2 stock, 3 review, 4
        // group shops.
        assertEquals(Arrays.asList("詳細", "地図", "在庫", "レビュー", "グループ店\n一覧"), titles);
        tab(d, 3);
        assertEquals(3, ((ViewPager) d.getView().findViewById(R.id.viewPager)).getCurrentItem());
        click(d.getView().findViewById(R.id.ln_message));
        waitFor(() -> current() instanceof MessageFragment);
    }

    @Test
    public void infoTabShowsTheShop() throws Exception {
        // The info page must show the shop's name, address, opening hours, closed day, staff name
        // and a campaign text.
        List<String> info = texts(page(detail("オートギャラリー東京"), ShopDetailInfoFragment.class).getView());
        assertTrue(info.containsAll(Arrays.asList("オートギャラリー東京", "東京都港区芝公園1-1-1", "10:00～19:00", "水曜日",
                "山田 太郎", "期間限定 全車10万円引き")));
    }

    @Test
    public void stockTabListsTheShopsCars() throws Exception {
        ShopDetailTabFragment d = detail("オートギャラリー東京");
        tab(d, 2);
        StockFragment stock = page(d, StockFragment.class);
        // StockFragment exposes its list as mAbsListView; the count is polled until loaded, then
        // must be exactly six cars.
        waitFor(() -> stock.mAbsListView.getCount() > 0);
        assertEquals(6, stock.mAbsListView.getCount());
        assertTrue(texts(stock.getView()).contains("トヨタ クラウン S"));
    }

    @Test
    public void reviewTabListsReviewsAndLeadsToThePostingPage() throws Exception {
        ShopDetailTabFragment d = detail("オートギャラリー東京");
        tab(d, 3);
        View reviews = page(d, ShopDetailReviewTabFragment.class).getView();
        assertTrue(texts(reviews).containsAll(Arrays.asList("たろう", "説明が丁寧でした。", "ご来店ありがとうございました。")));
        click(reviews.findViewById(R.id.ln_to_write_review));
        waitFor(() -> current() instanceof GooWebViewFragment);
        frames();
        WebView web = current().getView().findViewById(R.id.webview);
        // The posting page URL is built from the test API host plus a fixed path and client id.
        assertEquals(api.host() + "/page/review_post?client_id=9001", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void mapTabMarksTheShop() throws Exception {
        here(35.66, 139.75);
        ShopDetailTabFragment d = detail("オートギャラリー東京");
        tab(d, 1);
        View map = page(d, ShopMapTabFragment.class).getView();
        ArrayList<View> pins = new ArrayList<>();
        map.findViewsWithText(pins, "オートギャラリー東京", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, pins.size());
    }

    @Test
    public void groupTabListsTheGroupsShops() throws Exception {
        ShopDetailTabFragment d = detail("横浜モータース");
        tab(d, 4);
        ListView group = page(d, ShopListFragment.class).getView().findViewById(R.id.list_view);
        waitFor(() -> group.getCount() > 0);
        assertEquals(Arrays.asList("オートギャラリー東京", "カーセンター世田谷", "横浜モータース"), shopNames(group));
    }

    @Test
    public void stockDetailOpensTheOlderReviewList() throws Exception {
        ShopDetailTabFragment d = detail("オートギャラリー東京");
        tab(d, 2);
        StockFragment stock = page(d, StockFragment.class);
        waitFor(() -> stock.mAbsListView.getCount() > 0);
        // Clicks the first stock item with no row view; the detail screen is ready only when its
        // review label has text starting with "レビュー".
        stock.mAbsListView.performItemClick(null, 0, 0);
        waitFor(() -> current() instanceof StockDetailFragment && current().getView().findViewById(R.id.show_review_text) != null
                && ((TextView) current().getView().findViewById(R.id.show_review_text)).getText().toString().startsWith("レビュー"));
        click(current().getView().findViewById(R.id.show_review_text));
        // More than two rows are awaited, since the assertion needs reviews and a reply from both
        // reviewers.
        waitFor(() -> current() instanceof UserReviewFragment && ((ListView) current().getView().findViewById(R.id.list_view)).getCount() > 2);
        assertTrue(rowTexts((ListView) current().getView().findViewById(R.id.list_view)).containsAll(Arrays.asList(
                "はなこ", "対応が早く満足です。", "たろう", "説明が丁寧でした。", "ご来店ありがとうございました。")));
    }

    @Test
    public void prefectureSearchNeedsAChoiceAndJoinsSeveral() throws Exception {
        ViewGroup prefs = prefList();
        View search = current().getView().findViewById(R.id.pref_search);
        // With nothing checked the search button is disabled and tapping it leaves the prefecture
        // list current.
        assertFalse(search.isEnabled());
        click(search);
        assertTrue(current() instanceof ShopPrefListFragment);
        // Checking two prefectures enables the search, then one city from each is checked, so the
        // list joins shops from both prefectures.
        click(row(prefs, "東京都").findViewById(R.id.pref_item_check));
        click(row(prefs, "大阪府").findViewById(R.id.pref_item_check));
        assertTrue(search.isEnabled());
        click(search);
        ViewGroup cities = shownList(ShopCityListFragment.class);
        click(row(cities, "港区").findViewById(R.id.cb_city));
        click(row(cities, "大阪市都島区").findViewById(R.id.cb_city));
        click(current().getView().findViewById(R.id.city_search));
        assertEquals(Arrays.asList("オートギャラリー東京", "なにわ自動車販売"), shopNames((ListView) shownList(ShopListFragment.class)));
    }

    @Test
    public void prefectureWithoutShopsShowsTheEmptyList() throws Exception {
        // shownList cannot be used here because it waits for at least one row, which an empty
        // result never has.
        click(row(prefList(), "茨城県").findViewById(R.id.rl_context));
        // the empty view shows before the answer comes: wait for the answer's count
        waitFor(() -> current() instanceof ShopListFragment && current().getView().findViewById(R.id.ln_empty).getVisibility() == View.VISIBLE
                && "0".equals(shopCount()));
    }

    /** The rating "4" narrows to the shops rated 4 and above. */
    @Test
    public void ratingPickedAsFourNarrowsToFourAndAbove() throws Exception {
        allShops();
        View screen = conditions();
        TextView count = screen.findViewById(R.id.tv_result_count);
        // Waiting for the full count first makes the later wait for four a real change, not a
        // stale value.
        waitFor(() -> "7".equals(count.getText().toString()));
        click(screen.findViewById(R.id.rl_dealer_evaluation_value));
        ArrayList<View> done = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(done, "完了", View.FIND_VIEWS_WITH_TEXT);
        // The minimum picker is reached from the 完了 button: its grandparent's second child holds
        // the list as its first child.
        ListView min = (ListView) ((ViewGroup) ((ViewGroup) done.get(0).getParent().getParent()).getChildAt(1)).getChildAt(0);
        // Clicks the item whose value is "4", whatever its position in the list.
        for (int i = 0; i < min.getCount(); i++) if ("4".equals(min.getItemAtPosition(i))) min.performItemClick(null, i, 0);
        click(done.get(0));
        waitFor(() -> "4".equals(count.getText().toString()));
    }

    /** The sort button folds the header away and opens the sort choices. */
    @Test
    public void reviewSortOpensItsChoices() throws Exception {
        ShopDetailTabFragment d = detail("オートギャラリー東京");
        tab(d, 3);
        click(page(d, ShopDetailReviewTabFragment.class).getView().findViewById(R.id.ln_shop_sort));
        // The frames are run ten times so the header folding can finish and the popup can be shown
        // before it is checked.
        for (int i = 0; i < 10; i++) frames();
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sort != null && sort.isShowing());
    }
}
