/*
 * Robolectric tests drive the running MainActivity through the shop inbox, a chat about one car,
 * the notices tab, deep links, favorite storage events, and notifications from chat pushes, Repro
 * pushes and the new-car alarm. Cloud records are seeded by dealerWrites, and a test reads back
 * what the user sent with sent(). Background delivery is simulated in a fixed order: leave()
 * pauses and stops main, a push or receiver call posts a notification, and tap() fires its content
 * intent. tap() and open() may replace the shared main field, so later lookups must go through
 * main again rather than a saved activity. dealerWrites reads the current cloud user, so signIn()
 * must run before it.
 */
package jp.co.calvadex.GooUCSearch.jobs;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.brivelor.cloud.storage.Kii;
import com.brivelor.cloud.storage.KiiGroup;
import com.brivelor.cloud.storage.KiiObject;
import com.brivelor.cloud.storage.KiiUser;
import com.brivelor.cloud.storage.exception.app.ConflictException;
import com.brivelor.cloud.storage.query.KiiClause;
import com.brivelor.cloud.storage.query.KiiQuery;
import com.google.firebase.messaging.RemoteMessage;

import io.repro.android.Repro;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.ApplicationLifecycleHandler;
import jp.co.calvadex.GooUCSearch.AppTestCase;
import jp.co.calvadex.GooUCSearch.MainActivity;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.SplashActivity;
import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;
import jp.co.calvadex.GooUCSearch.connectors.realm.searchcondition.SearchConditionConverter;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.old.controller.MessengerClient;
import jp.co.calvadex.GooUCSearch.receiver.NotificationReceiver;
import jp.co.calvadex.GooUCSearch.receiver.ReproFCMReceiver;
import jp.co.calvadex.GooUCSearch.services.GoonetFirebaseMessagingService;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.EstimateActivity;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.detail.StockDetailFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.StockFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.top.TopFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.detail.ShopDetailTabFragment;
import jp.co.calvadex.GooUCSearch.connectors.realm.StorageRealm;
import jp.co.calvadex.GooUCSearch.connectors.realm.stock.FavoriteConfig;
import jp.co.calvadex.GooUCSearch.connectors.realm.stock.Stock;
import jp.co.calvadex.GooUCSearch.eventbus.StorageEvent;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.message.MessageFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.message.MessageListFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.mypage.MyPageFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.notice.NoticeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages with shops, notices, and what arrives in the background: pushes and alarms opening their screens. */
public class MessageJobsTest extends AppTestCase {

    /**
     * The row text the inbox is expected to show for the chat about stock S0001;
     * inboxListsTheChatsWithShops checks that it appears.
     */
    private static final String CAR = "トヨタ プリウス S"; // S0001 (700001) of 9001 オートギャラリー東京

    /**
     * Moves the clock two seconds before each tap so that taps in quick succession fall at
     * separate times. The assertion requires that a click listener actually ran, and idle() then
     * runs before the caller continues.
     */
    private void click(View v) {
        ShadowSystemClock.advanceBy(2, TimeUnit.SECONDS);
        assertTrue(v.performClick());
        idle();
    }

    /**
     * Taps the message tab, waits until MessageListFragment is the current screen, and returns its
     * list view. Any Exception comes from waitFor.
     */
    private ListView inbox() throws Exception {
        click(main.findViewById(R.id.mypage_tab_message));
        waitFor(() -> current() instanceof MessageListFragment);
        return (ListView) current().getView().findViewById(R.id.stock_list_view);
    }

    /** The texts of every row, as the user sees them scrolling through the list. */
    private static List<String> rowTexts(ListView list) {
        // Builds each row with a null convertView rather than reading laid-out children, so rows
        // scrolled off-screen count too. Header and footer rows are included when the list wraps
        // its adapter. A list with no adapter yields an empty list.
        List<String> out = new java.util.ArrayList<>();
        if (list.getAdapter() == null) return out;
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.addAll(texts(list.getAdapter().getView(i, null, list)));
        return out;
    }

    private List<String> chat() {
        // Returns an empty list while the fragment has no view, so waitFor predicates can poll it
        // before the chat screen is laid out without a NullPointerException.
        return current().getView() == null ? new java.util.ArrayList<>()
                : rowTexts((ListView) current().getView().findViewById(R.id.message_listview));
    }

