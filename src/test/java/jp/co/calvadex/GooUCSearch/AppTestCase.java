package jp.co.calvadex.GooUCSearch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jp.co.calvadex.GooUCSearch.old.viewcontroller.dmp.DMPWebViewFragment;
import jp.co.calvadex.GooUCSearch.util.CcidManager;
import jp.co.calvadex.GooUCSearch.util.MaintenanceServerUtil;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.util.SharedConfig;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model.StockListRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import stubs.api.ApiStandIn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android starts it (the manifest's Application, the launcher activity handing over to MainActivity)
 * against the API stand-in on 127.0.0.1, at the port of the goo.host setting (pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static ApiStandIn api;
    protected MainActivity main;
    /** The page the DMP screen loaded at this start, null when the start did not show it. */
    protected String dmpPageUrl;

    @Before
    public void startApp() throws Exception {
        if (api == null) {
            api = ApiStandIn.start(URI.create(System.getProperty("goo.host")).getPort());
        }
        // a new process has a new event bus and maintenance check (the old ones may still wait on a message the looper
        // reset dropped) and no last click time (the test clock restarts each test)
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(MaintenanceServerUtil.class, "mMaintenanceServerUtil", null);
        ReflectionHelpers.setStaticField(OneClickUtil.class, "mOldClickTime", 0L);
        CcidManager.mInstance = null;
        for (SharedConfig config : SharedConfig.values()) {   // the enum keeps the store of the first test's application
            ReflectionHelpers.setField(config, "mPreferences", RuntimeEnvironment.getApplication()
                    .getSharedPreferences(ReflectionHelpers.<String>getField(config, "mPrefName"), Context.MODE_PRIVATE));
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        org.robolectric.android.controller.ActivityController<SplashActivity> splashController =
                Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent next = shadowOf(splashController.get()).getNextStartedActivity();
        // it finished itself: Android takes it down (so the app counts one started activity)
        splashController.pause().stop().destroy();
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        // a first start shows the DMP page once: the user goes back from it to the top screen
        dmpPageUrl = null;
        if (current() instanceof DMPWebViewFragment) {
            dmpPageUrl = shadowOf((WebView) current().getView().findViewById(R.id.dmp_web_view)).getLastLoadedUrl();
            // the page's maintenance check is answered while the user reads it (later checks would be dropped till then)
            waitFor(() -> !ReflectionHelpers.<Boolean>getField(MaintenanceServerUtil.getInstance(), "mConnecting"));
            main.onBackPressed();
            idle();
        }
        // the top screen's own maintenance check (after its remote config is activated) is answered before the test
        waitFor(() -> !ReflectionHelpers.<Boolean>getField(MaintenanceServerUtil.getInstance(), "mConnecting"));
    }

    /**
     * Lets the work still under way (answers, images, preference writes) end before the test does: all loopers idle
     * for 200 ms, 3 s at most. Work that ran on into the next test's set-up would find no application there.
     */
    @After
    public void letWorkEnd() throws Exception {
        long end = System.currentTimeMillis() + 3000, quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 200 && System.currentTimeMillis() < end) {
            idle();
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (!shadowOf(looper).isIdle()) quietSince = System.currentTimeMillis();
            }
            Thread.sleep(5);
        }
    }

    /** Runs the main looper until the condition holds (answers arrive from other threads), for 15 s at most. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** The screen the user sees. */
    protected Fragment current() {
        return BaseFragment.getCurrentFragment(main.getSupportFragmentManager());
    }

    /** Taps a button of the last dialog shown. */
    protected static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the frames of about 100 ms run (scrolls, animations). */
    protected static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The row of a list that shows the text, scrolled into view. */
    protected static View row(ViewGroup list, String text) {
        int count = list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount() : ((ListView) list).getCount();
        for (int i = 0; ; i++) {
            for (int c = 0; c < list.getChildCount(); c++) {
                if (texts(list.getChildAt(c)).contains(text)) return list.getChildAt(c);
            }
            if (i >= count) throw new AssertionError("no row " + text);
            if (list instanceof RecyclerView) ((RecyclerView) list).scrollToPosition(i);
            else ((ListView) list).setSelection(i);
            frames();
        }
    }

    /** The index of the car's row in a results list, paged on as far as needed (the list loads a page at its end). */
    protected static int carIndex(AbsListView list, String stockId) throws Exception {
        int i = 0;
        while (car(list, i) == null || !car(list, i).getStockId().equals(stockId)) {
            if (++i == cars(list)) {
                int before = cars(list);
                list.setSelection(before - 1);
                waitFor(() -> cars(list) > before);
            }
        }
        return i;
    }

    /** The car's row of a results list, scrolled into view. */
    protected static View carRow(AbsListView list, String stockId) throws Exception {
        int i = carIndex(list, stockId);
        list.setSelection(i);
        idle();
        waitFor(() -> list.getChildAt(i - list.getFirstVisiblePosition()) != null);
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    protected static int cars(AbsListView list) {
        int n = 0;
        for (int i = 0; i < list.getCount(); i++) n += car(list, i) != null ? 1 : 0;
        return n;
    }

    protected static StockListRowViewModel car(AbsListView list, int i) {
        return (StockListRowViewModel) list.getAdapter().getItem(i);
    }

    /** The texts a person sees in the view tree, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
