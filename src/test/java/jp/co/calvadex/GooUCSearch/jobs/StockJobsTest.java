/*
 * Robolectric UI tests that drive the search results list and the stock detail screen by clicking
 * views and tapping rows, then check which fragment, popup, dialog or started Intent appears and
 * what the favourite and watch-history stores hold. The private helpers stack: click and tapRow
 * move the shadow clock forward before acting and call idle() after; search opens the nationwide
 * list from the main screen; find and openDetail run a fresh search and then locate and tap a row
 * by stock id. Every test starts on the main activity held in main and reads the visible screen
 * through current(), and many assertions depend on the fixture data for stock ids S0001 and S0002.
 */
package jp.co.calvadex.GooUCSearch.jobs;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.calvadex.GooUCSearch.AppTestCase;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;
import jp.co.calvadex.GooUCSearch.old.viewcontroller.stocklist.GuaranteeFragment;
import jp.co.calvadex.GooUCSearch.old.viewcontroller.stocklist.GuaranteePreviewActivity;
import jp.co.calvadex.GooUCSearch.views.activitys.video.VideoActivity;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.detail.ListImage360PopupWindow;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.detail.StockDetailFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.pack.PackFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.StockFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model.StockListRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockSortType;
import jp.co.calvadex.GooUCSearch.views.fragments.gallery.GalleryTypeFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.web.GooWebViewFragment;
import jp.co.calvadex.GooUCSearch.views.librarys.KeywordDialogFragment;
import jp.co.calvadex.GooUCSearch.views.librarys.ListPopupWindow;
import jp.co.calvadex.GooUCSearch.views.librarys.SwipeSlideViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 検索結果一覧と物件詳細（とそこから開く画面）のジョブ */
public class StockJobsTest extends AppTestCase {

    /** 連打防止（OneClickUtil）の間隔を越えるまで時計を進める */
    private static void later() {
        // Two seconds on the shadow clock per call; because click and tapRow both call this before
        // acting, back-to-back taps in one test are always spaced apart.
        ShadowSystemClock.advanceBy(2000, TimeUnit.MILLISECONDS);
    }

    /**
     * The assertion requires performClick to return true, which it does only when a click listener
     * is attached, so a view the screen never wired fails here instead of the test hanging later
     * in waitFor.
     */
    private static void click(View v) {
        later();
        assertTrue(v.performClick());
        idle();
    }

    /**
     * Recomputed on each call from list(), so the count follows the list after paging, re-sorting
     * or the switch to grid display.
     */
    private int rows() {
        return cars(list());
    }

    /**
     * Looked up again from the current fragment on every call and typed as AbsListView so both the
     * ListView and the GridView display modes fit; it can be null while another screen is current
     * or the list has not been inflated yet.
     */
    private AbsListView list() {
        return current().getView().findViewById(R.id.stock_list_view);
    }

    private StockListRowViewModel row(int i) {
        return car(list(), i);
    }

    /** トップの検索ボタンで全国の一覧を開く */
    private void search() throws Exception {
        click(main.findViewById(R.id.btn_search));
        // The instanceof check comes first so rows from a different screen are never counted, and
        // rows() > 0 makes the caller wait until the first page has actually loaded.
        waitFor(() -> current() instanceof StockFragment && list() != null && rows() > 0);
    }

    private void tapRow(int i) {
        later();
        // Fires the list's item-click handling directly with no row view and id 0, so the row does
        // not have to be laid out on screen to be tapped.
        list().performItemClick(null, i, 0);
        idle();
    }

    /** 一覧でその在庫の行を探す（無ければ次のページへ送る） */
    private int find(String stockId) throws Exception {
        // Always starts a new search from the main screen, so find and openDetail must be called
        // before navigating anywhere else.
        search();
        return carIndex(list(), stockId);
    }

    /** 一覧からその在庫の行をタップして詳細を開く */
    private View openDetail(String stockId) throws Exception {
        tapRow(find(stockId));
        // Waiting for the slide pager as well as the fragment type ensures the detail view is
        // built before callers look up its children.
        waitFor(() -> current() instanceof StockDetailFragment && current().getView().findViewById(R.id.slide_view_pager) != null);
        return current().getView();
    }

