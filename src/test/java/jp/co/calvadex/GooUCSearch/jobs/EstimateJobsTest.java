/*
 * Takes a user from the top screen's search to a car's detail and into EstimateActivity, through
 * its input, region picker, confirmation and finish fragments. It also covers the detail's free
 * call and online reservation buttons and the top screen's resume banner. openEstimate chains
 * openDetail (search, find the car's row, open its detail) with estimateFromDetail. That builds
 * the estimate activity from the Intent the detail started, because Robolectric records started
 * activities instead of launching them. Every built controller is kept in opened so the @After
 * method can tear it down, and received() reads back what the API server got.
 */
package jp.co.calvadex.GooUCSearch.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.util.ArrayList;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import jp.co.calvadex.GooUCSearch.AppTestCase;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.api.EstimateFinishCarResultModel;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.EstimateActivity;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.confirm.EstimateConfirmedFragment;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.finish.EstimateFinishFragment;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.input.EstimateInputFragment;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.region.EstimateRegionFragment;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.region.EstimateRegionRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model.StockListRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.top.TopFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.web.GooWebViewFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Estimate and inquiry, reached from a car's detail screen as a user does. */
public class EstimateJobsTest extends AppTestCase {

    /**
     * The car used by the estimate tests: a first send for it succeeds, and sending it again is
     * answered as a repeat.
     */
    private static final String CAR = "S0016";

    /**
     * Every EstimateActivity the tests build, in order, for closeEstimates to take down.
     */
    private final List<ActivityController<EstimateActivity>> opened = new ArrayList<>();

    /** Estimate screens left open would stay on the shared event bus. */
    @After
    public void closeEstimates() throws Exception {
        // Each controller goes through pause, stop and destroy, in the order an activity has to
        // leave its lifecycle.
        for (ActivityController<EstimateActivity> c : opened) c.pause().stop().destroy();
    }

    @Test
    public void formLooksUpZipAndShowsConfirmation() throws Exception {
        EstimateActivity est = openEstimate(CAR);
        assertTrue(texts(est.findViewById(R.id.cart_information)).contains("マツダ CX-5 G"));
        fill(est, "山田 太郎", "taro@example.com");
        // The zip lookup fills the prefecture field. The form refuses to move on while that field
        // is empty, as formMarksEmptyAndWrongFields shows.
        lookUpZip(est);

        click(est.findViewById(R.id.transit_next));
        waitFor(() -> current(est) instanceof EstimateConfirmedFragment);
        View confirm = current(est).getView();
        // The confirmation lists the typed fields, the looked-up address, the request type and the
        // car.
        assertTrue(texts(confirm).containsAll(java.util.Arrays.asList(
                "山田 太郎", "taro@example.com", "東京都港区芝公園", "見積りを依頼", "マツダ CX-5 G", "送信する")));

        click(confirm.findViewById(R.id.transit_back));
        waitFor(() -> current(est) instanceof EstimateInputFragment);
        // Going back restores the input fragment with the name still filled in.
        assertEquals("山田 太郎", text(est, R.id.name_edit));
    }

    @Test
    public void regionPickerSetsPrefectureAndCity() throws Exception {
        EstimateActivity est = openEstimate(CAR);
        click(est.findViewById(R.id.select_pref));
        pick(est, "東京都");
        // Picking a prefecture reloads the region fragment with its cities, which the toolbar
        // title ending in the city suffix shows. Picking a city then returns to the form with both
        // names joined in pref_text.
        waitFor(() -> current(est) instanceof EstimateRegionFragment && rowCount(est) > 0
                && ((TextView) est.findViewById(R.id.tool_bar_title)).getText().toString().endsWith("市区町村"));
        pick(est, "港区");
        waitFor(() -> current(est) instanceof EstimateInputFragment && "東京都港区".equals(text(est, R.id.pref_text)));
    }


