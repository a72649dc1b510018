/*
 * Asks a server whether maintenance is under way and, if it is, shows a blocking dialog over the
 * given activity. One shared instance holds the in-flight flag and the current dialog. Both entry
 * points close any earlier dialog and then go through callApi, which sends one GET request at a
 * time. The response reaches a ConnectionObserver, is parsed into a MaintenanceModel and is passed
 * to the main thread. There showMaintenanceDialog checks the time window and app state before it
 * builds and sizes the dialog.
 */
package jp.co.calvadex.GooUCSearch.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.teldarel.framework.utilitys.LogUtil;
import com.teldarel.framework.utilitys.ObjectUtil;
import com.teldarel.framework.utilitys.StringUtil;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.ApplicationLifecycleHandler;
import jp.co.calvadex.GooUCSearch.MainActivity;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.MaintenanceModel;
import jp.co.calvadex.GooUCSearch.old.network.BaseConnector;
import jp.co.calvadex.GooUCSearch.old.network.ConnectionObserver;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.top.TopFragment;

import okhttp3.Request;

import org.json.JSONObject;

public class MaintenanceServerUtil {

    /**
     * Tag used both to register the observer and to send the request, which ties the response to
     * that observer.
     */
    private static final String MAINTENANCE_KEY = "maintenance_info";

    /**
     * Created lazily in getInstance without any locking.
     */
    @SuppressLint("StaticFieldLeak")
    private static MaintenanceServerUtil mMaintenanceServerUtil;
    /**
     * Set when a request is sent and cleared in its success or error callback; callApi drops calls
     * while it is true.
     */
    boolean mConnecting;

    /**
     * Content view of mMaintenanceDialog, kept so that its title and message views can be filled
     * on each show.
     */
    private View dialogView;
    private AlertDialog mMaintenanceDialog;

    public static MaintenanceServerUtil getInstance() {
        if (mMaintenanceServerUtil == null) {
            mMaintenanceServerUtil = new MaintenanceServerUtil();
        }
        return mMaintenanceServerUtil;
    }