    @Test
    public void resultsListPagesSortsAndSwitchesDisplay() throws Exception {
        search();
        // The first page holds 30 rows; selecting the last one (index 29) triggers loading of the
        // next page, after which the fixture gives 40 rows in total.
        assertEquals(30, rows());
        // 最後まで送ると次のページ
        list().setSelection(29);
        waitFor(() -> rows() == 40);
        // 並び替え：価格の安い順（見出しが 1 行）
        click(current().getView().findViewById(R.id.stock_sort));
        // The most recent popup is cast to the app's ListPopupWindow to reach the ListView holding
        // the sort options.
        ListView menu = ((ListPopupWindow) shadowOf(main.getApplication()).getLatestPopupWindow()).getListView();
        // Menu positions count headers first, so with one header the option whose ordinal is n
        // sits at position n + 1.
        menu.performItemClick(null, StockSortType.PRICE_DESC.ordinal() + menu.getHeaderViewsCount(), 0);
        // A new sort reloads from the first page, so the row count drops back to 30 and the
        // fixture's order puts S0001 first.
        waitFor(() -> rows() == 30 && row(0).getStockId().equals("S0001"));
        assertEquals("S0034", row(1).getStockId());
        // 行の星でお気に入りへ
        click(list().getChildAt(0).findViewById(R.id.stock_favorite));
        assertTrue(RealmManager.FAVORITE.has("S0001"));
        // 表示切替：グリッドへ
        click(current().getView().findViewById(R.id.stock_change));
        // The same view id is reused for the grid, so list() now returns a GridView and row(0)
        // still reads the first sorted car.
        assertTrue(list() instanceof GridView);
        assertEquals("S0001", row(0).getStockId());
    }

    @Test
    public void detailOpensTheTappedCarAndMarksItViewed() throws Exception {
        search();
        // The row model is captured before tapping so the expected price and stock id come from
        // the list rather than from the detail screen under test.
        StockListRowViewModel tapped = row(3);
        tapRow(3);
        waitFor(() -> current() instanceof StockDetailFragment && current().getView().findViewById(R.id.slide_view_pager) != null);
        List<String> shown = texts(current().getView());
        // The detail screen shows the list price followed by a space and the 万円 unit.
        assertTrue(shown.contains(tapped.getPrice() + " 万円"));
        assertTrue(RealmManager.WATCH_HISTORY.has(tapped.getStockId()));
        main.onBackPressed();
        waitFor(() -> current() instanceof StockFragment);
        // A fresh row is built through the adapter with no convert view, so the browsed mark
        // reflects the watch history written while the detail screen was open rather than a row
        // view drawn earlier.
        View mark = list().getAdapter().getView(3, null, list()).findViewById(R.id.list_browsed);
        assertEquals(View.VISIBLE, mark.getVisibility());
    }

    @Test
    public void galleryFromTheSlideKeepsTheFavourite() throws Exception {
        View detail = openDetail("S0002");
        // Tapping the main car image opens the gallery, whose favourite button writes to the same
        // favourite store as the list row.
        click(detail.findViewById(R.id.image_car_detail));
        waitFor(() -> current() instanceof GalleryTypeFragment);
        click(current().getView().findViewById(R.id.gallery_favorite));
        assertTrue(RealmManager.FAVORITE.has("S0002"));
    }

    @Test
    public void packagesOfTheCar() throws Exception {
        View detail = openDetail("S0002");
        click(detail.findViewById(R.id.detail_price_pack_a));
        waitFor(() -> current() instanceof PackFragment && texts(current().getView()).contains("安心保証パック"));
        // 支払総額 77.0 万円 + パック 9.8 万円
        assertTrue(texts(current().getView()).contains("86.8万円"));
    }