    @Test
    public void formMarksEmptyAndWrongFields() throws Exception {
        EstimateActivity est = openEstimate(CAR);
        // Pressing next with nothing entered marks each required label and stays on the form.
        click(est.findViewById(R.id.transit_next));
        waitFor(() -> text(est, R.id.name_label).equals("お名前 ※入力してください"));
        assertEquals("メールアドレス ※入力してください", text(est, R.id.mail_label));
        assertEquals("お住まいの都道府県 ※入力してください", text(est, R.id.pref_label));

        fill(est, "山田 太郎", "taro.example.com");
        click(est.findViewById(R.id.transit_next));
        // An address without @ gets the format message.
        waitFor(() -> text(est, R.id.mail_label).equals("メールアドレス ※正しいメールアドレスを入力してください"));
        fill(est, "山田 太郎", "taro@portal-a.example");
        click(est.findViewById(R.id.transit_next));
        // An address whose domain the form refuses gets the domain message, and the input fragment
        // stays current.
        waitFor(() -> text(est, R.id.mail_label).equals("メールアドレス ※正しいドメインを入力してください"));
        assertTrue(current(est) instanceof EstimateInputFragment);

        EditText zip = est.findViewById(R.id.zip_edit);
        // As in lookUpZip, the field is focused before its text is set. An unknown code leaves the
        // not-found message in the field's hint.
        zip.requestFocus();
        zip.setText("9999999");
        waitFor(() -> "郵便番号9999999の住所が見つかりません".equals(String.valueOf(zip.getHint())));
    }

    @Test
    public void sendingEncryptsPersonalFieldsThanksAndKeepsUserData() throws Exception {
        EstimateActivity est = openEstimate(CAR);
        fill(est, "佐藤 花子", "hanako@example.com");
        lookUpZip(est);
        send(est);
        waitFor(() -> texts(current(est).getView()).contains("お問い合わせありがとうございました。"));

        // the stand-in decrypts what it received
        JSONObject got = received("hanako@example.com");
        // The received record carries the name in cus_kanji_name, the prefecture and the rest of
        // the address split into area_nm and cus_address, and the car's stock_id in the first
        // car_data entry.
        assertEquals("佐藤 花子", got.getString("cus_kanji_name"));
        assertEquals("東京都", got.getString("area_nm"));
        assertEquals("港区芝公園", got.getString("cus_address"));
        assertEquals(CAR, got.getJSONArray("car_data").getJSONObject(0).getString("stock_id"));

        // The finish screen's close button finishes the estimate activity.
        click(current(est).getView().findViewById(R.id.close_button));
        assertTrue(est.isFinishing());

        // the next estimate starts with the user's data; the same car again is refused as a repeat
        EstimateActivity again = estimateFromDetail();
        // The name and address come back from the stored user data, without fill or lookUpZip
        // being called.
        assertEquals("佐藤 花子", text(again, R.id.name_edit));
        assertEquals("東京都港区芝公園", text(again, R.id.pref_text));
        send(again);
        // The finish screen shows the overlap error for the repeated car, together with the note
        // that some inquiries were not sent.
        waitFor(() -> texts(current(again).getView()).contains(EstimateFinishCarResultModel.ERROR_MESSAGE_TYPE_OVERLAP));
        assertTrue(texts(current(again).getView()).contains("送信できなかったお問い合わせがあります。"));
    }

    @Test
    public void freeCallDialsAfterConfirmation() throws Exception {
        openDetail("S0022");
        // The call permission is granted before the tap so that confirming can dial.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(main.findViewById(R.id.detail_call_button));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
        // The number is the message text before its dialing suffix. Only its start and end are
        // checked, so the middle may vary.
        String number = message.substring(0, message.indexOf(" に発信します"));
        assertTrue(number, number.startsWith("0078-6000-1234") && number.endsWith("04"));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Confirming starts ACTION_CALL with a tel: URI of exactly the number shown.
        assertEquals("tel:" + number, call.getDataString());
    }


