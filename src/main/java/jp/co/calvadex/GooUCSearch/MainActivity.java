/*
 * Hosts the app's screens in one activity whose back stack starts with the top screen. A fresh
 * onCreate adds four handle fragments without a container, counts a use for the rate dialog,
 * starts loading the dialog's settings and marks the launch intent as pending. onResume then
 * routes that intent, or one from onNewIntent, through handleIntent, which adds the top screen if
 * none appeared. Back presses close the drawer, finish at the bottom entry, or pop the stack. The
 * QR reader's result and the camera permission answer are forwarded, and EventBus events plus
 * ConnectorInterface results drive the estimate banner.
 */
package jp.co.calvadex.GooUCSearch;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.ObjectUtil;

import jp.co.calvadex.GooUCSearch.eventbus.EstimateLeaderViewEvent;
import jp.co.calvadex.GooUCSearch.main.BaseActivity;
import jp.co.calvadex.GooUCSearch.main.FooterHandleFragment;
import jp.co.calvadex.GooUCSearch.main.GooFirebaseHandler;
import jp.co.calvadex.GooUCSearch.main.NavigationHandlFragment;
import jp.co.calvadex.GooUCSearch.main.StorageHandleFrgament;
import jp.co.calvadex.GooUCSearch.main.ToolbarHandleFragment;
import jp.co.calvadex.GooUCSearch.old.controller.RateDialogDataController;
import jp.co.calvadex.GooUCSearch.old.model.RateDialogData;
import jp.co.calvadex.GooUCSearch.old.network.ConnectionObserver;
import jp.co.calvadex.GooUCSearch.old.util.AppRateDialogHelper;
import jp.co.calvadex.GooUCSearch.util.CcidManager;
import jp.co.calvadex.GooUCSearch.util.EstimateHelper;
import jp.co.calvadex.GooUCSearch.util.IntentSchemeUtil;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.EstimateLeaderView;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;
import jp.co.calvadex.GooUCSearch.views.fragments.line.LineWebViewFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.notice.NoticeFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.top.TopFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.top.TopType;
import jp.co.calvadex.GooUCSearch.views.librarys.AppRateDialog;

import okhttp3.Request;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 *   @brief : アプリの画面を載せるアクティビティ
 *   ツールバー・ドロワー・フッターは main/ の HandleFragment が受け持ち、画面は R.id.fragment_container に積む。
 *   一番下（バックスタックの先頭）はトップ画面。
 *
 */
public class MainActivity extends BaseActivity implements ConnectorInterface {

    /** NavigationHandlFragment が QR 読み取りを開くときのリクエストコード */
    private static final int REQUEST_QR_READER = 3030;
    /** NavigationHandlFragment がカメラ権限を求めるときのリクエストコード */
    private static final int REQUEST_CAMERA_PERMISSION = 0;

