package jp.co.calvadex.GooUCSearch.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import jp.co.calvadex.GooUCSearch.AppTestCase;
import jp.co.calvadex.GooUCSearch.MainActivity;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.config.AppConfig;
import jp.co.calvadex.GooUCSearch.main.NavigationAdapter;
import jp.co.calvadex.GooUCSearch.util.Sync;
import jp.co.calvadex.GooUCSearch.views.activitys.qrcode.QRReaderActivity;
import jp.co.calvadex.GooUCSearch.views.activitys.twitter.Tweet;
import jp.co.calvadex.GooUCSearch.views.activitys.twitter.TwitterOAuthActivity;
import jp.co.calvadex.GooUCSearch.views.fragments.config.CopyrightFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.config.FeedbackFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.config.SettingFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.top.TopFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.web.GooWebViewFragment;
import jp.co.calvadex.GooUCSearch.views.librarys.AppRateDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The navigation drawer and what it opens: settings, sync, copyright, feedback, QR, web pages, prompts. */
public class MenuJobsTest extends AppTestCase {

    /** The maintenance window's time format. */
    private static final SimpleDateFormat WINDOW = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    private void click(View v) {
        ShadowSystemClock.advanceBy(2, TimeUnit.SECONDS);
        v.performClick();
        idle();
    }