    public void checkMaintainServer(@Nullable Activity activity) {
        if (activity == null) {
            return;
        }
        // 前回表示したダイアログは一旦閉じておく
        dismissDialog();
        // ユーザーが見ているのがトップ画面かを確認
        if (activity instanceof MainActivity) {
            // The API is skipped only when some back-stack entry is named after TopFragment and
            // the fragment shown now is also TopFragment. In every other case callApi runs,
            // including callers that are not MainActivity and an empty back stack.
            FragmentManager fm = ((MainActivity) activity).getSupportFragmentManager();
            String currentFragmentName = ObjectUtil.name(BaseFragment.getCurrentFragment(fm));
            String topFragmentName = ObjectUtil.name(TopFragment.class);
            // Walks entries from newest to oldest and passes over null entries and entries with
            // other names.
            for (int i = fm.getBackStackEntryCount() - 1; i >= 0; --i) {
                FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);
                if (entry == null) {
                    continue;
                }
                if (!topFragmentName.equals(entry.getName())) {
                    continue;
                }
                if (topFragmentName.equals(currentFragmentName)) {
                    return;
                }
            }
        }
        callApi(activity);
    }


    /**
     * トップページから遷移して表示されるページから呼び出される場合
     *
     * @param activity
     */
    public void checkMaintainServerFromTop(Activity activity) {
        // Unlike checkMaintainServer, this makes no fragment check before callApi.
        if (activity == null) {
            return;
        }
        // 前回表示したダイアログは一旦閉じておく
        dismissDialog();
        // APIを呼んで表示する
        callApi(activity);
    }

    /**
     * ダイアログを閉じる
     */
    private void dismissDialog() {
        // Dismisses only if the dialog is showing, then drops the reference so the next
        // showMaintenanceDialog builds a new dialog and view.
        if (mMaintenanceDialog != null) {
            if (mMaintenanceDialog.isShowing()) {
                mMaintenanceDialog.dismiss();
            }
            mMaintenanceDialog = null;
        }
    }

    private void callApi(Activity activity) {
        // A call made while a request is pending returns without sending, so at most one
        // maintenance request is in flight.
        if (mConnecting) {
            return;
        }
        mConnecting = true;
        ConnectionObserver observer = new ConnectionObserver() {
            @Override
            public void onSuccessResponse(String tag, String response, Request request) {
                // The observer is removed on both the success and error paths so it is not kept
                // for later responses under the same tag.
                BaseConnector.getInstance()
                        .deleteObserver(tag);
                mConnecting = false;
                try {
                    // A JSON or model error is caught and logged and no dialog is shown;
                    // mConnecting has already been cleared.
                    MaintenanceModel model = new MaintenanceModel(new JSONObject(response));
                    // The dialog is built on the main looper, whatever thread delivers the
                    // response.
                    new Handler(Looper.getMainLooper())
                            .post(() -> {
                                showMaintenanceDialog(activity, model);
                            });
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
            }

            @Override
            public void onErrorResponse(String tag, Request request, Exception exception) {
                BaseConnector.getInstance().deleteObserver(tag);
                mConnecting = false;
            }
        };
        BaseConnector connector = BaseConnector.getInstance();
        connector.addObserver(MAINTENANCE_KEY, observer);
        // The observer is registered under the same tag before the request is sent.
        connector.doRequestGetConnection(MAINTENANCE_KEY, AppConst.getMaintenanceURL(), null);
    }

    /**
     * Maintenance情報の開始時間・終了時間からメンテナンス中か否か判定する
     *
     * @param info
     * @return
     */
    private boolean isServerMaintenance(MaintenanceModel info) {
        String startTime = info.getStartTime();
        String endTime = info.getEndTime();
        boolean isMaintenance = false;
        // Maintenance needs at least one of the two times; if both are empty the result is false.
        if (!StringUtil.isEmpty(startTime) || !StringUtil.isEmpty(endTime)) {
            isMaintenance = true;
        }
        if (isMaintenance) {
            // The window is then narrowed: a start still in the future or an end already past
            // clears the flag. With start 10:00 and end 12:00, now 11:00 gives true and now 13:00
            // gives false; with only an end time that is still ahead, the result is true.
            long currentTime = System.currentTimeMillis();
            if (!StringUtil.isEmpty(startTime) &&
                    DateTimeUtil.toLongTime(startTime) > currentTime) {
                isMaintenance = false;
            }
            if (!StringUtil.isEmpty(endTime) &&
                    DateTimeUtil.toLongTime(endTime) < currentTime) {
                isMaintenance = false;
            }
        }
        return isMaintenance;
    }

    /**
     * メンテナンスダイアログ表示
     *
     * @param activity
     */
    @SuppressLint("InflateParams")
    final void showMaintenanceDialog(Activity activity, MaintenanceModel info) {
        // The dialog is shown only when the app is in the foreground, the activity is non-null and
        // not finishing, and the maintenance window is current.
        boolean maintenance = isServerMaintenance(info);

        // アプリがフォアグラウンドで、Activityが有効かつメンテナンス中の場合のみ表示する
        if (!ApplicationLifecycleHandler.isForeground()
                || activity == null || activity.isFinishing()
                || !maintenance) {
            return;
        }
        // dismissDialog clears the reference before each check, so in practice every check builds
        // a new non-cancelable dialog here.
        if (mMaintenanceDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            dialogView = inflater.inflate(R.layout.maintenance_dialog, null, false);

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            mMaintenanceDialog = dialogBuilder.create();
            // DialogにCustomAlertDialogViewを紐付け
            mMaintenanceDialog.setView(dialogView);
            // Back機能無効
            mMaintenanceDialog.setCancelable(false);
        }
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView tvMessage = (TextView) dialogView.findViewById(R.id.tv_message);
        // An empty server title or message falls back to the string resources.
        if (StringUtil.isEmpty(info.getDialogTitle())) {
            tvTitle.setText(R.string.maintenance_dialog_title);
        } else {
            tvTitle.setText(info.getDialogTitle());
        }
        if (StringUtil.isEmpty(info.getDialogMessage())) {
            tvMessage.setText(R.string.maintenance_dialog_message);
        } else {
            tvMessage.setText(info.getDialogMessage());
        }

        // ダイアログ表示
        mMaintenanceDialog.show();

        // On API levels above 22 the width is set to 95% of the display after show(). A
        // 1080-pixel-wide display gives (int)(1080 × 0.95) = 1026; older levels keep the default
        // width.
        if (Build.VERSION.SDK_INT > 22) {
            //ダイアログのwidthを画面の95%にするための分岐
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(mMaintenanceDialog.getWindow().getAttributes());
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            params.width = (int) (size.x * 0.95f);
            mMaintenanceDialog.getWindow().setAttributes(params);
        }
    }
}