    @Test
    public void loanSimulationCalculatesByPriceType() throws Exception {
        View detail = openDetail("S0002");
        click(detail.findViewById(R.id.loan_simulation));
        // The loan dialog is found by its fragment tag, and its window's decor view serves as the
        // root for every lookup on the sheet.
        View sheet = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("loan_simulator_dialog")).getDialog().getWindow().getDecorView();
        TextView total = sheet.findViewById(R.id.tv_total_price);
        // The total field stays empty until the first calculation completes, so waiting on its
        // length avoids reading an empty value.
        waitFor(() -> total.length() > 0);
        assertTrue(texts(sheet).contains("通常ローン・本体価格で計算"));
        // The base-price result is kept so the switch to total-payment pricing can be detected as
        // a change in this text.
        String byBase = total.getText().toString();
        // 支払総額（77.0 万円）で計算し直す
        ((RadioButton) sheet.findViewById(R.id.rdb_total_pay)).performClick();
        idle();
        waitFor(() -> !total.getText().toString().equals(byBase));
        // The price field now shows the total payment 77.0 as "77", and a larger financed price
        // gives a larger total, which the comparison checks.
        assertEquals("77", ((TextView) sheet.findViewById(R.id.edt_property_price)).getText().toString());
        assertTrue(Float.parseFloat(total.getText().toString()) > Float.parseFloat(byBase));
        // 頭金が価格を超えると誤りを示し、計算し直さない
        EditText deposit = sheet.findViewById(R.id.edt_down_payment);
        deposit.setText("100");
        // Pressing the IME done action is what submits the field; 100 exceeds the 77 price, so the
        // error label must turn visible.
        deposit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.tv_down_payment_error_message).getVisibility());
    }

    @Test
    public void totalPriceExplained() throws Exception {
        View detail = openDetail("S0002");
        click(detail.findViewById(R.id.car_detail_total_price_info));
        // The explanation dialog may appear after the click returns, so the wait checks both that
        // a dialog exists and that it is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支払総額とは"));
    }

    private ViewPager slider(View detail) {
        // SwipeSlideViewPager wraps the real ViewPager; getPager returns the inner one so tests
        // can change slides and search its children.
        return ((SwipeSlideViewPager) detail.findViewById(R.id.slide_view_pager)).getPager();
    }

    @Test
    public void closingSlideAddsTheFavourite() throws Exception {
        View detail = openDetail("S0002");
        ViewPager pager = slider(detail);
        // The favourite button lives on the last slide, at index count - 1.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        idle();
        click(pager.findViewById(R.id.ln_favorite));
        assertTrue(RealmManager.FAVORITE.has("S0002"));
    }

    @Test
    public void videoOpensFullScreen() throws Exception {
        View detail = openDetail("S0002");
        ViewPager pager = slider(detail);
        // For S0002 the slide at index 1 holds the video player with the full-screen button.
        pager.setCurrentItem(1);
        idle();
        click(pager.findViewById(R.id.exo_fullscreen_button));
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The first entry of the URI list is the host followed by the movie path built from the
        // stock id.
        assertEquals(api.host() + "/img/movie/S0002.mp4", video.getStringArrayListExtra(VideoActivity.VIDEO_URI_EXTRA).get(0));
        // The activity is built from the captured Intent, and the test passes once its player
        // reports STATE_READY.
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
        Player player = ((PlayerView) activity.findViewById(R.id.exoplayer)).getPlayer();
        waitFor(() -> player.getPlaybackState() == Player.STATE_READY);
    }

    @Test
    public void panoramaOpensInTheWebView() throws Exception {
        View detail = openDetail("S0002");
        click(detail.findViewById(R.id.car_button_360_image));
        RecyclerView photos = ((ListImage360PopupWindow) shadowOf(main.getApplication()).getLatestPopupWindow()).getRecyclerView();
        // The photo rows are not laid out right after the popup opens, so the wait lasts until at
        // least one child exists before tapping the first.
        waitFor(() -> photos.getChildCount() > 0);
        click(photos.getChildAt(0));
        waitFor(() -> current() instanceof GooWebViewFragment);
        assertEquals(api.host() + "/page/panorama/S0002", shadowOf((WebView) current().getView().findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void lineTalkAsksToInstallLine() throws Exception {
        View detail = openDetail("S0002");
        // The test device has no chat app installed, so the click shows a prompt offering to
        // install it instead of opening a conversation.
        click(detail.findViewById(R.id.detail_line_button));
        // LINE の入っていない端末：インストールを勧める
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("LINEアプリがインストールされていません。インストールしますか？"));
    }

    @Test
    public void keywordResultsShowOnlyMatchingCars() throws Exception {
        click(main.findViewById(R.id.top_keyword));
        KeywordDialogFragment dialog = (KeywordDialogFragment) main.getSupportFragmentManager().findFragmentByTag("top_search_dialog");
        ((SearchView) dialog.getView().findViewById(R.id.keyword_edit_text)).setQuery("フィット", true);
        waitFor(() -> current() instanceof StockFragment && list() != null && texts(list()).contains("ホンダ フィット G"));
        // Positions for which row(i) returns null are skipped; every car row's title must start
        // with the maker and model matching the keyword.
        for (int i = 0; i < list().getCount(); i++) assertTrue(row(i) == null || row(i).getTitle().startsWith("ホンダ フィット"));
    }

    @Test
    public void warrantyPreviewFromTheRow() throws Exception {
        search();
        // carRow finds the row view showing S0001, whose warranty button starts the preview
        // activity.
        click(carRow(list(), "S0001").findViewById(R.id.list_id_cars_guarantee));
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(GuaranteePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(api.host() + "/img/guarantee/S0001.jpg", preview.getStringArrayListExtra("imageurl_array").get(0));
        GuaranteePreviewActivity activity = Robolectric.buildActivity(GuaranteePreviewActivity.class, preview).setup().get();
        idle();
        // After setup and idle() the preview activity's current fragment must be the warranty
        // image fragment.
        assertTrue(BaseFragment.getCurrentFragment(activity.getSupportFragmentManager()) instanceof GuaranteeFragment);
    }

    /** A car without panoramas or packages shows none of their views; a deposit above its price is explained. */
    @Test
    public void plainCarShowsNoEmptyExtrasAndExplainsTheDepositError() throws Exception {
        View detail = openDetail("S0001");
        for (int id : new int[]{R.id.car_button_360_image, R.id.detail_price_pack_a, R.id.detail_price_pack_b, R.id.detail_price_pack_c}) {
            // S0001 has no panoramas and no packages, so the 360 button and all three package
            // views must be GONE rather than shown empty.
            assertEquals(View.GONE, detail.findViewById(id).getVisibility());
        }
        click(detail.findViewById(R.id.loan_simulation));
        View sheet = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("loan_simulator_dialog")).getDialog().getWindow().getDecorView();
        EditText deposit = sheet.findViewById(R.id.edt_down_payment);
        deposit.setText("100");
        deposit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        // With a price below 100, the done action shows the text telling the user to enter a
        // deposit smaller than the loan amount.
        assertTrue(texts(sheet).contains("頭金はローン対象額より少ない金額を入力してください"));
    }

    @Test
    public void detailShowsTheShopsFreeCallNumber() throws Exception {
        View detail = openDetail("S0001");
        assertEquals("0078-6000-1234", ((TextView) detail.findViewById(R.id.detail_shop_freecall_text)).getText().toString());
    }

    @Test
    public void warrantyPreviewFromTheDetail() throws Exception {
        View sheet = openDetail("S0001").findViewById(R.id.detail_guarantee_image);
        frames();
        // frames() runs before the checks so the image has been laid out; it must be shown with a
        // non-zero size so the click lands on a real, visible view.
        assertTrue(sheet.isShown() && sheet.getWidth() > 0 && sheet.getHeight() > 0);
        click(sheet);
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(GuaranteePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(api.host() + "/img/guarantee/S0001.jpg", preview.getStringArrayListExtra("imageurl_array").get(0));
    }
}