    @Test
    public void resumeBannerOnTopReopensStartedEstimate() throws Exception {
        // Opening an estimate and finishing it leaves a started estimate, which the top screen
        // then offers to resume.
        openEstimate(CAR).finish();
        // Backs out one screen at a time, idling after each, until the container holds
        // TopFragment.
        while (!(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof TopFragment)) {
            main.onBackPressed();
            idle();
        }
        View banner = main.findViewById(R.id.estimate_leader_view);
        // The banner counts as ready once it is shown with the expected amount among its texts.
        waitFor(() -> banner.isShown() && texts(banner).contains("287.5"));
        click(banner);
        // The banner tap's target is read from the activity Robolectric recorded as started.
        assertEquals(EstimateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(banner.findViewById(R.id.close));
        // The banner's close button hides it.
        assertTrue(!banner.isShown());
    }


    @Test
    public void onlineReservationOpensReservationSite() throws Exception {
        openDetail("S0022");
        // The reservation button shows only once the detail has loaded, so the test waits for it.
        waitFor(() -> main.findViewById(R.id.reserve_button) != null && main.findViewById(R.id.reserve_button).isShown());
        click(main.findViewById(R.id.reserve_button));
        // The page counts as ready once a shown WebView under it has loaded a URL.
        waitFor(() -> page() instanceof GooWebViewFragment && webView(page().getView()) != null
                && shadowOf(webView(page().getView())).getLastLoadedUrl() != null);
        String url = shadowOf(webView(page().getView())).getLastLoadedUrl();
        // the site's address, the car, its shop and the device's id from the stand-in
        String host = System.getProperty("goo.host").replaceFirst("^https?://", "");
        assertTrue(url, url.contains(host + "/sp/login?") && url.contains("client_id=9001")
                && url.contains("stock_id=S0022") && url.contains("cc_id=CC"));
    }

    /**
     * The fragment in MainActivity's container, which is where the reservation page opens.
     */
    private Fragment page() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Depth-first search for the first shown WebView. Hidden WebViews are passed over, and null
     * means none was found.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView && v.isShown()) return (WebView) v;
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    // ---------------------------------------------------------------- the way there

    private static void click(View v) {
        // Two seconds pass on the shadow clock before each tap, and idle() runs after it.
        ShadowSystemClock.advanceBy(2, TimeUnit.SECONDS);
        v.performClick();
        idle();
    }

    /** Top screen search, the car's row in the results, its detail, and the detail's estimate button. */
    private EstimateActivity openEstimate(String stockId) throws Exception {
        openDetail(stockId);
        return estimateFromDetail();
    }

    private void openDetail(String stockId) throws Exception {
        click(main.findViewById(R.id.btn_search));
        // row() returns -1 until the list, its adapter and the car are all there, so this one wait
        // covers both loading and finding the car.
        waitFor(() -> row(stockId) >= 0);
        AbsListView list = main.findViewById(R.id.stock_list_view);
        int i = row(stockId);
        ShadowSystemClock.advanceBy(2, TimeUnit.SECONDS);
        // The row view is built fresh from the adapter because the car may be off screen with no
        // child view. Position and id are both the adapter index.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        // The detail counts as ready once its estimate button is shown.
        waitFor(() -> main.findViewById(R.id.detail_estimate_button) != null && main.findViewById(R.id.detail_estimate_button).isShown());
    }

    private EstimateActivity estimateFromDetail() throws Exception {
        click(main.findViewById(R.id.detail_estimate_button));
        Intent next = shadowOf(main).getNextStartedActivity();
        // The detail only records the Intent it starts. The activity is built from that Intent,
        // and setup() takes it through create, start and resume.
        ActivityController<EstimateActivity> c = Robolectric.buildActivity(EstimateActivity.class, next).setup();
        opened.add(c);
        EstimateActivity est = c.get();
        // More than one text in the cart area means the car has loaded into the form.
        waitFor(() -> texts(est.findViewById(R.id.cart_information)).size() > 1);
        return est;
    }

