/*
 * Settings screen for cache size, favorite-list display style, notification switches, version and
 * support-ID dialogs, a sync-with-web action and links to other screens. onCreate starts a
 * background purge of the image cache down to the stored size limit. onCreateView then fills the
 * cache, display-style and notification sections from AppConfig and routes the buttons to onClick,
 * which switches on the view id. Each control writes its new value straight back to AppConfig as
 * it changes, so there is no separate save step. mCacheDir is set in onCreate and reused by the
 * size display and the clear button.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.config;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.config.AppConfig;
import jp.co.calvadex.GooUCSearch.eventbus.Title;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.old.model.SpinnerData;
import jp.co.calvadex.GooUCSearch.old.network.ConnectionObserver;
import jp.co.calvadex.GooUCSearch.old.view.DropDownSpinnerAdapter;
import jp.co.calvadex.GooUCSearch.util.GooEventUtil;
import jp.co.calvadex.GooUCSearch.util.ImageCache;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.util.Sync;
import jp.co.calvadex.GooUCSearch.util.UUIDManager;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;
import jp.co.calvadex.GooUCSearch.views.librarys.MyGlobalAlertDialog;

import okhttp3.Request;

public class SettingFragment extends BaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * Cache directory of the host activity, captured in onCreate before any view exists.
     */
    private File mCacheDir;
    /**
     * Held so that dismissProgress closes the same dialog that showProgress opened.
     */
    private ProgressDialog mProgressDialog;

    public static SettingFragment newInstance() {
        // new instance
        return new SettingFragment();
    }

    @Override
    public void onCurrentFragment() {
        Title.SETTING.send();
        ToolbarItemEvent.ADD.send(ToolbarItem.BACK);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 上限サイズを超えたファイルキャッシュを削除
        mCacheDir = mActivity.getCacheDir();
        // A one-thread executor runs the purge off the main thread. The shutdown below refuses new
        // submissions but lets this already queued task finish.
        ExecutorService threadPool = Executors.newFixedThreadPool(1);
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                long purgeFileThresould = AppConfig.getInstance().getPurgeFileSizeThresould();
                // The limit is stored in megabytes, so a setting of 50 becomes 50 × 1024 × 1024 =
                // 52,428,800 bytes passed to purgeBySize.
                long totalSize = purgeFileThresould * 1024 * 1024;
                ImageCache.purgeBySize(mCacheDir, totalSize);
            }
        });
        threadPool.shutdown();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);

        // ファイルキャパ確認、設定呼び出し
        setCacheSetingData(view);

        // お気に入りタブ表示変更設定の呼び出し処理
        setSearchDispSetting(view);

        // お気に入り変動、プッシュ通知設定呼び出し
        setFavNoticeSetting(view);

        setBtnEvents(view);

        return view;
    }

    /**
     * Formats the cache size with the default locale and picks the unit by magnitude.
     */
    @SuppressLint("DefaultLocale")
    private String getFileCacheSize() {
        // Without a host activity the size is reported as "0byte" and the directory is not read.
        if (mActivity == null) return "0byte";

        long totalSize = ImageCache.fileCacheSize(mCacheDir);
        // For example, 500 gives "500byte", 2048 gives "2.0KB" and 3,145,728 gives "3.0MB".
        // Anything from 1024 × 1024 bytes up is shown in MB.
        return totalSize < 1024 ? String.format("%dbyte", totalSize)
                : totalSize < 1024 * 1024 ? String.format("%.1fKB", (float)totalSize / 1024)
                : String.format("%.1fMB", (float)totalSize / (1024 * 1024));
    }

    /**
     * Two lines for the version dialog, app version then build number. Either value can be empty
     * when its lookup fails.
     */
    private String getDialogMsgVersion() {
        String msg = String.format("アプリバージョン：%s", getAppVersion());
        String msg2 = String.format("ビルド番号：%s", getAppBuildNo());
        return String.format("%s\n%s", msg, msg2);
    }

    /**
     * Returns the package versionName, or an empty string when there is no activity or the package
     * lookup throws.
     */
    private String getAppVersion() {
        if (mActivity == null) return "";

        String res = "";
        try {
            PackageManager packageManager = mActivity.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(mActivity.getPackageName(), PackageManager.GET_ACTIVITIES);
            res = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Same lookup as getAppVersion, but it returns versionCode as a string, for example 42 as
     * "42". It returns an empty string on failure.
     */
    private String getAppBuildNo() {
        if (mActivity == null) return "";
        String result = "";
        try {
            PackageManager packageManager = mActivity.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(mActivity.getPackageName(), PackageManager.GET_ACTIVITIES);
            result += packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException ignore) {}
        return result;
    }

    /**
     * Every listed button shares this fragment as its listener, so onClick needs a case for each
     * id to act on it.
     */
    private void setBtnEvents(View view) {
        view.findViewById(R.id.btn_cache_clear).setOnClickListener(this);
        view.findViewById(R.id.btn_config_version).setOnClickListener(this);
        view.findViewById(R.id.btn_config_term_of_use).setOnClickListener(this);
        view.findViewById(R.id.btn_config_copyright).setOnClickListener(this);
        view.findViewById(R.id.btn_config_about_personal_info).setOnClickListener(this);
        view.findViewById(R.id.btn_config_feedback).setOnClickListener(this);
        view.findViewById(R.id.btn_config_syncrhonize).setOnClickListener(this);
        view.findViewById(R.id.btn_config_support_id).setOnClickListener(this);
        view.findViewById(R.id.btn_config_help).setOnClickListener(this);
    }

    private void setFavNoticeSetting(View view) {
        // set spinner
        String[] notice_times = mActivity.getResources().getStringArray(R.array.new_notice_times);
        // The labels and values come from two parallel resource arrays. The loop runs over the
        // label array, so the value array needs at least as many entries.
        int[] notice_times_values = mActivity.getResources().getIntArray(R.array.new_notice_times_value);
        List<SpinnerData> spDataList = new ArrayList<>();
        for (int i = 0; i < notice_times.length; i++) {
            spDataList.add(new SpinnerData(notice_times[i] ,String.valueOf(notice_times_values[i])));
        }
        Spinner spinnerNoticeTime = view.findViewById(R.id.setting_notice_time);
        spinnerNoticeTime.setAdapter(new DropDownSpinnerAdapter(this.getContext(), 0, spDataList));
        // The stored setting is a spinner position, not the paired value. The listener below saves
        // the position i back in the same form.
        spinnerNoticeTime.setSelection(AppConfig.getInstance().getNewNoticeTimeSetteing(mActivity));
        spinnerNoticeTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                AppConfig pref = AppConfig.getInstance();
                pref.setNewNoticeTimeSetteing(mActivity, i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        // setToggleView new favs
        setToggleView((LinearLayout) view.findViewById(R.id.ll_switch_container_favsearch_new),
                new CompoundButton.OnCheckedChangeListener() {
                    // Each of the three switches gets its starting state from the matching
                    // AppConfig getter and writes every toggle straight back through the matching
                    // setter.
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        AppConfig pref = AppConfig.getInstance();
                        pref.setNoticePush(b);
                    }
                }, AppConfig.getInstance().isNoticePushSetting(getActivity()));

        // setToggleView price changes
        setToggleView((LinearLayout) view.findViewById(R.id.ll_switch_container_fav_pricechange),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        AppConfig pref = AppConfig.getInstance();
                        pref.setNoticePriceChange(b);
                    }
                }, AppConfig.getInstance().isNoticePriceChangeSetting(getActivity()));

        // setToggleView push notification
        setToggleView((LinearLayout) view.findViewById(R.id.ll_switch_container_push_notification),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        AppConfig pref = AppConfig.getInstance();
                        pref.setNoticeFelloPushChangeSetting(b);
                        // Besides storing it, the push-notification switch also passes its state
                        // to ReproUtil.setUserProfile.
                        ReproUtil.setUserProfile(b);
                    }
                }, AppConfig.getInstance().isNoticeFelloPushChangeSetting(getActivity()));

    }


    // お気に入りタブ一覧表示の設定処理
    private void setSearchDispSetting(View view) {
        // A stored display type of 1 selects grid and 2 selects large. 0 or any other value falls
        // back to the list button, and onCheckedChanged saves with the inverse mapping.
        RadioGroup rg = view.findViewById(R.id.rg_radiosetting);
        int dispType = getStockListViewing();
        int idToCheck;
        switch (dispType) {
            case 1:
                idToCheck = R.id.stocklist_grid;
                break;

            case 2:
                idToCheck = R.id.stocklist_large;
                break;

            default:
                idToCheck = R.id.stocklist_list;
                break;
        }

        rg.check(idToCheck);

        // The listener is attached only after check(), so restoring the saved choice does not
        // trigger a save.
        rg.setOnCheckedChangeListener(this);
    }


    /**
     * Fills the cache section with the current size, the seek bar and the limit label, and
     * attaches the seek bar listener. clearAllCache calls it again to refresh the size.
     */
    private void setCacheSetingData( View view) {
        if (view == null) return;

        // ファイルキャッシュサイズ（AppConfigに取得、保存しているのがmBとなり、mB×1024×1024がByte）
        long maxFileCapa = AppConfig.getInstance().getPurgeFileSizeThresould();

        // SeekBar・TextView
        final SeekBar seekBar = view.findViewById(R.id.seek_bar);
        final TextView tvCapaMax = view.findViewById(R.id.tv_maxfile_size);

        TextView tvCapaSize = view.findViewById(R.id.tv_capsize);
        tvCapaSize.setText(getFileCacheSize());
        // The seek bar is offset by 20 MB, its minimum. A stored limit of 50 MB sets progress 30,
        // and progress 30 maps back to 50 MB.
        seekBar.setProgress( (int) maxFileCapa - 20);
        tvCapaMax.setText(maxFileCapa + "MB");
        seekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Saves on every change, including ones not made by the user, because fromUser is
                // not checked. Dragging to progress 80 stores 100.
                final int seekProgress = progress + 20;
                tvCapaMax.setText( seekProgress + "MB");
                // Preferenceに設定値保持
                AppConfig.getInstance().setPurgeFileSizeThresould(seekProgress);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                final int seekProgress = seekBar.getProgress() + 20; //NOTE:最小値20MB
                tvCapaMax.setText( seekProgress + "MB");
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                final int seekProgress = seekBar.getProgress() + 20;
                tvCapaMax.setText( seekProgress + "MB");
            }
        });


    }

    /**
     * Removes the cache contents through ImageCache.clear, then rebuilds the cache section from
     * getView() so the size label updates. setCacheSetingData returns early if the view is gone.
     */
    private void clearAllCache() {
        if (mActivity == null) return;
        ImageCache.clear(mCacheDir);
        setCacheSetingData(getView());
    }

    /**
     * Replaces any existing content of the container with a fresh Switch. setChecked runs before
     * the listener is attached, so the initial state is not written back.
     */
    private void setToggleView(LinearLayout llSwitchCon, CompoundButton.OnCheckedChangeListener listener, boolean isChecked) {
        llSwitchCon.removeAllViews();
        Switch sw = new Switch(mActivity);
        sw.setPadding(4,4, 4, 4);
        sw.setChecked(isChecked);
        sw.setOnCheckedChangeListener(listener);
        llSwitchCon.addView(sw);
    }

    // サポートID表示前に確認ダイアログを挟む
    private void confirmShowUUID() {
        // Asks before revealing the support ID. Only the yes button goes on to showUUID, and no
        // just closes the dialog because its listener is null.
        MyGlobalAlertDialog dialog = MyGlobalAlertDialog.createDialog(mActivity);
        dialog.setMessage(getString(R.string.renewal_confirm_show_support_id))
                .setTitle(getString(R.string.confirm))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showUUID();
                    }
                })
                .setNegativeButton(R.string.no, null);
        dialog.show();
    }

    private void showVersion() {
        String msg = getDialogMsgVersion();
        // create dialog
        MyGlobalAlertDialog dialog = MyGlobalAlertDialog.createDialog(mActivity);
        dialog.setTitle(R.string.config_version);
        dialog.setMessage(msg);
        dialog.setPositiveButton(R.string.close, null);

        // show dialog
        dialog.show();
    }

    private void showUUID() {
        // The support ID is both the dialog text and, in the copy handler, the clip's label and
        // text.
        String msg = UUIDManager.getInstance().getUUID(mActivity);
        MyGlobalAlertDialog dialog = MyGlobalAlertDialog.createDialog(mActivity);
        dialog.setMessage(msg).setTitle(R.string.renewal_title_support_id)
                .setPositiveButton(R.string.close, null)
                .setNeutralButton("クリップボードにコピーする", new DialogInterface.OnClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager cm = (ClipboardManager) mActivity
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setPrimaryClip(ClipData.newPlainText(msg, msg));
                    }
                });
        dialog.show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the group's current checked id rather than the checkedId argument. Ids other than
        // the three buttons save nothing.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.stocklist_list:
                saveStockListViewing(0);
                break;

            case R.id.stocklist_grid:
                saveStockListViewing(1);
                break;

            case R.id.stocklist_large:
                saveStockListViewing(2);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cache_clear:
                clearAllCache();
                break;

            case R.id.btn_config_version:
                showVersion();
                break;

            case R.id.btn_config_term_of_use:
                // 利用規約
                Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                        .webView(AppConst.getTermOfUseUrl())
                        .commit();
                break;

            case R.id.btn_config_copyright:
                // 著作権
                doTransitFragment(CopyrightFragment.newInstance());
                break;

            case R.id.btn_config_about_personal_info:
                // 個人情報保護方針について
                Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                        .webView(AppConst.getPrivacyPolicyUrl())
                        .commit();
                break;

            case R.id.btn_config_feedback:
                // フィードバック
                doTransitFragment(FeedbackFragment.newInstance());
                break;

            case R.id.btn_config_syncrhonize:
                // sync
                confirmSyncronize();
                break;

            case R.id.btn_config_support_id:
                // サポートID
                confirmShowUUID();
                break;

            case R.id.btn_config_help:
                Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container )
                        .webView(AppConst.GOO_HELP_URL)
                        .commit();
                break;

            default: break;
        }
    }

    /**
     * Shows progress, then asks Sync to link the app and the web. Both callbacks dismiss the
     * progress dialog first.
     */
    private void confirmSyncronize() {
        // show progress
        showProgress();

        // sync
        Sync.appToWebSync(new ConnectionObserver() {
            @Override
            public void onSuccessResponse(String tag, String response, Request request) {
                // dismiss progress
                dismissProgress();

                // set sync flg
                Sync.setSync(true);

                // mail
                String url = Sync.createReceptionUrl(response);
                // After marking the app synced, builds a mail from the reception URL made from the
                // response. The mail_subject string goes as the second argument to sendMail, and
                // the body is mail_body1, the URL, mail_body2 and mail_body_extends in that order.
                String mailAddress = getString(R.string.mail_subject);
                String mailBody = getString(R.string.mail_body1) + url;
                mailBody += getString(R.string.mail_body2);
                mailBody += getString(R.string.mail_body_extends);
                GooEventUtil.sendMail(mActivity, mailAddress, mailBody);
            }

            // On failure the sync flag is left as it was and Sync shows the device sync error.
            @Override
            public void onErrorResponse(String tag, Request request, Exception error) {
                // dismiss progress
                dismissProgress();

                // show alert
                Sync.showDeviceSyncError(mActivity);
            }
        });
    }

    /**
     * Persists the display type, 0 for list, 1 for grid and 2 for large, matching the mapping used
     * on this screen.
     */
    private void saveStockListViewing(int type) {
        AppConfig pref = AppConfig.getInstance();
        pref.setDispType(mActivity, type);
    }

    private int getStockListViewing() {
        AppConfig pref = AppConfig.getInstance();
        return pref.getDispType(mActivity);
    }

    /**
     * Overrides the base progress handling with Sync's dialog and keeps the dialog for later
     * dismissal.
     */
    @Override
    protected void showProgress() {
        // show progress dialog
        mProgressDialog = Sync.showProgress(mActivity);
    }

    @Override
    protected void dismissProgress() {
        // dismiss progress dialog
        Sync.dismissProgress(mProgressDialog);
    }

}
