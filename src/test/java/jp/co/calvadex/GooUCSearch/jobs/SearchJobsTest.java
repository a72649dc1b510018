/*
 * End-to-end tests of the car search flows from the top screen: by body type, maker, price,
 * keyword and area, through the compound search box, by narrowing a result list, and from the
 * search history. Helpers find views by the text they show rather than by id. The helper first
 * walks the visible view tree depth first, tap climbs from the matched view to its nearest
 * clickable ancestor, and pick and check work on adapter rows freshly built with getView, so rows
 * off screen can be matched too. Each of these taps moves the shadow clock 1.1 seconds first and
 * runs queued work after. Expected hit counts and titles are those the test server returns.
 */
package jp.co.calvadex.GooUCSearch.jobs;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.SearchView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import jp.co.calvadex.GooUCSearch.AppTestCase;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.body.BodyTypeFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.brand.BrandFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.grade.ModelFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.NarrowFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.multiselect.MultiSelectFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.CityFragment;
import jp.co.calvadex.GooUCSearch.views.librarys.SelectRatingFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.price.PriceFragment;
import jp.co.calvadex.GooUCSearch.views.librarys.KeywordDialogFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.brand.CarsFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.StockFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.PrefFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.top.TopFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class SearchJobsTest extends AppTestCase {

    /**
     * The fragment BaseFragment reports as current in the activity's fragment manager.
     */
    private Fragment screen() {
        return BaseFragment.getCurrentFragment(main.getSupportFragmentManager());
    }

    private <T extends Fragment> T await(final Class<T> type) throws Exception {
        // Waits for both the type and a created view, because callers read getView() right after.
        waitFor(() -> type.isInstance(screen()) && screen().getView() != null);
        return type.cast(screen());
    }

    /** Picks the prefecture on the area list that the search reached; its results. */
    private StockFragment resultsIn(String prefecture) throws Exception {
        // Area lists fill asynchronously, so the wait is for the prefecture's text to be in the
        // adapter before picking it.
        PrefFragment pref = await(PrefFragment.class);
        AdapterView<?> prefs = (AdapterView<?>) pref.getView().findViewById(R.id.list_view);
        waitFor(() -> rows(prefs).contains(prefecture));
        pick(prefs, prefecture);
        return await(StockFragment.class);
    }

    /** The first visible view in the tree that passes the test. */
    private static View first(View view, Predicate<View> test) {
        // Any view that is not VISIBLE is skipped with its whole subtree. Matches inside GONE or
        // INVISIBLE containers are therefore never returned.
        if (view.getVisibility() != View.VISIBLE) return null;
        // Pre-order: a parent is tested before its children, and children in index order. The
        // first hit ends the search, and null means no match.
        if (test.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = first(((ViewGroup) view).getChildAt(i), test);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    private static View find(View root, String text) {
        // The whole text must match exactly, so "プリウス" does not match "トヨタ プリウス".
        return first(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    private static void tick() {
        // The 1.1 second step taken before each tap and pick keeps consecutive taps more than a
        // second apart on the app's clock.
        ShadowSystemClock.advanceBy(1100, TimeUnit.MILLISECONDS);
    }

    /** Taps the clickable view that shows the text. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        // A text that is not found fails with every text under the root in the message.
        if (v == null) fail("no " + text + " in " + texts(root));
        while (!v.isClickable()) v = (View) v.getParent();
        tick();
        v.performClick();
        idle();
    }

    /** The texts of every row of a list (all of the adapter, not only the rows on screen). */
    private static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        // getView with a null convertView builds a new row for each position, so every adapter
        // item is read, not only those laid out. For an ExpandableListView this is the flat
        // adapter, so only children of expanded groups appear.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.addAll(texts(list.getAdapter().getView(i, null, list)));
        return out;
    }

    /**
     * Index of the first row whose texts contain the text. Otherwise the test fails, listing every
     * row's texts.
     */
    private static int rowOf(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) return i;
        }
        fail("no row " + text + " in " + rows(list));
        return -1;
    }

    /** Taps the list row that shows the text. */
    private static void pick(AdapterView<?> list, String text) {
        int i = rowOf(list, text);
        tick();
        // Calls the list's item-click handling with a freshly built row, the position and the
        // adapter's id, so off-screen rows can be picked without scrolling.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
        idle();
    }

    /** Ticks the check box of the list row that shows the text. */
    private static void check(AdapterView<?> list, String text) {
        View row = list.getAdapter().getView(rowOf(list, text), null, list);
        View box = find(row, text);
        // Uses the matched text view itself when it is a CompoundButton, such as a CheckBox
        // labelled with the text. Otherwise it uses the first CompoundButton in the row.
        if (!(box instanceof CompoundButton)) box = first(row, v -> v instanceof CompoundButton);
        tick();
        // The row comes from getView and is not in the list, so the click has an effect only
        // through listeners the adapter set on its views.
        box.performClick();
        idle();
    }

    private List<String> shown(Fragment f) {
        return texts(f.getView());
    }

    private static View dialog() {
        // The latest dialog's decor view, so tap and first can search its whole window.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Body tab -> models of that body type -> area -> results. */
    @Test
    public void bodyTabModelAreaGivesResults() throws Exception {
        TopFragment top = await(TopFragment.class);
        // The body-type tab on the top screen lists its types as tappable labels.
        tap(top.getView(), "セダン");
        CarsFragment cars = await(CarsFragment.class);
        AdapterView<?> list = (AdapterView<?>) cars.getView().findViewById(R.id.list_header_view);
        waitFor(() -> rows(list).contains("クラウン"));
        pick(list, "クラウン");
        StockFragment stock = resultsIn("全国");
        // The expected count strings carry leading spaces: "  2件" here, " 40件" for a two-digit
        // count. Only an exact match counts.
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("  2件"));
        assertTrue(shown(stock).contains("トヨタ クラウン S"));
        // a model search also lists, as pick-up rows, the model's cars at shops with a campaign
        waitFor(() -> pickups(stock).equals(Arrays.asList("S0015")));
    }

    /**
     * Walks adapter items from 0 until getItem returns null, collecting in list order the stock
     * ids of rows marked as pick-up.
     */
    private static List<String> pickups(StockFragment stock) {
        List<String> out = new ArrayList<>();
        for (int i = 0; stock.mAdapter.getItem(i) != null; i++) {
            if (stock.mAdapter.getItem(i).isPickup()) out.add(stock.mAdapter.getItem(i).getStockId());
        }
        return out;
    }

    /** Price picker: body type and price set in the compound box, then search. */
    @Test
    public void compoundBoxBodyTypeAndPrice() throws Exception {
        TopFragment top = await(TopFragment.class);
        tap(top.getView(), "ボディタイプ");
        BodyTypeFragment body = await(BodyTypeFragment.class);
        AdapterView<?> list = (AdapterView<?>) body.getView().findViewById(R.id.lv_body_types);
        pick(list, "ミニバン / ワンボックス");
        await(TopFragment.class);
        tap(top.getView(), "価格");
        View picker = dialog();
        // The price picker's two ListViews share a parent. Child 0 sets the lower bound and child
        // 1 the upper, and the parent is reached from the first ListView in the dialog.
        ViewGroup columns = (ViewGroup) first(picker, v -> v instanceof ListView).getParent();
        pick((ListView) columns.getChildAt(0), "100万円");
        pick((ListView) columns.getChildAt(1), "300万円");
        tap(picker, "完了");
        // After 完了 the top box shows the body type and the range, joined as 100万円～300万円.
        assertTrue(shown(top).containsAll(Arrays.asList("ミニバン / ワンボックス", "100万円～300万円")));
        tap(top.getView(), "検索する");
        StockFragment stock = await(StockFragment.class);
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("  5件"));
        assertTrue(shown(stock).contains("トヨタ アルファード S"));
    }

    /** Search by price -> price bands with counts -> area -> results. */
    @Test
    public void priceBandAreaGivesResults() throws Exception {
        TopFragment top = await(TopFragment.class);
        tap(top.getView(), "価格から探す");
        PriceFragment price = await(PriceFragment.class);
        AdapterView<?> list = (AdapterView<?>) price.getView().findViewById(R.id.price_search_listView);
        // The price bands arrive with their counts, so picking waits for a non-empty adapter.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        pick(list, "50万円以下");
        StockFragment stock = resultsIn("全国");
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("  1件"));
        assertTrue(shown(stock).contains("トヨタ プリウス S"));
    }

    /** Keyword dialog with suggestions -> keyword results. */
    @Test
    public void keywordSuggestionGivesResults() throws Exception {
        TopFragment top = await(TopFragment.class);
        tap(top.getView(), "キーワードで探す");
        // The keyword dialog is a DialogFragment found by its tag once the tap has shown it.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("top_search_dialog") != null);
        KeywordDialogFragment dialog = (KeywordDialogFragment) main.getSupportFragmentManager().findFragmentByTag("top_search_dialog");
        SearchView search = (SearchView) dialog.getView().findViewById(R.id.keyword_edit_text);
        // Passing false sets the text without submitting, so only the suggestion list reacts.
        search.setQuery("プリウス", false);
        ListView suggest = (ListView) dialog.getView().findViewById(R.id.keyword_list);
        waitFor(() -> suggest.getAdapter().getCount() > 0);
        pick(suggest, "トヨタ プリウス");
        StockFragment stock = await(StockFragment.class);
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("  3件"));
        assertTrue(shown(stock).contains("トヨタ プリウス S"));
    }

    private StockFragment searchTokyo() throws Exception {
        TopFragment top = await(TopFragment.class);
        tap(top.getView(), "地域から探す");
        StockFragment stock = resultsIn("東京都");
        // More than six texts on the result list is taken as the rows having arrived.
        waitFor(() -> shown(stock).size() > 6);
        return stock;
    }

    /**
     * Returns the first text ending in " 件", e.g. "12 件", or null while none is shown. The waits
     * compare it as a whole string.
     */
    private static String count(NarrowFragment narrow) {
        for (String t : texts(narrow.getView())) if (t.endsWith(" 件")) return t;
        return null;
    }

    /** Narrow down a results list (colour, city, appraisal rating via the rating picker), watching the hit count, then search. */
    @Test
    public void narrowDown() throws Exception {
        StockFragment stock = searchTokyo();
        tap(stock.getView(), "絞り込み");
        NarrowFragment narrow = await(NarrowFragment.class);
        ExpandableListView list = (ExpandableListView) narrow.getView().findViewById(R.id.narrow_down_list);
        // Tokyo's results start at 12 hits. The steps below narrow them: colour to 2, appraisal
        // rating to 1, and the city keeps 1.
        waitFor(() -> "12 件".equals(count(narrow)));
        // Row texts may hold line breaks, as the year row "2000\n年(H12)" does.
        assertTrue(rows(list).contains("2000\n年(H12)"));

        pick(list, "車体色");
        MultiSelectFragment colours = await(MultiSelectFragment.class);
        ExpandableListView choices = (ExpandableListView) colours.getView().findViewById(R.id.multi_choice_list);
        pick(choices, "ホワイト系");
        // 検索 on the colour picker returns to the narrow-down screen, whose list then shows the
        // chosen colour.
        tap(colours.getView(), "検索");
        await(NarrowFragment.class);
        waitFor(() -> "2 件".equals(count(narrow)));
        assertTrue(rows(list).contains("ホワイト系"));

        // Ticking the appraisal row adds rating rows such as 車体（車両外装）, which the next wait looks
        // for.
        check(list, "グー鑑定車を探す");
        waitFor(() -> rows(list).contains("車体（車両外装）"));
        pick(list, "車体（車両外装）");
        // The rating picker is found by its fragment tag. Setting 2 on its RatingBar takes effect
        // with no confirm tap, because the count drops to 1 after idle.
        SelectRatingFragment rating = (SelectRatingFragment) main.getSupportFragmentManager().findFragmentByTag("TopSearchSelectFragment");
        ((RatingBar) rating.getView().findViewById(R.id.rating)).setRating(2);
        idle();
        waitFor(() -> "1 件".equals(count(narrow)));

        pick(list, "市区町村");
        CityFragment city = await(CityFragment.class);
        ExpandableListView cities = (ExpandableListView) city.getView().findViewById(R.id.list_view);
        // 港区 appearing is taken as the city list having loaded, and 世田谷区 is then picked.
        waitFor(() -> rows(cities).contains("港区"));
        pick(cities, "世田谷区");
        await(NarrowFragment.class);
        waitFor(() -> rows(list).contains("世田谷区") && "1 件".equals(count(narrow)));

        tap(narrow.getView(), "検索");
        StockFragment result = await(StockFragment.class);
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("  1件"));
        // The address is looked for in the joined list text, so it also matches inside a longer
        // string.
        assertTrue(shown(result).toString().contains("東京都世田谷区"));
    }

    @Test
    public void cityListLeftWhileLoadingIsSaved() throws Exception {
        tap(searchTokyo().getView(), "絞り込み");
        ExpandableListView list = (ExpandableListView) await(NarrowFragment.class).getView().findViewById(R.id.narrow_down_list);
        waitFor(() -> rows(list).contains("市区町村"));
        // the user opens the cities and leaves the app before they arrive (the answer waits in the looper)
        int i = rowOf(list, "市区町村");
        tick();
        // The item click is made without idle, so the city answer has not yet been handled.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
        // Runs the fragment switch now, so the city screen is current while its data is still
        // pending.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(screen() instanceof CityFragment);
        Bundle state = new Bundle();
        // Saves the activity state, then writes the Bundle to a Parcel. writeToParcel throws if a
        // saved value cannot be parcelled, and that is what this checks. The parcel is then
        // discarded.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(main, state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.recycle();
        ExpandableListView cities = (ExpandableListView) await(CityFragment.class).getView().findViewById(R.id.list_view);
        // After the state save, the still-queued answer must fill the city list.
        waitFor(() -> rows(cities).contains("港区"));
    }

    /** Model and grade picked from the narrow-down screen of a model's results. */
    @Test
    public void modelGradeNarrowsResults() throws Exception {
        TopFragment top = await(TopFragment.class);
        tap(top.getView(), "トヨタ");
        CarsFragment cars = await(CarsFragment.class);
        AdapterView<?> list = (AdapterView<?>) cars.getView().findViewById(R.id.list_header_view);
        waitFor(() -> rows(list).contains("プリウス"));
        pick(list, "プリウス");
        StockFragment stock = resultsIn("全国");
        waitFor(() -> shown(stock).size() > 6);
        tap(stock.getView(), "絞り込み");
        NarrowFragment narrow = await(NarrowFragment.class);
        ExpandableListView rows = (ExpandableListView) narrow.getView().findViewById(R.id.narrow_down_list);
        // Prius results nationwide start at 3 hits, and choosing the previous model narrows them
        // to 2.
        waitFor(() -> "3 件".equals(count(narrow)));
        pick(rows, "モデル・グレード");
        ModelFragment model = await(ModelFragment.class);
        ExpandableListView grades = (ExpandableListView) model.getView().findViewById(R.id.list_view);
        waitFor(() -> grades.getAdapter().getCount() > 0);
        check(grades, "先代モデル");
        tick();
        // The select button is found by id and clicked directly, so the clock step is done above
        // and idle after.
        model.getView().findViewById(R.id.model_select).performClick();
        idle();
        await(NarrowFragment.class);
        waitFor(() -> "2 件".equals(count(narrow)));
        assertTrue(rows(rows).contains("先代モデル"));
        tap(narrow.getView(), "検索");
        await(StockFragment.class);
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("  2件"));
    }

    /** Top search box rules: clear with nothing set asks nothing; an empty box searches the whole country without showing it as a set area; clear after confirming empties the box and the stored condition. */
    @Test
    public void emptyBoxSearchAndClear() throws Exception {
        TopFragment top = await(TopFragment.class);
        tap(top.getView(), "クリア");
        // Clear with nothing set shows no dialog, so getLatestDialog stays null.
        assertNull(ShadowDialog.getLatestDialog());
        tap(top.getView(), "検索する");
        await(StockFragment.class);
        // An empty box searches everything: " 40件", with one leading space for a two-digit count.
        waitFor(() -> texts(main.getWindow().getDecorView()).contains(" 40件"));
        main.onBackPressed();
        idle();
        await(TopFragment.class);
        // The area label still reads 指定なし after that search.
        assertEquals("指定なし", ((TextView) top.getView().findViewById(R.id.tv_area)).getText().toString());
        SharedPreferences stored = main.getSharedPreferences(main.getString(R.string.preference_search_condition_params), 0);
        // Yet the stored condition holds a pref_cd list that starts with 1,2,3.
        assertTrue(stored.getString("pref_cd", "").startsWith("1,2,3"));
        tap(top.getView(), "クリア");
        // Confirming the clear with はい removes every key from the stored condition.
        tap(dialog(), "はい");
        assertTrue(stored.getAll().isEmpty());
    }

    /** Search by area -> prefectures with counts -> results. */
    @Test
    public void areaSearchGivesResults() throws Exception {
        TopFragment top = await(TopFragment.class);
        tap(top.getView(), "地域から探す");
        StockFragment stock = resultsIn("大阪府");
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("  6件"));
        assertTrue(shown(stock).contains("大阪府大阪市都島区"));
    }

    /** Maker tab -> models of the maker with counts -> area -> results of that model in that area. */
    @Test
    public void makerTabModelAreaGivesResults() throws Exception {
        TopFragment top = await(TopFragment.class);
        tap(top.getView(), "トヨタ");
        CarsFragment cars = await(CarsFragment.class);
        AdapterView<?> list = (AdapterView<?>) cars.getView().findViewById(R.id.list_header_view);
        waitFor(() -> rows(list).contains("プリウス"));
        List<String> models = rows(list);
        // Each model row's texts are the name followed by its count, so the element after プリウス is
        // "(3)".
        assertEquals("(3)", models.get(models.indexOf("プリウス") + 1));
        pick(list, "プリウス");
        StockFragment stock = resultsIn("東京都");
        waitFor(() -> shown(stock).contains("トヨタ プリウス S"));
        // Prius in Tokyo narrows to one hit.
        assertTrue(texts(main.getWindow().getDecorView()).contains("  1件"));
    }

    /** Compound box maker/model picked via the maker list, then search; the search is kept in the recent searches. */
    @Test
    public void compoundBoxSearchIsKeptInHistory() throws Exception {
        TopFragment top = await(TopFragment.class);
        tap(top.getView(), "メーカー・車種");
        BrandFragment brand = await(BrandFragment.class);
        AdapterView<?> list = (AdapterView<?>) brand.getView().findViewById(R.id.list_view);
        waitFor(() -> rows(list).contains("日産"));
        pick(list, "日産");
        CarsFragment cars = await(CarsFragment.class);
        AdapterView<?> models = (AdapterView<?>) cars.getView().findViewById(R.id.list_header_view);
        waitFor(() -> rows(models).contains("ノート"));
        pick(models, "ノート");
        await(TopFragment.class);
        // Choosing the model returns to the top box, which shows maker and model together.
        assertTrue(shown(top).contains("日産 ノート"));
        tap(top.getView(), "検索する");
        StockFragment stock = await(StockFragment.class);
        waitFor(() -> shown(stock).contains("日産 ノート G"));
        main.onBackPressed();
        idle();
        await(TopFragment.class);
        // Back on the top screen, the previous search is offered under 前回の検索条件.
        assertTrue(shown(top).contains("前回の検索条件"));
        tap(top.getView(), "検索履歴");
        ListView history = (ListView) top.getView().findViewById(R.id.search_condition_list);
        // The stored condition keeps brand_cd 1015 for the chosen maker after the search.
        assertEquals("1015", main.getSharedPreferences(main.getString(R.string.preference_search_condition_params), 0).getString("brand_cd", null));
        // Picking the history entry runs the same search again.
        pick(history, "日産 ノート");
        StockFragment again = await(StockFragment.class);
        waitFor(() -> shown(again).contains("日産 ノート G"));
    }

    /** An empty history says so, and the see-all link shows and opens the full history. */
    @Test
    public void emptyHistoryTabSaysSoAndLinksToAll() throws Exception {
        // Empties the history inside the test, because this class has no @Before that clears the
        // stores.
        RealmManager.SEARCH_HISTORY.deleteAll();
        TopFragment top = await(TopFragment.class);
        tap(top.getView(), "検索履歴");
        // With no history, the tab shows only the no-history text, yet the see-all link is still
        // there.
        assertTrue(shown(top).contains("検索履歴はありません"));
        tap(top.getView(), "検索履歴をすべて見る");
        await(SearchConditionFragment.class);
    }

    /** The maker list's header row offers no preference and takes the user back to the box. */
    @Test
    public void makerListOffersNoPreference() throws Exception {
        TopFragment top = await(TopFragment.class);
        tap(top.getView(), "メーカー・車種");
        BrandFragment brand = await(BrandFragment.class);
        waitFor(() -> rows((AdapterView<?>) brand.getView().findViewById(R.id.list_view)).contains("日産"));
        // The header row of the maker list returns to the top screen without choosing a maker.
        tap(brand.getView(), "こだわらない");
        await(TopFragment.class);
    }
}