    private static void lookUpZip(EstimateActivity est) throws Exception {
        EditText zip = est.findViewById(R.id.zip_edit);
        zip.requestFocus();
        // A code the lookup knows; it fills pref_text with the prefecture, city and town together.
        zip.setText("1050011");
        waitFor(() -> "東京都港区芝公園".equals(text(est, R.id.pref_text)));
    }

    /** Next on the form, then send on the confirmation. */
    private static void send(EstimateActivity est) throws Exception {
        click(est.findViewById(R.id.transit_next));
        // The confirmation fragment must also be resumed before its send button is tapped.
        waitFor(() -> current(est) instanceof EstimateConfirmedFragment && ((EstimateConfirmedFragment) current(est)).isResumed());
        click(current(est).getView().findViewById(R.id.transit_next));
        // More than one text on the finish screen means its result has been filled in.
        waitFor(() -> current(est) instanceof EstimateFinishFragment && texts(current(est).getView()).size() > 1);
    }

    /** What the stand-in received (GET /estimate/native lists it, decrypted). */
    private static JSONObject received(String mail) throws Exception {
        // The \A delimiter matches only at the start of input, so next() returns the whole body as
        // one token.
        try (Scanner in = new Scanner(new URL(System.getProperty("goo.host") + "/estimate/native").openStream(), "UTF-8")) {
            JSONArray all = new JSONArray(in.useDelimiter("\\A").next());
            // Searching from the end makes the latest record win when the same mail was sent more
            // than once.
            for (int i = all.length() - 1; i >= 0; i--) {
                if (mail.equals(all.getJSONObject(i).getString("cus_email"))) return all.getJSONObject(i);
            }
        }
        // Reached when no record has this address, including when the list is empty.
        throw new AssertionError("not received: " + mail);
    }

    /**
     * Returns the adapter index of the car's row, or -1. Items that are not StockListRowViewModel
     * are skipped.
     */
    private int row(String stockId) {
        AbsListView list = main.findViewById(R.id.stock_list_view);
        if (list == null || list.getAdapter() == null) return -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof StockListRowViewModel && stockId.equals(((StockListRowViewModel) o).getStockId())) return i;
        }
        return -1;
    }

    private static Fragment current(EstimateActivity est) {
        return est.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String text(Activity a, int id) {
        // Casts to EstimateActivity and reads from the current fragment's view, not from the whole
        // activity.
        return ((TextView) current((EstimateActivity) a).getView().findViewById(id)).getText().toString();
    }

    /**
     * Sets only the name and mail; the address comes from lookUpZip or the region picker.
     */
    private static void fill(EstimateActivity est, String name, String mail) {
        ((EditText) est.findViewById(R.id.name_edit)).setText(name);
        ((EditText) est.findViewById(R.id.mail_edit)).setText(mail);
    }

    /**
     * Group count of the region list, or 0 while it has no adapter yet.
     */
    private static int rowCount(EstimateActivity est) {
        ExpandableListView list = current(est).getView().findViewById(R.id.list_view);
        return list.getExpandableListAdapter() == null ? 0 : list.getExpandableListAdapter().getGroupCount();
    }

    /** Taps the first row of the region list with this title. */
    private static void pick(EstimateActivity est, String title) throws Exception {
        // Once the list has rows, every child of every group is searched in order.
        waitFor(() -> current(est) instanceof EstimateRegionFragment && rowCount(est) > 0);
        ExpandableListView list = current(est).getView().findViewById(R.id.list_view);
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
                if (title.equals(((EstimateRegionRowViewModel) list.getExpandableListAdapter().getChild(g, c)).getTitle())) {
                    // Child (g, c) becomes its flat position among the list's rows, which is the
                    // position performItemClick expects. The child view itself is built from the
                    // adapter rather than taken from the screen.
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    ShadowSystemClock.advanceBy(2, TimeUnit.SECONDS);
                    list.performItemClick(list.getExpandableListAdapter().getChildView(g, c, false, null, list), flat, 0);
                    idle();
                    return;
                }
            }
        }
        // No child with that title was found in any group.
        throw new AssertionError("no row " + title);
    }
}
