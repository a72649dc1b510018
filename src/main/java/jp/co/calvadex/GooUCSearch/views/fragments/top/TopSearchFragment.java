/*
 * Runs the top search screen: it hooks the brand grid buttons to fragment transitions and, on each
 * resume or FETCH_FIREBASE_CONFIG event, reads an update JSON from Firebase Remote Config to
 * decide on an update prompt. The JSON becomes an UpdateAppInfo whose show and force flags come
 * from the device SDK level and the installed version code. showUpdateAppDialog then opens a
 * forced dialog or an optional dialog, or goes straight to the maintenance-server check.
 * mShownUpdateDialog tracks the displayed dialog so a later fetch dismisses the old one instead of
 * stacking another, and EventBus registration lasts from onStart to onStop.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.top;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.teldarel.framework.utilitys.LogUtil;
import com.teldarel.framework.utilitys.StringUtil;

import java.util.HashMap;
import java.util.List;

import jp.co.calvadex.GooUCSearch.MainActivity;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.config.AppConfig;
import jp.co.calvadex.GooUCSearch.enums.MessageEvent;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.enums.ReproProperty;
import jp.co.calvadex.GooUCSearch.firebase.remoteconfig.GFRKey;
import jp.co.calvadex.GooUCSearch.models.UpdateAppInfo;
import jp.co.calvadex.GooUCSearch.util.AppUtil;
import jp.co.calvadex.GooUCSearch.util.DateUtil;
import jp.co.calvadex.GooUCSearch.util.MaintenanceServerUtil;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.brand.BrandType;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.brand.CarsType;
import jp.co.calvadex.GooUCSearch.views.librarys.MyGlobalAlertDialog;
import jp.co.calvadex.GooUCSearch.views.librarys.SquareImageTextButton;
import jp.co.calvadex.GooUCSearch.views.librarys.SquareTextButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TopSearchFragment extends BaseFragment {

    private static final long TIME_CACHE_EXPIRATION_DEV = 60000L;
    /**
     * Age limit in milliseconds for the last fetch (43,200,000 ms is 12 hours); past it,
     * fetchFireBaseConfig passes 0 instead of this value.
     */
    private static final long TIME_CACHE_EXPIRATION_RELEASE = 43200000L;

    /**
     * Root of the brand grid; only its grandchildren receive the click listener. It is emptied and
     * cleared in onDestroyView.
     */
    private ViewGroup mBrandContaner;
    /**
     * Most recently built update dialog, replaced on every showUpdateAppDialog call that has
     * isShowUpdate set.
     */
    private MyGlobalAlertDialog mUpdateDialog;
    /**
     * Dialog currently on screen, set only through keepShownDialog and dismissed in onDestroyView.
     */
    private Dialog mShownUpdateDialog;

    public static TopSearchFragment newInstance() {
        Bundle args = new Bundle();
        TopSearchFragment fragment = new TopSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Chooses one of three outcomes: the forced dialog, the optional dialog, or no dialog plus the
     * maintenance check. The forced path never runs the maintenance check, and the optional path
     * runs it only when that dialog is dismissed.
     */
    private void showUpdateAppDialog(UpdateAppInfo appInfo) {
        // With the fragment detached, it returns without a dialog and without the maintenance
        // check.
        if (getContext() == null) {
            return;
        }

        if (appInfo.isShowUpdate()) {
            mUpdateDialog = MyGlobalAlertDialog.createDialog(getContext());
            mUpdateDialog.setTitle(appInfo.getDialogTitle());
            mUpdateDialog.setMessage(appInfo.getDialogMessage());

            if (appInfo.isForce()) {
                showForceUpdateDialog(mUpdateDialog);
            } else {
                final AppConfig appConfig = AppConfig.getInstance();
                long waitDay = DateUtil.getTimeRemaining(appConfig.getUpdateDialogWait());
                // Example: if isFirstUpdateDialog is true and getTimeRemaining returns 3, change
                // is true, so the optional dialog is skipped and the maintenance check runs
                // instead; a result of 7 or more shows the dialog.
                boolean change = appConfig.isFirstUpdateDialog() && waitDay < 7;
                if (!change) {
                    showNormalUpdateDialog(appConfig, mUpdateDialog);
                } else {
                    showDevDialog();
                    MaintenanceServerUtil.getInstance().checkMaintainServerFromTop(mActivity);
                }
            }
        } else {
            showDevDialog();
            MaintenanceServerUtil.getInstance().checkMaintainServerFromTop(mActivity);
        }
    }

    private void showDevDialog() {
    }

    /**
     * If a different dialog is still showing, it is dismissed before the new one is recorded. The
     * argument is returned unchanged so callers can chain on it, as showForceUpdateDialog does
     * with getButton.
     */
    private <T extends Dialog> T keepShownDialog(T dialog) {
        if (mShownUpdateDialog != null && mShownUpdateDialog != dialog && mShownUpdateDialog.isShowing()) {
            mShownUpdateDialog.dismiss();
        }
        mShownUpdateDialog = dialog;
        return dialog;
    }

    private void showNormalUpdateDialog(final AppConfig appConfig, MyGlobalAlertDialog dialog) {
        dialog.setPositiveButton(R.string.update_version_dialog_play_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openUpdateApp();
            }
        });
        dialog.setNegativeButton(R.string.update_version_dialog_cancel_button, null);
        // OnShow updates the AppConfig state that showUpdateAppDialog checks before offering the
        // optional dialog again.
        dialog.setOnShowListener(new MyGlobalAlertDialog.OnShowListener() {

            @Override
            public void OnShow() {
                appConfig.setFirstUpdateDialog();
                appConfig.setUpdateDialogWait();
            }

            @Override
            public void OnDismiss() {
                // getActivity is null once the fragment is detached, so the maintenance check
                // after dismissal runs only while the fragment is still hosted by MainActivity.
                if (getActivity() instanceof MainActivity) {
                    MaintenanceServerUtil.getInstance().checkMaintainServerFromTop(mActivity);
                }
            }
        });
        keepShownDialog(dialog.show());
    }

    private void showForceUpdateDialog(MyGlobalAlertDialog dialog) {
        // Together with the button listener set after show, this keeps the forced dialog on
        // screen: the back key cannot cancel it.
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.update_version_dialog_play_button, null);

        // The button exists only after show(). Its View click listener replaces the
        // DialogInterface one passed as null above, so a tap opens the store without the usual
        // auto-dismiss.
        keepShownDialog(dialog.show())
                .getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openUpdateApp();
                    }
                });
    }

    private void openUpdateApp() {
        String packageName = getContext().getPackageName();

        try {
            // Tries the market: scheme first; if no app handles it, startActivity throws
            // ActivityNotFoundException and the web Play Store URL is opened instead.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            LogUtil.d("market not fount -> open google play!");
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Chains fetch, then activate, then parse, then dialog. If the fetch fails, nothing further
     * happens: no dialog and no maintenance check.
     */
    public void fetchFireBaseConfig() {
        if (getActivity() == null) {
            return;
        }

        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        final Activity activity = getActivity();

        long fetchIntervalSec = TIME_CACHE_EXPIRATION_RELEASE;

        long currentTime = System.currentTimeMillis();
        long fetchTimeMillis = firebaseRemoteConfig.getInfo().getFetchTimeMillis();
        // Example: if the last fetch was 13 hours ago, the difference exceeds 43,200,000 and 0 is
        // passed, so cached values are not reused.
        if ((currentTime - fetchTimeMillis) > TIME_CACHE_EXPIRATION_RELEASE) {
            fetchIntervalSec = 0;
        }

        // Listeners tied to the activity are removed when it stops, so callbacks do not reach a
        // stopped screen.
        firebaseRemoteConfig.fetch(fetchIntervalSec).addOnCompleteListener(getActivity(), new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    firebaseRemoteConfig.activate().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(@NonNull Task<Boolean> activateTask) {
                            // The string is read whether or not activate reported new values; the
                            // Boolean result is ignored.
                            String jsonStr = firebaseRemoteConfig.getString(
                                    GFRKey.UpdateAppVersion.ANDROID_UPDATE_JSON.getKey()
                            );

                            UpdateAppInfo updateAppInfo = null;
                            // An empty string or malformed JSON leaves updateAppInfo null, which
                            // leads to the maintenance check.
                            if (!StringUtil.isEmpty(jsonStr)) {
                                try {
                                    JSONObject obj = new JSONObject(jsonStr);
                                    updateAppInfo = covertUpdateInfo(obj);
                                } catch (JSONException e) {
                                    LogUtil.d("error parser json object!");
                                }
                            }

                            if (updateAppInfo != null) {
                                showUpdateAppDialog(updateAppInfo);
                            } else {
                                showDevDialog();
                                MaintenanceServerUtil.getInstance().checkMaintainServerFromTop(mActivity);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Sets isShowUpdate only when the device SDK is strictly above the configured minimum and the
     * installed version code is below the latest one. Example: SDK 30, min 28, installed 100,
     * latest 105 gives true; SDK 28 with min 28 gives false.
     */
    private void isShowUpdate(UpdateAppInfo updateAppInfo) {
        int apiVersion = android.os.Build.VERSION.SDK_INT;
        int minApiVersion = updateAppInfo.getMinApiVersion();
        int appVersion = AppUtil.getAppVersionCode(getActivity());
        int lastestVersion = updateAppInfo.getLastestVersion();

        boolean showUpdate = false;
        if (apiVersion > minApiVersion && appVersion < lastestVersion) {
            showUpdate = true;
        }

        updateAppInfo.setShowUpdate(showUpdate);
    }

    /**
     * Marks the update as forced when the installed version code exactly equals any entry in the
     * comma-separated FORCE_UPDATE_VERSION_CODE list. Example: "101,103" with installed 103 gives
     * true.
     */
    private void isForceUpdate(UpdateAppInfo updateAppInfo) {
        int appVersion = AppUtil.getAppVersionCode(getActivity());
        List<String> forceVersions = StringUtil.csvToList(updateAppInfo.getForceUpdateVersions());
        boolean force = false;
        for (String v : forceVersions) {
            if (appVersion == Integer.parseInt(v)) {
                force = true;
                break;
            }
        }

        updateAppInfo.setForce(force);
    }

    /**
     * Keys that are absent leave the UpdateAppInfo setters uncalled, so those fields keep whatever
     * values a new UpdateAppInfo holds.
     */
    private UpdateAppInfo covertUpdateInfo(JSONObject obj) {
        UpdateAppInfo updateAppInfo = new UpdateAppInfo();
        if (obj.has("MIN_ANDROID_VERSION")) {
            updateAppInfo.setMinApiVersion(obj.optInt("MIN_ANDROID_VERSION"));
        }
        if (obj.has("LASTEST_VERSION_CODE")) {
            updateAppInfo.setLastestVersion(obj.optInt("LASTEST_VERSION_CODE"));
        }
        if (obj.has("FORCE_UPDATE_VERSION_CODE")) {
            updateAppInfo.setForceUpdateVersions(obj.optString("FORCE_UPDATE_VERSION_CODE"));
        }

        // These must run before the title and message are chosen, because isForce decides which
        // key pair is read.
        isShowUpdate(updateAppInfo);
        isForceUpdate(updateAppInfo);

        // Title and message stay empty when the chosen key pair is missing from the JSON.
        String title = "";
        String message = "";
        if (updateAppInfo.isForce()) {
            if (obj.has("FORCE_UPDATE_DIALOG_TITLE")) {
                title = obj.optString("FORCE_UPDATE_DIALOG_TITLE");
            }

            if (obj.has("FORCE_UPDATE_DIALOG_MESSAGE")) {
                message = obj.optString("FORCE_UPDATE_DIALOG_MESSAGE");
            }
        } else {
            if (obj.has("UPDATE_DIALOG_TITLE")) {
                title = obj.optString("UPDATE_DIALOG_TITLE");
            }

            if (obj.has("UPDATE_DIALOG_MESSAGE")) {
                message = obj.optString("UPDATE_DIALOG_MESSAGE");
            }
        }

        updateAppInfo.setDialogTitle(title);
        updateAppInfo.setDialogMessage(message);

        return updateAppInfo;
    }

    /***********************************************************************************************
     * Lifecycle method
     **********************************************************************************************/

    @Override
    public void onStart() {
        super.onStart();

        // The guard avoids registering twice if onStart repeats while already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fetch runs on every resume, so returning to this screen can bring up the update dialog
        // again.
        fetchFireBaseConfig();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Other events on the bus are ignored; this one starts the same fetch as onResume.
        if (event.getType() == MessageEvent.MessageEventType.FETCH_FIREBASE_CONFIG) {
            fetchFireBaseConfig();
        }
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_top_narrow, container, false);

        // One shared listener routes each click by button class: image buttons open a brand
        // search, and text buttons open the domestic or imported list according to an integer
        // resource type.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view instanceof SquareImageTextButton) {
                    SquareImageTextButton textButton = (SquareImageTextButton) view;
                    transitBrandSearch(
                            textButton.getTextString(),
                            textButton.getParamKey()
                    );
                } else if (view instanceof SquareTextButton) {
                    SquareTextButton textButton = (SquareTextButton) view;
                    if (textButton.getType() == getResources().getInteger(R.integer.top_search_japan)) {
                        transitJapanCarSearch();
                    } else if (textButton.getType() == getResources().getInteger(R.integer.top_search_world)) {
                        transitWorldCarSearch();
                    }
                }
            }
        };

        mBrandContaner = (ViewGroup) rootView.findViewById(R.id.top_narrow_brand);
        setChildViewClickEvent(mBrandContaner, listener);

        return rootView;
    }

    /**
     * Walks exactly two levels: direct children that are ViewGroups have their own direct children
     * wired. Other direct children and deeper descendants get no listener.
     */
    private void setChildViewClickEvent(ViewGroup container, View.OnClickListener listener) {
        for (int parentIndex = 0; parentIndex < container.getChildCount(); parentIndex++) {
            if (container.getChildAt(parentIndex) instanceof ViewGroup) {
                ViewGroup parentView = (ViewGroup) container.getChildAt(parentIndex);
                for (int childIndex = 0; childIndex < parentView.getChildCount(); childIndex++) {
                    parentView.getChildAt(childIndex).setOnClickListener(listener);
                }
            }
        }
    }

    private void transitBrandSearch(String textString, String paramKey) {
        // OneClickUtil.isClickEvent gates every transition, so rapid repeat taps do not start
        // several transactions.
        if (!OneClickUtil.isClickEvent()) {
            return;
        }
        HashMap<String, Object> properties = new HashMap<>();
        properties.put(ReproProperty.Brand.getString(), textString);
        ReproUtil.trackProperty(ReproEvent.TopMaker, properties);

        // paramKey must hold at least two comma-separated parts, and only the second is passed on.
        // Example: "x,y" passes "y".
        String[] keysArray = paramKey.split(",");

        Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                .cars(CarsType.DIRECT_BRAND,
                        textString,
                        keysArray[1])
                .currentFragment(getCurrentFragment(mActivity.getSupportFragmentManager()))
                .commit();
    }

    private void transitJapanCarSearch() {
        // 連続タップ防止用
        if (!OneClickUtil.isClickEvent()) {
            return;
        }

        ReproUtil.track(ReproEvent.TopDomesticAuto);
        Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                .brand(BrandType.JAPAN)
                .currentFragment(getCurrentFragment(mActivity.getSupportFragmentManager()))
                .commit();
    }

    private void transitWorldCarSearch() {
        if (!OneClickUtil.isClickEvent()) {
            return;
        }

        ReproUtil.track(ReproEvent.TopImported);
        Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                .brand(BrandType.WORLD)
                .currentFragment(getCurrentFragment(mActivity.getSupportFragmentManager()))
                .commit();
    }

    @Override
    public void onDestroyView() {
        // Clearing the grid and dropping the dialog references here keeps them from outliving the
        // view.
        if (mBrandContaner != null) {
            mBrandContaner.removeAllViews();
            mBrandContaner = null;
        }
        if (mUpdateDialog != null) {
            mUpdateDialog = null;
        }
        if (mShownUpdateDialog != null) {
            // The dismiss listener is removed first so this teardown dismissal does not trigger
            // it.
            mShownUpdateDialog.setOnDismissListener(null);
            mShownUpdateDialog.dismiss();
            mShownUpdateDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onCurrentFragment() {

    }
}