    /**
     * The banner view is looked up once in onCreate, then used by the EventBus handler and the
     * connector callbacks.
     */
    private EstimateLeaderView mEstimateLeaderView;
    /** 次の onResume で intent（ディープリンク・通知）を処理する */
    private boolean mIsIntentPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);

        mEstimateLeaderView = (EstimateLeaderView) findViewById(R.id.estimate_leader_view);
        mEstimateLeaderView.setCloseEstimateLeaderListener(new EstimateLeaderView.OnClickEstimateLeaderListener() {
            @Override
            public void onClick() {
                EstimateHelper.transitRecentEstimate(MainActivity.this);
            }

            @Override
            public void onClose() {
                // 閉じたら次の見積り開始まで出さない
                EstimateHelper.saveShowTopLeaderFlag(false);
                hideEstimateLeader();
            }
        });

        // 各 HandleFragment は再生成時には FragmentManager が戻すので、初回だけ追加する
        if (savedInstanceState == null) {
            // add(fragment, tag) gives each fragment a tag but no container and no back-stack
            // entry, so getBackStackEntryCount in onBackPressed counts screens only; commitNow
            // attaches them before onCreate returns.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(new ToolbarHandleFragment(), ObjectUtil.name(ToolbarHandleFragment.class));
            transaction.add(new NavigationHandlFragment(), ObjectUtil.name(NavigationHandlFragment.class));
            transaction.add(new FooterHandleFragment(), ObjectUtil.name(FooterHandleFragment.class));
            transaction.add(new StorageHandleFrgament(), ObjectUtil.name(StorageHandleFrgament.class));
            transaction.commitNow();

            // Set only on a fresh start; after recreation the field is false again, so the
            // restored screen stack is kept and the launch intent is not routed twice.
            mIsIntentPending = true;
            // A rotation or other recreation skips this branch, so it does not count as a use;
            // getVersionCode may pass 0 here.
            AppRateDialog.incrementUseCount(this, getVersionCode());
            showRateDialogIfNeeded();
        }
        // These two calls run on every creation, recreation included.
        GooFirebaseHandler.create(this);
        ReproUtil.init(this);
        // 同期・予約が使う端末の cc_id とお気に入りセッション ID を、無ければ取得しておく
        CcidManager.getInstance(getApplicationContext()).getCCid(new CcidManager.CcidRequestListener() {
            // Both callbacks are empty, so neither success nor error changes anything in this
            // activity.
            @Override
            public void success(String url, String response, Request request, String ccid, String fav_sid, long timestamp) {
            }

            @Override
            public void error(String url, Request request, Exception exception) {
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() in onResume return this new intent instead of the one that
        // launched the activity.
        setIntent(intent);
        mIsIntentPending = true;
    }

    /**
     * The intent is handled here, after onStart, so that the handle fragments already listen to
     * the events the first screen posts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mIsIntentPending) {
            // The flag is cleared before handling, so a later pause and resume does not route the
            // same intent again.
            mIsIntentPending = false;
            handleIntent(getIntent());
        }
    }

    private void handleIntent(Intent intent) {
        FragmentManager fm = getSupportFragmentManager();
        IntentSchemeUtil.startIntentScheme(this, intent);
        // Runs any transaction that startIntentScheme committed, so the findFragment check below
        // sees a top screen it just added instead of adding a second one.
        fm.executePendingTransactions();
        // 通常起動、または intent がトップ画面を開かなかったとき。DMP ページは TopFragment が初回だけ開く
        if (BaseFragment.findFragment(fm, TopFragment.class) == null) {
            Transit.with(fm, R.id.fragment_container).top(TopType.DMP).commit();
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first and closes without touching the screen stack.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        // トップ画面（先頭のエントリ）では閉じる
        if (fm.getBackStackEntryCount() <= 1) {
            // With only the top screen on the stack (count 1), popping would leave the container
            // empty, so the activity finishes instead; a count of 0 is treated the same way.
            finish();
            return;
        }
        Fragment current = BaseFragment.getCurrentFragment(fm);
        // These two fragments receive the back press and decide for themselves what to do; any
        // other screen is popped here.
        if (current instanceof LineWebViewFragment) {
            ((LineWebViewFragment) current).onBackPress();
        } else if (current instanceof NoticeFragment) {
            ((NoticeFragment) current).onBackPress();
        } else {
            // popBackStack is asynchronous, so the entry is removed the next time the
            // FragmentManager runs its pending transactions.
            fm.popBackStack();
        }
    }

    /**
     * The QR reader returns the read code as the result's data: the app's own schemes are opened
     * like a deep link, web pages in the web view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The mask keeps the low 16 bits, because the support FragmentActivity adds a fragment
        // index in the upper bits when a fragment starts the activity for a result; e.g. 3030 from
        // the first fragment arrives as (1 << 16) + 3030 and still matches.
        if ((requestCode & 0xffff) == REQUEST_QR_READER && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // A missing scheme becomes "", so the comparisons below need no null check; any scheme
            // other than the two app schemes, http and https is ignored.
            String scheme = uri.getScheme() == null ? "" : uri.getScheme();
            FragmentManager fm = getSupportFragmentManager();
            if (scheme.equals(IntentSchemeUtil.SCHEME_GOO_NET) || scheme.equals(IntentSchemeUtil.SCHEME_GOO_NETS)) {
                // The URI is wrapped in an ACTION_VIEW intent so it takes the same route as a deep
                // link.
                IntentSchemeUtil.startIntentScheme(this, new Intent(Intent.ACTION_VIEW, uri));
            } else if (scheme.equals("http") || scheme.equals("https")) {
                // Opens the page in the web view on top of the current screen.
                Transit.with(fm, R.id.fragment_container)
                        .currentFragment(BaseFragment.getCurrentFragment(fm))
                        .webView(uri.toString())
                        .commit();
            }
        }
        // super runs for every result, after the QR handling, so the support library can still
        // deliver results to the fragments that started them.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The camera permission is asked for through this activity, so its answer is passed on to the
     * drawer that asked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this request code is forwarded, and the answer is dropped if the drawer fragment is
        // not found.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            Fragment navigation = BaseFragment.findFragment(getSupportFragmentManager(), NavigationHandlFragment.class);
            if (navigation != null) {
                navigation.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    //===============================================================
    // 見積り再開バナー
    //===============================================================

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEstimateLeaderViewEvent(EstimateLeaderViewEvent event) {
        // The event is stored on the view before either branch runs.
        mEstimateLeaderView.setViewEvent(event);
        // Only LEADER_VIEW_SHOW can leave the banner visible; any other event hides it.
        if (event == EstimateLeaderViewEvent.LEADER_VIEW_SHOW) {
            // 表示するデータが無ければ隠す。あれば在庫の取得後に表示される
            if (!mEstimateLeaderView.displayIfNecessary(this)) {
                hideEstimateLeader();
            }
        } else {
            hideEstimateLeader();
        }
    }

    private void hideEstimateLeader() {
        // Stores HIDE as well as setting GONE, so the view's stored event matches what is on
        // screen even when the close button caused the hide.
        mEstimateLeaderView.setViewEvent(EstimateLeaderViewEvent.LEADER_VIEW_HIDE);
        mEstimateLeaderView.setVisibility(android.view.View.GONE);
    }

    @Override
    public void onSuccess(Success success) {
        // Results are passed straight to the banner; for a failure, the Failure object is not
        // passed on.
        mEstimateLeaderView.onSuccess(success);
    }

    @Override
    public void onFailure(Failure failure) {
        mEstimateLeaderView.onFailure();
    }

    /**
     * 評価ダイアログの文言と表示条件はウェブ（JSON_REVIEW）から取得し、表示するかは AppRateDialog が決める
     */
    private void showRateDialogIfNeeded() {
        // Called only on a fresh start. The settings come from the controller's stored data rather
        // than from the response string, and an error response leaves the dialog unshown.
        RateDialogDataController.getInstance().execute(new ConnectionObserver() {
            @Override
            public void onSuccessResponse(String tag, String response, Request request) {
                RateDialogData data = RateDialogDataController.getInstance().getData();
                AppRateDialog.Settings settings = new AppRateDialog.Settings()
                        .setDialogTitle(data.getTitle()).setDialogMessage(data.getMessage())
                        .setDialogButtonRate(data.getRate()).setDialogButtonDecline(data.getDecline())
                        .setDialogButtonLater(data.getLater())
                        .setDaysUntilPrompt(data.getDaysUntilPrompt()).setUsesUntilPrompt(data.getUsesUntilPrompt())
                        .setTimeBeforeReminding(data.getTimeBeforeReminding())
                        .setSignificantEventsUntilPrompt(data.getSignificantEventsUntilPrompt())
                        .setListenerRate(AppRateDialogHelper.onRatePressed())
                        .setListenerLater(AppRateDialogHelper.onLaterPressed())
                        .setListenerCancel(AppRateDialogHelper.onCancelPressed());
                AppRateDialog dialog = new AppRateDialog();
                dialog.init(MainActivity.this, settings);
                dialog.showRateDialogIfNeeded(MainActivity.this, getSupportFragmentManager());
            }

            @Override
            public void onErrorResponse(String tag, Request request, Exception error) {
            }
        });
    }

    private int getVersionCode() {
        try {
            // Returns this package's versionCode; if the lookup fails, 0 is returned and that
            // value goes to incrementUseCount.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