    /** Lets the drawer slide (it moves as it is drawn). */
    private void settle() {
        // The bitmap is kept at least 1x1, because createBitmap rejects a zero size before layout
        // gives the window one.
        View decor = main.getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), android.graphics.Bitmap.Config.ARGB_8888));
        // Three rounds of one second each, every round drawing the window and idling, let the
        // drawer's motion run on.
        for (int i = 0; i < 3; i++) {
            ShadowSystemClock.advanceBy(1, TimeUnit.SECONDS);
            decor.draw(canvas);
            idle();
        }
    }

    /** Opens the drawer from the toolbar's menu icon and taps the row with the label. */
    private void menu(String label) {
        // The toolbar icon toggles the drawer, so it is tapped only when the drawer is closed, and
        // the assertion below confirms it opened.
        if (!drawerOpen()) {
            click(main.findViewById(R.id.action_menu));
            settle();
        }
        assertTrue(drawerOpen());
        ExpandableListView list = main.findViewById(R.id.drawer_list);
        NavigationAdapter adapter = (NavigationAdapter) list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (adapter.getChild(g, c).getTitle().equals(label)) {
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    // getChildAt takes the on-screen index, so the first visible position is
                    // subtracted. For example, flat position 5 with the list scrolled to 2 is
                    // child 3.
                    list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("no menu row " + label);
    }

    private boolean drawerOpen() {
        return ((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START);
    }

    private SettingFragment settings() throws Exception {
        menu("設定");
        waitFor(() -> current() instanceof SettingFragment);
        settle();   // the drawer closes
        return (SettingFragment) current();
    }

    private String webViewUrl() throws Exception {
        waitFor(() -> current() instanceof GooWebViewFragment);
        // Reads the fragment's mWebView field directly and returns the last URL loaded into it.
        WebView web = ((GooWebViewFragment) current()).mWebView;
        return shadowOf(web).getLastLoadedUrl();
    }

    /**
     * The dialog on screen that shows the text: this test's screen's if there is one (the activities of earlier tests
     * are never destroyed and still get the app's events).
     */
    private Dialog showing(String text) {
        Dialog any = null;
        // Each shown dialog's context is unwrapped through ContextWrapper layers until it reaches
        // main or stops being a wrapper. A match on main returns at once; otherwise the last
        // matching dialog from any activity is kept, and null means none has the text.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing() || !texts(d.getWindow().getDecorView()).contains(text)) continue;
            Context c = d.getContext();
            while (c instanceof ContextWrapper && c != main) c = ((ContextWrapper) c).getBaseContext();
            if (c == main) return d;
            any = d;
        }
        return any;
    }

    @Test
    public void drawerListsTheMenuAndOpensSettings() throws Exception {
        click(main.findViewById(R.id.action_menu));
        ExpandableListView list = main.findViewById(R.id.drawer_list);
        settle();
        assertTrue(drawerOpen());
        // The first six drawer texts are the search group's header, its entries, and then the next
        // header.
        assertEquals(Arrays.asList("さがす", "中古車検索", "販売店検索", "キーワード検索", "価格から検索", "マイページ"),
                texts(list).subList(0, 6));
        // Tapping the toolbar icon a second time closes the drawer again.
        click(main.findViewById(R.id.action_menu));
        settle();
        assertFalse(drawerOpen());

        settings();
        assertTrue(texts(current().getView()).contains("キャッシュをクリア"));
    }

    @Test
    public void emptyHistoryAndInquiriesOnlyShowANote() throws Exception {
        Fragment before = current();
        menu("閲覧履歴");
        // With no browsing history and no inquiries, each row only shows a toast. Two toasts in
        // all, and the screen stays where it was.
        assertEquals("データはありません", ShadowToast.getTextOfLatestToast());
        menu("問い合わせ済のクルマ");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(before, current());
    }

    @Test
    public void settingsAreKeptAndShownAgain() throws Exception {
        View view = settings().getView();
        // Picking the grid list type stores display type 1.
        click(view.findViewById(R.id.stocklist_grid));
        ((Switch) ((ViewGroup) view.findViewById(R.id.ll_switch_container_fav_pricechange)).getChildAt(0)).setChecked(false);
        ((SeekBar) view.findViewById(R.id.seek_bar)).setProgress(60);
        // The changes are saved at once, before leaving the screen: display type 1, price-change
        // notices off, and seek bar progress 60 read back as an 80 MB purge threshold.
        assertEquals(1, AppConfig.getInstance().getDispType(main));
        assertFalse(AppConfig.getInstance().isNoticePriceChangeSetting(main));
        assertEquals(80, AppConfig.getInstance().getPurgeFileSizeThresould());

        main.onBackPressed();
        idle();
        // Leaving and reopening settings builds the view again, and it must show the grid choice,
        // 80MB and the switch off.
        View again = settings().getView();
        assertTrue(((RadioButton) again.findViewById(R.id.stocklist_grid)).isChecked());
        assertEquals("80MB", ((TextView) again.findViewById(R.id.tv_maxfile_size)).getText().toString());
        assertFalse(((Switch) ((ViewGroup) again.findViewById(R.id.ll_switch_container_fav_pricechange)).getChildAt(0)).isChecked());
    }

    @Test
    public void termsOpenInTheWebView() throws Exception {
        click(settings().getView().findViewById(R.id.btn_config_term_of_use));
        // The terms page is the test API host plus its page path.
        assertEquals(api.host() + "/page/terms", webViewUrl());
    }

    @Test
    public void copyrightShowsTheLicenceText() throws Exception {
        click(settings().getView().findViewById(R.id.btn_config_copyright));
        waitFor(() -> current() instanceof CopyrightFragment);
        assertTrue(((TextView) current().getView().findViewById(R.id.tv_text)).getText().toString().contains("Apache License"));
    }

    @Test
    public void feedbackComposesAMail() throws Exception {
        menu("意見・不具合を報告する");
        waitFor(() -> current() instanceof FeedbackFragment);
        View view = current().getView();
        ((TextView) view.findViewById(R.id.edit_detail)).setText("検索が遅いです");
        click(view.findViewById(R.id.feedback));
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail goes to the address in the EMAIL extra. Its subject is the app name, a colon
        // and the first feedback topic, since none was chosen, and the body starts with the typed
        // text and a newline.
        assertEquals("support@feedback.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String topic = main.getResources().getStringArray(R.array.feedback_topics)[0];
        assertEquals(main.getString(R.string.app_name) + ":" + topic, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("検索が遅いです\n"));
    }

    /** The QR row asks for the camera; the user allows it and the reader starts. */
    private Intent qrReader() {
        menu("QRコード");
        // The menu row requests CAMERA. The test then grants it in the shadow application and
        // delivers the permission result by hand, after which MainActivity starts the reader for a
        // result.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    @Test
    public void qrReaderAsksForTheCameraAndSaysWhenThereIsNone() throws Exception {
        Intent reader = qrReader();
        assertEquals(QRReaderActivity.class.getName(), reader.getComponent().getClassName());

        QRReaderActivity qr = Robolectric.buildActivity(QRReaderActivity.class, reader).setup().get();
        // With no camera available in the test environment, the reader shows a toast, finishes and
        // sets RESULT_CANCELED.
        assertEquals("カメラを利用できません", ShadowToast.getTextOfLatestToast());
        assertTrue(qr.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(qr).getResultCode());
    }

    @Test
    public void aReadPageAddressOpensInTheWebView() throws Exception {
        Intent reader = qrReader();
        // The scanned address is fed back as the reader's result data, and MainActivity opens it
        // in the web view.
        shadowOf(main).receiveResult(reader, Activity.RESULT_OK, new Intent().setData(Uri.parse(api.host() + "/page/campaign")));
        idle();
        assertEquals(api.host() + "/page/campaign", webViewUrl());
    }

    @Test
    public void aFirstSyncMailsALinkTheWebKnowsThisDeviceBy() throws Exception {
        waitFor(Sync::isIds);   // the start asked for this fresh install's ids

        click(settings().getView().findViewById(R.id.btn_config_syncrhonize));
        // Sync.isSync becomes true once the sync request has gone through.
        waitFor(() -> Sync.isSync());
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The regex keeps only the reception link with its sync_param; (?s) lets .* cross the
        // body's line breaks. That link's path, relative to the host and with reception replaced
        // by recept, is then fetched and must contain this device's ccid.
        String link = mail.getStringExtra(Intent.EXTRA_TEXT).replaceAll("(?s).*(" + api.host() + "/devicesync/reception\\?sync_param=\\w+).*", "$1");
        // the web site, given the link, finds this device's ids
        assertTrue(get(link.substring(api.host().length()).replace("reception", "recept")).contains(Sync.getCcid()));
    }


    @Test
    public void aSyncLinkNobodyIssuedSaysSyncFailed() throws Exception {
        waitFor(Sync::isIds);
        String ccid = Sync.getCcid();
        // A sync link with a param nobody issued is started from main. The recorded Intent then
        // starts a fresh MainActivity, which becomes main.
        main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("goonet://deviceSync?sync_param=T0")));
        Intent open = shadowOf(main).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        waitFor(() -> showing("同期に失敗しました。") != null);
        // The failure dialog appears, sync stays off, and the ccid is unchanged from before.
        assertFalse(Sync.isSync());
        assertEquals(ccid, Sync.getCcid());
    }

    private static String get(String path) throws Exception {
        try (Scanner in = new Scanner(new URL(api.host() + path).openStream(), "UTF-8")) {
            // An empty body gives an empty string, since hasNext is false and next() would throw.
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
    }

    private static void post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(api.host() + path).openConnection();
        // setDoOutput makes HttpURLConnection send the body as a POST, and the test fails unless
        // the reply is 200.
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
    }

    /** The remote config holds an update notice; the top screen reads it when the user comes back to it. */
    private Dialog updatePrompt(String json, String title) throws Exception {
        // The update notice is given as a remote config default value for android_update_json.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.singletonMap("android_update_json", json));
        // Going to settings and back brings the top screen up again, which reads the notice and
        // shows it.
        settings();
        main.onBackPressed();
        idle();
        waitFor(() -> showing(title) != null);
        return showing(title);
    }

    @Test
    public void forcedUpdateStaysAndAPastWindowShowsNoNotice() throws Exception {
        try {
            // The force-update code is 1 and the latest code is 2. Pressing the positive button
            // opens the store page for this package, while the dialog stays open.
            AlertDialog forced = (AlertDialog) updatePrompt("{\"MIN_ANDROID_VERSION\":21,\"LASTEST_VERSION_CODE\":2,"
                    + "\"FORCE_UPDATE_VERSION_CODE\":\"1\",\"FORCE_UPDATE_DIALOG_TITLE\":\"更新してください\"}", "更新してください");
            click(forced.getButton(DialogInterface.BUTTON_POSITIVE));
            assertTrue(forced.isShowing());
            assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        } finally {
            // Defaults are cleared in finally so later tests see no update notice.
            FirebaseRemoteConfig.getInstance().setDefaults(Collections.emptyMap());
        }
        // A maintenance window whose end was a minute ago.
        post("/app/maintenance", "{\"end_time\":\"" + WINDOW.format(System.currentTimeMillis() - 60000) + "\"}");
        try {
            menu("意見・不具合を報告する");   // every new screen checks for maintenance
            // One second of waiting plus idle gives the maintenance check time to answer before
            // asserting that no dialog shows.
            Thread.sleep(1000);
            idle();
            assertNull(showing(main.getString(R.string.maintenance_dialog_title)));
        } finally {
            // An empty body clears the maintenance window on the server.
            post("/app/maintenance", "{}");
        }
    }

    @Test
    public void aWindowAroundNowShowsTheMaintenanceNotice() throws Exception {
        long now = System.currentTimeMillis();
        // A window from one minute ago to one hour from now, so it contains the current time.
        post("/app/maintenance", "{\"start_time\":\"" + WINDOW.format(now - 60000) + "\",\"end_time\":\"" + WINDOW.format(now + 3600000) + "\"}");
        try {
            menu("意見・不具合を報告する");
            waitFor(() -> showing(main.getString(R.string.maintenance_dialog_message)) != null);
            assertTrue(showing(main.getString(R.string.maintenance_dialog_title)).isShowing());
        } finally {
            post("/app/maintenance", "{}");
        }
    }

    private AppRateDialog rateDialog() {
        // The rating prompt is a dialog fragment found by its tag, null when it is not showing.
        return (AppRateDialog) main.getSupportFragmentManager().findFragmentByTag("dialog_app_rate");
    }

    /** This version has run the given number of times since the app was installed 8 days ago. */
    private void usedBefore(int launches) {
        // Writes the prompt's preferences: version 1, the given launch count, and an install time
        // 8 days back (8 × 86,400,000 ms).
        main.getSharedPreferences("KEY_AppRateDialog_Pref", Context.MODE_PRIVATE).edit()
                .putInt("KEY_AppRateDialog_CurrentVersion", 1).putInt("KEY_AppRateDialog_LaunchTimes", launches)
                .putLong("KEY_AppRateDialog_InstallTimeMillis", System.currentTimeMillis() - 8 * 86400000L).commit();
    }

    @Test
    public void ratePromptShowsAfterTenLaunchesOverAWeekAndLaterWaits() throws Exception {
        // Eight earlier launches make this start the ninth, one short of ten, so no prompt
        // appears.
        usedBefore(8);
        startApp();
        Thread.sleep(1000);
        idle();
        assertNull(rateDialog());

        // The next start is the tenth, and the prompt appears with its four texts.
        startApp();
        waitFor(() -> rateDialog() != null);
        View view = rateDialog().getDialog().getWindow().getDecorView();
        assertTrue(texts(view).containsAll(Arrays.asList("アプリの評価", "評価する", "後で", "評価しない")));
        // The middle button dismisses the prompt and removes its fragment.
        click(view.findViewById(R.id.button_middle));
        assertNull(rateDialog());

        startApp();     // reminded only after 3 days
        Thread.sleep(1000);
        idle();
        assertNull(rateDialog());
    }

    @Test
    public void decliningTheRatingOpensTheFeedbackForm() throws Exception {
        // Nine earlier launches make this start the tenth, so the prompt appears, and its bottom
        // button leads to the feedback screen.
        usedBefore(9);
        startApp();
        waitFor(() -> rateDialog() != null);
        click(rateDialog().getDialog().findViewById(R.id.button_bottom));
        waitFor(() -> current() instanceof FeedbackFragment);
    }

    @Test
    public void twitterSignInThenTweet() throws Exception {
        Intent start = new Intent(main, TwitterOAuthActivity.class)
                .putExtra(TwitterOAuthActivity.EXTRA_CALLBACK, "goonet-twitter://callback")
                .putExtra(TwitterOAuthActivity.EXTRA_CONSUMER_KEY, "key").putExtra(TwitterOAuthActivity.EXTRA_CONSUMER_SECRET, "secret")
                .putExtra(Intent.EXTRA_TEXT, "この車が気になる");
        // The sign-in activity takes the callback, the consumer key and secret, and the tweet text
        // as extras. Its content is a single WebView that loads the sign-in page.
        TwitterOAuthActivity oauth = Robolectric.buildActivity(TwitterOAuthActivity.class, start).setup().get();
        WebView web = (WebView) ((ViewGroup) oauth.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // the sign-in page: the user allows the app and the page goes on to the callback
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        // Redirects are not followed, so the 302's Location, the callback, can be handed to the
        // WebViewClient as if the WebView had started loading it.
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        shadowOf(web).getWebViewClient().onPageStarted(web, page.getHeaderField("Location"), null);
        // Handling the callback finishes sign-in with RESULT_OK and stores the account's screen
        // name.
        waitFor(() -> oauth.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(oauth).getResultCode());
        assertEquals("standin_user", oauth.getSharedPreferences("Twitter_seting", Context.MODE_PRIVATE).getString("screen_name", ""));

        Intent next = shadowOf(oauth).getNextStartedActivity();
        // Sign-in then starts the tweet screen with the text filled in. Posting finishes it with a
        // toast, and the server's timeline contains the text.
        Tweet tweet = Robolectric.buildActivity(Tweet.class, next).setup().get();
        assertEquals("この車が気になる", ((TextView) tweet.findViewById(R.id.tweet_text)).getText().toString());
        click(tweet.findViewById(R.id.tweet_post));
        waitFor(() -> tweet.isFinishing());
        assertEquals("ツイートしました", ShadowToast.getTextOfLatestToast());
        assertTrue(get("/twitter/1.1/statuses/user_timeline.json").contains("この車が気になる"));
    }

    @Test
    public void dmpPageShowsOnlyOnFirstStart() throws Exception {
        // dmpPageUrl holds the page shown at first start. A second start shows none and lands on
        // the top screen.
        assertEquals(api.host() + "/page/dmp", dmpPageUrl);
        startApp();
        assertNull(dmpPageUrl);
        assertTrue(current() instanceof TopFragment);
    }
}