    /**
     * Runs before each test. Setting the started-activity count by reflection makes the app behave
     * as though only this test's activity is running.
     */
    @Before
    public void onlyThisAppIsStarted() {
        // on a device the process starts afresh: no activities of earlier tests
        ReflectionHelpers.setStaticField(ApplicationLifecycleHandler.class, "sStartedCount", 1);
    }

    /**
     * Counts only the wrapped adapter's items, so header and footer rows are left out. The cast
     * throws ClassCastException if the list's adapter is not a HeaderViewListAdapter.
     */
    private static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Opens the inbox once, which signs the device in to the messenger (its chats are empty), and goes back home. */
    private void signIn() throws Exception {
        ListView empty = inbox();
        // An empty view being set is the sign that the inbox has finished its first load.
        waitFor(() -> empty.getEmptyView() != null);
        click(main.findViewById(R.id.mypage_tab_top));
    }

    /** What the dealer's side leaves in the cloud: the chat in the user's list and, for a car, its message in the chat room. */
    private static void dealerWrites(String shop, String stockId, int remarks, int read, String text) throws Exception {
        String group = "kiicloud://groups/g-" + shop + stockId + KiiUser.getCurrentUser().getUsername();
        // The chat goes in the current user's own friends-list bucket. remarkNumber minus
        // readNumber is the unread count the inbox test depends on: 2 and 1 leave one unread,
        // while 1 and 1 leave none.
        KiiObject chat = KiiUser.getCurrentUser().bucket(MessengerClient.CHAT_FRIENDS_LIST).object();
        chat.set("partnerName", shop);
        chat.set("stockId", stockId);
        chat.set("groupId", group);
        chat.set("remarkNumber", remarks);
        chat.set("readNumber", read);
        chat.set("partnerLastRemark", text);
        chat.set("partnerLastRemarkDate", "2026/12/01 10:00:00.000");
        chat.save();
        // the dealer's account, whose own list names the user (blocking marks both sides)
        String me = KiiUser.getCurrentUser().getUsername();
        try {
            // On ConflictException the shop's account already exists and is reused as it stands.
            KiiUser.createWithUsername(shop).register(shop);
        } catch (ConflictException e) {
            // made by an earlier test
        }
        // Makes the test user current again, signing in with its username as the password. The
        // shop lookup and the group write below run as this user.
        KiiUser.logIn(me, me);
        KiiObject theirs = KiiUser.findUserByUserName(shop).bucket(MessengerClient.CHAT_FRIENDS_LIST).object();
        theirs.set("partnerName", me);
        theirs.set("stockId", stockId);
        theirs.set("blockedFlg", false);
        theirs.save();
        // The dealer's message is stored under the shop's name in the group's chat room. That is
        // why sent(), which filters on the user's own name, never counts it.
        KiiObject message = KiiGroup.createByUri(android.net.Uri.parse(group)).bucket(MessengerClient.CHAT_ROOM).object();
        message.set("remarkerName", shop);
        message.set("stockId", stockId);
        message.set("messageBody", text);
        message.set("messageType", 0);
        message.save();
    }

    /**
     * Queries the app-wide chat-list bucket for objects whose remarkerName is the current user.
     * This gives the messages the user has sent, newest save state included.
     */
    private static List<KiiObject> sent() throws Exception {
        return Kii.bucket(MessengerClient.CHAT_LIST)
                .query(new KiiQuery(KiiClause.equals("remarkerName", KiiUser.getCurrentUser().getUsername()))).getResult();
    }

    /**
     * Signs in, seeds one unread chat for shop 9001 and stock S0001, and opens the inbox. It waits
     * for exactly one data row and more than two laid-out children, so the row view exists before
     * it is tapped. It returns once the chat screen shows the dealer's message.
     */
    private MessageFragment chatAboutTheCar() throws Exception {
        signIn();
        dealerWrites("9001", "S0001", 1, 0, "ご来店お待ちしております");
        ListView list = inbox();
        waitFor(() -> rows(list) == 1 && list.getChildCount() > 2);
        // Same two-second clock advance as click(), because performItemClick bypasses that helper.
        ShadowSystemClock.advanceBy(2, TimeUnit.SECONDS);
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> current() instanceof MessageFragment && chat().contains("ご来店お待ちしております"));
        return (MessageFragment) current();
    }

    /**
     * Returns the first posted notification whose title equals the given text, or null. Tests call
     * it repeatedly inside waitFor until the notification appears.
     */
    private static Notification notification(String title) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) return n;
        }
        return null;
    }

    /** The user leaves the app: it goes to the background. */
    private void leave() {
        // Only pauses and stops main, without destroying it. That is what lets tap() deliver a new
        // intent to the same activity on the splash path.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
    }

    /** Taps the notification: the screen it names opens (through the splash screen where the intent names it). */
    private void tap(Notification n) throws Exception {
        // Sends the notification's pending intent and reads the activity it started. If nothing
        // was started, next is null and the lookup below throws a NullPointerException.
        n.contentIntent.send();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (SplashActivity.class.getName().equals(next.getComponent().getClassName())) {
            // The splash screen is set up with the notification's intent, the intent it forwards
            // is captured, and the splash is torn down before main receives anything.
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, next).setup();
            next = shadowOf(splash.get()).getNextStartedActivity();
            splash.pause().stop().destroy();
            // CLEAR_TOP | SINGLE_TOP: the app's MainActivity in the background gets the intent and comes back
            android.app.Instrumentation in = InstrumentationRegistry.getInstrumentation();
            // The callbacks follow a stopped activity's return order: new intent, then restart,
            // start and resume. Without onNewIntent, main would resume on its old screen.
            in.callActivityOnNewIntent(main, next);
            in.callActivityOnRestart(main);
            in.callActivityOnStart(main);
            in.callActivityOnResume(main);
        } else {
            // Any other target gets a freshly built MainActivity, which replaces the shared main
            // field.
            main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        }
        idle();
    }

    @Test
    public void inboxListsTheChatsWithShops() throws Exception {
        signIn();
        // Shop 9001 has 2 remarks with 1 read, so this is the only unread chat and the footer
        // badge reads 1. The other two chats are fully read at 1 and 1.
        dealerWrites("9001", "S0001", 2, 1, "ご来店お待ちしております");
        dealerWrites("9002", "", 1, 1, "お問い合わせありがとうございます");
        dealerWrites("9001", "S9999", 1, 1, "ありがとうございました");   // a car no longer listed

        ListView list = inbox();
        waitFor(() -> rows(list) == 3);
        List<String> shown = rowTexts(list);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList(CAR, "ご来店お待ちしております",
                "カーセンター世田谷", "お問い合わせありがとうございます", "掲載終了")));
        // one unread chat about a car: the footer's badge
        assertEquals("1", ((android.widget.TextView) main.findViewById(R.id.message_badge)).getText().toString());
    }

    @Test
    public void chatSendsAQuestionTemplateAfterTheTermsAreAgreed() throws Exception {
        MessageFragment chat = chatAboutTheCar();
        View view = chat.getView();
        ExpandableListView questions = (ExpandableListView) view.findViewById(R.id.message_question_list);
        // Waits for both question groups to exist and for more than one child to be laid out, so
        // child view 1 is present to click.
        waitFor(() -> questions.getExpandableListAdapter().getGroupCount() == 2 && questions.getChildCount() > 1);

        // the first question of the first group, pasted after confirming
        ShadowSystemClock.advanceBy(2, TimeUnit.SECONDS);
        // Flat position 1 is the first question of the first group, just below that group's header
        // at position 0, as long as the first group is expanded.
        questions.performItemClick(questions.getChildAt(1), 1, 0);
        idle();
        // Confirming the dialog pastes the question into the input field.
        answer(DialogInterface.BUTTON_POSITIVE);
        EditText edit = (EditText) view.findViewById(R.id.message_edit);
        assertEquals("在庫はありますか？", edit.getText().toString());

        click(view.findViewById(R.id.message_send));
        answer(DialogInterface.BUTTON_POSITIVE); // terms of use and privacy policy, the first time only
        // The saved message must carry the chat's shop and stock, which tests that sending keeps
        // the chat's context.
        waitFor(() -> sent().size() == 1);
        KiiObject message = sent().get(0);
        assertEquals("在庫はありますか？", message.getString("messageBody"));
        assertEquals("9001", message.getString("partnerName"));
        assertEquals("S0001", message.getString("stockId"));
        // The input is cleared only after the send completes, so the test waits for it before
        // checking the chat list and the Repro MessageSend event.
        waitFor(() -> edit.getText().length() == 0);
        assertTrue(chat().contains("在庫はありますか？"));
        assertTrue(Repro.tracked.stream().anyMatch(p -> ReproEvent.MessageSend.getString().equals(p.first)));
    }

    @Test
    public void blankOrTooLongMessagesAreNotSent() throws Exception {
        View view = chatAboutTheCar().getView();
        EditText edit = (EditText) view.findViewById(R.id.message_edit);
        // A space, an ideographic space and a newline: the text holds only whitespace. The first
        // send attempt still brings up the terms dialog, which is accepted here.
        edit.setText(" 　\n");
        click(view.findViewById(R.id.message_send));
        answer(DialogInterface.BUTTON_POSITIVE); // terms
        StringBuilder longText = new StringBuilder();
        // 501 characters, one past the 500-character limit the alert text names.
        for (int i = 0; i < 501; i++) longText.append('あ');
        edit.setText(longText);
        click(view.findViewById(R.id.message_send));
        assertTrue(texts(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("500文字を超えるメッセージは"));
        // Gives any background save half a second to land before the test asserts that nothing was
        // sent.
        Thread.sleep(500);
        idle();
        assertTrue(sent().isEmpty());
    }

    @Test
    public void chatMenuBlocksAndUnblocksCallsAndAsksForAnEstimate() throws Exception {
        View view = chatAboutTheCar().getView();
        android.view.Menu menu = ((android.support.v7.widget.Toolbar) main.findViewById(R.id.tool_bar)).getMenu();
        // The first pass blocks the chat: the menu title changes to ブロック解除 and the input is
        // disabled. The second pass unblocks it: the title returns to ブロック and the input is
        // enabled again. The assertion expects the input to be enabled exactly when the title is
        // ブロック.
        for (String now : new String[]{"ブロック解除", "ブロック"}) {
            menu.performIdentifierAction(R.id.action_message_block, 0);
            waitFor(() -> now.equals(menu.findItem(R.id.action_message_block).getTitle().toString()));
            answer(DialogInterface.BUTTON_POSITIVE);
            assertEquals(now.equals("ブロック"), view.findViewById(R.id.message_edit).isEnabled());
        }

        // CALL_PHONE is granted first, so the call action goes straight to its confirmation dialog
        // and then starts an ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        menu.performIdentifierAction(R.id.action_message_call, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_CALL, shadowOf(main).getNextStartedActivity().getAction());

        menu.performIdentifierAction(R.id.action_message_estimate, 0);
        idle();
        Intent estimate = shadowOf(main).getNextStartedActivity();
        assertEquals(EstimateActivity.class.getName(), estimate.getComponent().getClassName());
    }

    @Test
    public void noticesTabShowsTheNoticePage() throws Exception {
        click(main.findViewById(R.id.mypage_tab_notice));
        waitFor(() -> current() instanceof NoticeFragment);
        // The WebView may sit anywhere in the notice layout, so it is found by searching the view
        // tree rather than by id.
        WebView web = find(current().getView(), WebView.class);
        assertEquals(AppConst.getNoticePageURL(), shadowOf(web).getLastLoadedUrl());
        assertTrue(Repro.tracked.stream().anyMatch(p -> ReproEvent.Info.getString().equals(p.first)));
    }

    /**
     * Depth-first search in pre-order, checking the view itself before its children. Returns the
     * first view of the given type, or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Builds the message data the way the push payload carries it and hands it straight to
     * onMessageReceived on a set-up service. The topic key is added only when topic is true.
     * idle() then lets any work the service posted run.
     */
    private static void push(String shop, String stockId, String text, boolean topic) {
        Bundle data = new Bundle();
        data.putString("remarkerName", shop);
        data.putString("stockId", stockId);
        data.putString("messageBody", text);
        if (topic) data.putString("topic", "chat");
        Robolectric.setupService(GoonetFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        idle();
    }

    @Test
    public void dealerMessagePushReloadsTheInboxOrNotifiesAndOpensTheMessages() throws Exception {
        signIn();
        ListView list = inbox();
        // in the foreground the open inbox reloads; no notification
        dealerWrites("9001", "S0001", 1, 0, "ご来店お待ちしております");
        // The foreground push uses topic true, and the background pushes below use false.
        push("9001", "S0001", "ご来店お待ちしております", true);
        waitFor(() -> rows(list) == 1);
        assertNull(notification("オートギャラリー東京"));

        // in the background: a notification named after the shop, opening the chat about the car
        leave();
        push("9001", "S0001", "お見積りをお送りしました", false);
        waitFor(() -> notification("オートギャラリー東京") != null);
        Notification n = notification("オートギャラリー東京");
        assertEquals("お見積りをお送りしました", n.extras.getString(Notification.EXTRA_TEXT));
        // The notification's channel must already be registered with the manager, or no
        // notification would appear on current Android versions.
        assertNotNull(((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotificationChannel(n.getChannelId()));
        tap(n);
        // the app comes back on the chat about the car, above the messages
        waitFor(() -> current() instanceof MessageFragment && chat().contains("ご来店お待ちしております"));
        // The chat opened from the notification carries the car id that stock S0001 maps to, and
        // the inbox stays in the back stack beneath it.
        assertEquals("700001", current().getArguments().getString("KEY_GOOCAR_ID"));
        assertTrue(BaseFragment.findFragment(main.getSupportFragmentManager(), MessageListFragment.class) != null);
    }

    @Test
    public void eachChatPushOpensItsOwnChat() throws Exception {
        signIn();
        leave();
        // Both pushes arrive while the app is in the background, so each posts its own
        // notification titled with its shop's name.
        push("9001", "S0001", "ご来店お待ちしております", false);
        waitFor(() -> notification("オートギャラリー東京") != null);
        push("9002", "S0002", "お問い合わせありがとうございます", false);
        waitFor(() -> notification("カーセンター世田谷") != null);
        // Tapping the second notification must open the 9002 chat, not the most recently opened
        // one, as the toolbar title shows.
        tap(notification("カーセンター世田谷"));
        // the chat about the shown notification's car, titled with its shop
        waitFor(() -> current() instanceof MessageFragment && texts(main.findViewById(R.id.tool_bar)).contains("カーセンター世田谷"));
    }

    /** A link opens the app through its splash screen. */
    private void open(String link) {
        // The link arrives as a VIEW intent on the splash screen. A new MainActivity is built from
        // the intent the splash forwards, and it replaces main. The previous main is left as it
        // was.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link))).setup();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        splash.pause().stop().destroy();
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
    }

    @Test
    public void searchLinkListsTheBrandsCars() throws Exception {
        open("goonetscheme://stocklist?brand_cd=1015");
        waitFor(() -> current() instanceof StockFragment && ((StockFragment) current()).mAdapter != null
                && ((StockFragment) current()).mAdapter.getItem(0) != null);
        StockFragment list = (StockFragment) current();
        java.util.Set<String> cars = new java.util.TreeSet<>();
        // The loop stops at the first null item, so the adapter must return null past its last car
        // rather than throw. The TreeSet sorts the ids, so the assertion does not depend on list
        // order.
        for (int i = 0; list.mAdapter.getItem(i) != null; i++) cars.add(list.mAdapter.getItem(i).getStockId());
        assertEquals("[S0007, S0010, S0018, S0026, S0029, S0037]", cars.toString());
    }

    /** The car list of the shop screen shown. */
    private StockFragment shopStocks() {
        // Returns the first StockFragment among the current screen's child fragments, or null
        // while the shop tabs are still being built.
        for (android.support.v4.app.Fragment f : current().getChildFragmentManager().getFragments()) {
            if (f instanceof StockFragment) return (StockFragment) f;
        }
        return null;
    }

    @Test
    public void shopLinkListsTheShopsCars() throws Exception {
        open("goonetscheme://stocklist?client_id=9006");
        waitFor(() -> current() instanceof ShopDetailTabFragment && shopStocks() != null && shopStocks().mAdapter != null
                && shopStocks().mAdapter.getItem(0) != null);
        StockFragment list = shopStocks();
        java.util.Set<String> cars = new java.util.TreeSet<>();
        for (int i = 0; list.mAdapter.getItem(i) != null; i++) cars.add(list.mAdapter.getItem(i).getStockId());
        assertEquals("[S0006, S0013, S0020, S0027, S0034]", cars.toString());
    }

    @Test
    public void carLinkOpensTheCarAndOneWithoutAnIdTheTop() throws Exception {
        open("goonetscheme://stockdetail?stock_id=S0002");
        waitFor(() -> current() instanceof StockDetailFragment && texts(current().getView()).toString().contains("67.5"));
        // A link with an empty stock_id falls back to the top screen instead of a car detail.
        open("goonetscheme://stockdetail?stock_id=");
        waitFor(() -> current() instanceof TopFragment);
    }

    @Test
    public void storageEventsAddAndDeleteWhileTheAppRuns() {
        Stock car = new Stock();
        car.setStockId("S0002");
        // Adds stock S0002 to the favorites store through the event bus. idle() lets the handler
        // run before the store is checked.
        StorageEvent.ADD.setStorageConfig(new FavoriteConfig()).object(car).send();
        idle();
        assertTrue(StorageRealm.with(new FavoriteConfig()).contains(StorageEvent.STOCK_PRIMARY_KEY, "S0002"));
        // a delete that names no key is dropped, not run on the whole store
        StorageEvent.DELETE.setStorageConfig(new FavoriteConfig()).value("S0002").send();
        idle();
        assertTrue(StorageRealm.with(new FavoriteConfig()).contains(StorageEvent.STOCK_PRIMARY_KEY, "S0002"));
        // A delete that names the primary-key field, even without a config or a value, removes
        // S0002, as the final assertion checks.
        StorageEvent.DELETE.setPrimaryKey(StorageEvent.STOCK_PRIMARY_KEY).send();
        idle();
        assertFalse(StorageRealm.with(new FavoriteConfig()).contains(StorageEvent.STOCK_PRIMARY_KEY, "S0002"));
    }

    @Test
    public void newCarAlarmNotifiesAndOpensTheNewArrivals() throws Exception {
        // Resets the new-car conditions to one default search condition, so the alarm has a
        // condition to check.
        RealmManager.NEW_CAR.deleteAll();
        RealmManager.NEW_CAR.add(new SearchConditionConverter().toConvert(SearchConditionHelper.create()));
        // the alarm set at the start fires
        ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ALARM_SERVICE));
        Intent alarm = null;
        // Picks the scheduled alarm whose saved intent has Type NEW_CAR. If there are several, the
        // last one found is used.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if ("NEW_CAR".equals(i.getStringExtra("Type"))) alarm = i;
        }
        assertNotNull(alarm);
        leave();
        // The alarm is delivered by calling the receiver directly while the app is in the
        // background.
        new NotificationReceiver().onReceive(RuntimeEnvironment.getApplication(), alarm);
        waitFor(() -> notificationWithText("新着") != null);
        tap(notificationWithText("新着"));
        waitFor(() -> current() instanceof MyPageFragment);
    }

    /**
     * Matches on a substring of the notification text, and skips notifications that have no text.
     */
    private static Notification notificationWithText(String part) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            String text = n.extras.getString(Notification.EXTRA_TEXT);
            if (text != null && text.contains(part)) return n;
        }
        return null;
    }

    @Test
    public void reproPushOpensItsLink() throws Exception {
        leave();
        Intent received = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("repro", "1").putExtra("rpr_title", "お知らせ更新")
                .putExtra("rpr_body", "新しいお知らせがあります").putExtra("rpr_url", "goonetscheme://notice");
        // The intent mimics a Repro push, marked by the repro extra and carrying the title, body
        // and link extras.
        new ReproFCMReceiver().onReceive(RuntimeEnvironment.getApplication(), received);
        // The notification is read without waiting, so the receiver must post it before onReceive
        // returns. Otherwise n is null and the assertion throws.
        Notification n = notification("お知らせ更新");
        assertEquals("新しいお知らせがあります", n.extras.getString(Notification.EXTRA_TEXT));
        tap(n);
        waitFor(() -> current() instanceof NoticeFragment);
    }

    @Test
    public void reproRichPushShowsItsPicture() throws Exception {
        leave();
        new ReproFCMReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("repro", "1").putExtra("rpr_title", "新着情報")
                .putExtra("rpr_picture", "{\"url\":\"" + api.host() + "/img/push.png\"}"));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        waitFor(() -> {
            System.gc(); // Picasso holds the target weakly
            ShadowSystemClock.advanceBy(1, TimeUnit.SECONDS); // its dispatcher delays each batch
            return shadowOf(nm).getAllNotifications().stream().anyMatch(n -> n.bigContentView != null);
        });
        Notification n = shadowOf(nm).getAllNotifications().stream().filter(x -> x.bigContentView != null).findFirst().get();
        // The big view is inflated into a throwaway parent so its text and image can be inspected.
        View big = n.bigContentView.apply(RuntimeEnvironment.getApplication(), new android.widget.FrameLayout(RuntimeEnvironment.getApplication()));
        assertTrue(texts(big).contains("新着情報"));
        android.graphics.drawable.Drawable picture = ((android.widget.ImageView) big.findViewById(R.id.notification_rich_image)).getDrawable();
        // The downloaded bitmap must reach the big view with the width of the served push.png, 8
        // pixels.
        assertEquals(8, ((android.graphics.drawable.BitmapDrawable) picture).getBitmap().getWidth());
    }
}
