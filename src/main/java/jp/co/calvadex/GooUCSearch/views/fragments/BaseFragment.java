/*
 * Base class for the app's screens: it moves fragments in and out of R.id.fragment_container,
 * tracks a progress dialog across state saving, and shows simple alert dialogs. The static helpers
 * tag each fragment, and name each back-stack entry, with the class name, and the lookup and pop
 * helpers rely on that. When the back stack changes, each attached instance under MainActivity
 * checks whether it is the one shown in the container. If it is, it resets the shared toolbar,
 * title, drawer and footer events, then calls the subclass's onCurrentFragment and starts a
 * maintenance check.
 */
package jp.co.calvadex.GooUCSearch.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import jp.co.calvadex.GooUCSearch.MainActivity;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.eventbus.EstimateLeaderViewEvent;
import jp.co.calvadex.GooUCSearch.eventbus.NavigationEvent;
import jp.co.calvadex.GooUCSearch.eventbus.Title;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.eventbus.ViewShowingEvent;
import jp.co.calvadex.GooUCSearch.old.network.ErrorOrRetryRequestListener;
import jp.co.calvadex.GooUCSearch.util.MaintenanceServerUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.StockFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.top.TopFragment;
import jp.co.calvadex.GooUCSearch.views.librarys.CustomProgressDialogFragment;
import jp.co.calvadex.GooUCSearch.views.librarys.MyGlobalAlertDialog;

import org.jsoup.helper.StringUtil;

public abstract class BaseFragment extends Fragment implements Toolbar.OnMenuItemClickListener {
    @Nullable
    public FragmentActivity mActivity;

    /**
     * Set in onSaveInstanceState and cleared in onResume. While it is true, showProgress and
     * dismissProgress only record isShowDialog and leave the dialog alone.
     */
    protected boolean isOnSaveInstanceState = false;

    /**
     * Forwards retry and cancel to retryFunction and cancelFunction, so subclasses override those
     * methods rather than this listener.
     */
    protected ErrorOrRetryRequestListener mRetryRequestListener = new ErrorOrRetryRequestListener() {
        @Override
        public void onRetryFunction() {
            retryFunction();
        }

        @Override
        public void onCancel() {
            cancelFunction();
        }
    };

    /**
     * The requested dialog state; onResume replays it if requests were held back while state was
     * saved.
     */
    @VisibleForTesting
    public boolean isShowDialog = false; // プログレスダイアログを表示中かどうか

    /**
     * Called after resetEvent whenever this fragment becomes current, so a subclass's toolbar or
     * title settings override the defaults.
     */
    public abstract void onCurrentFragment();

    public static void doTransitFragment(FragmentManager fragmentManager, Fragment exitFragment
            , Fragment enterFragment) {
        doTransitFragment(fragmentManager, exitFragment, enterFragment, true);
    }

    /**
     * メインメニューの遷移
     * フラグメントの折り重なり
     *
     * @param fragmentManager
     * @param exitFragment
     * @param enterFragment
     * @param addBackStack
     */
    public static void doTransitFragment(FragmentManager fragmentManager, Fragment exitFragment
            , Fragment enterFragment, boolean addBackStack) {
        // add plus hide keeps the exit fragment and its view in the manager. Popping the entry
        // removes the enter fragment and shows the exit fragment again.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 遷移先のfragmentを追加
        transaction.add(R.id.fragment_container, enterFragment, enterFragment.getClass().getName());
        // 遷移元のfragmentを隠す
        if (exitFragment != null) {
            transaction.hide(exitFragment);
        }

        if (addBackStack) {
            // BackStackに追加
            transaction.addToBackStack(enterFragment.getClass().getName());
        }

        transaction.commit();
    }


    /**
     * フラグメントの入れ替え
     *
     * @param fragmentManager
     * @param enterFragment
     */
    public static void doReplaceFragment(FragmentManager fragmentManager, Fragment enterFragment) {
        // replace removes whatever is in the container, and with no back-stack entry the back key
        // cannot restore it.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 遷移先のfragmentを追加
        transaction.replace(R.id.fragment_container, enterFragment, enterFragment.getClass().getName());
        // Backstackへの追加はしない
        transaction.commit();
    }

    /**
     * １つ前のページへ戻る
     *
     * @param manager
     */
    public static boolean popFragment(FragmentManager manager) {
        // Returns true only if a pop was requested; an empty stack gives false.
        if (manager == null) {
            return false;
        }
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
            return true;
        }
        return false;
    }

    /**
     * スタックから指定されたフラグメントより上を取り除く
     * 指定されたフラグメントが複数ある場合、スタックの一番上にあるものを対象とする
     *
     * @param manager
     * @param targetClass
     */
    public static boolean popFragment(FragmentManager manager, Class<? extends Fragment> targetClass) {
        // Scans from the top and breaks at the first match, so the topmost entry wins. For stack
        // [A, B, A, C] and target A, the index is 2, becomes 3, and C is popped, leaving [A, B,
        // A]. No match returns false with no change.
        int targetIndex = -1;
        for (int i = manager.getBackStackEntryCount() - 1; 0 <= i; i--) {
            if (manager.getBackStackEntryAt(i).getName().equals(targetClass.getName())) {
                targetIndex = i;
                break;
            }
        }

        if (targetIndex >= 0) {
            // popしたい分よりも+1大きい位置を取得
            targetIndex += 1;
            returnFragmentIndex(manager, targetIndex);
            return true;
        }
        return false;
    }

    /**
     * スタックから対象のフラグメントより上を取り除く
     *
     * @param manager
     */
    public static void popStockFragment(FragmentManager manager) {
        // The scan has no break, so the lowest matching index is kept. For [Top, Stock, X, Stock,
        // Y] the index is 1, becomes 2, and [Top, Stock] remain. With no match the index stays 0,
        // becomes 1, and only entry 0 remains.
        int targetIndex = 0;
        for (int i = manager.getBackStackEntryCount() - 1; 0 <= i; i--) {
            if (manager.getBackStackEntryAt(i).getName().equals(StockFragment.class.getName())) {
                targetIndex = i;
            }
        }

        // popしたい分よりも+1大きい位置を取得
        targetIndex += 1;
        returnFragmentIndex(manager, targetIndex);
    }

    /**
     * Finds only fragments added under their class-name tag, as the transit and replace helpers
     * do.
     */
    public static Fragment findFragment(FragmentManager manager, Class<? extends Fragment> clazz) {
        return manager.findFragmentByTag(clazz.getName());
    }

    /**
     * isCurrentFragment and the back-stack listener both use this lookup to decide which screen is
     * current.
     */
    public static Fragment getCurrentFragment(FragmentManager manager) {
        return manager.findFragmentById(R.id.fragment_container);
    }

    /**
     * ホーム画面に移動
     */
    public static void returnHome(FragmentManager manager) {
        returnFragmentIndex(manager, 0);
    }

    /**
     * index番目に戻る
     */
    public static void returnFragmentIndex(FragmentManager manager, int index) {
        // An index at or past the end is ignored. Otherwise entry index and everything above it
        // are popped, so index 0 empties the stack.
        if (manager.getBackStackEntryCount() <= index) {
            return;
        }

        manager.popBackStack(
                manager.getBackStackEntryAt(index).getId(),
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * BackStackが変化した時に呼ばれる
     * 自身が現在のフラグメントになった場合に画面の状態をリセットする
     */
    private FragmentManager.OnBackStackChangedListener mBackStackChangedListener =
            new FragmentManager.OnBackStackChangedListener() {
                public void onBackStackChanged() {
                    // Every registered instance receives this call, and only the one that the
                    // container lookup returns goes on.
                    Fragment currentFragment = getFragmentManager().findFragmentById(R.id.fragment_container);

                    if (BaseFragment.this == currentFragment) {
                        // トップ以外ではリーダービューを隠す
                        if (currentFragment instanceof TopFragment == false
                                && mActivity != null
                                && mActivity instanceof MainActivity) {
                            EstimateLeaderViewEvent.LEADER_VIEW_HIDE.send();
                        }

                        resetEvent();
                        onCurrentFragment();

                        //メンテナンスチェック
                        MaintenanceServerUtil.getInstance().checkMaintainServer(getActivity());
                    }
                }
            };

    /**
     * ツールバー、タイトル、ナビゲーション、フッターを初期状態に戻す
     * 個別のビューのカスタマイズは、FragmentごとにonCurrentFragmentで設定する
     */
    protected void resetEvent() {
        // メニューボタンをクリア
        ToolbarItemEvent.CLEAR.send();
        // タイトル
        Title.NONE.send();
        // ドロワーボタン
        NavigationEvent.LOCK.send();
        //toolbar
        ViewShowingEvent.TOOLBAR.visibility(View.VISIBLE).send();
        //footer
        ViewShowingEvent.FOOTER.visibility(View.GONE).send();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered under the same MainActivity check as the removal in onDestroyView, so the two
        // calls stay paired.
        if (getActivity() instanceof MainActivity) {
            // BackStack変化時のリスナー追加
            getFragmentManager().addOnBackStackChangedListener(mBackStackChangedListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 状態保存後の復帰時は、isShowDialog状態に基づいて再表示
        if (isOnSaveInstanceState) {
            // Shows or dismisses the dialog as last requested, since those requests were only
            // recorded while state was saved.
            isOnSaveInstanceState = false;
            if (isShowDialog) {
                showProgress();
            } else {
                dismissProgress();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here also clears isShowDialog, unless state has already been saved; then
        // nothing changes.
        dismissProgress();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        isOnSaveInstanceState = true;
    }

    @Override
    public void onDestroyView() {
        if (getActivity() instanceof MainActivity) {
            getFragmentManager().removeOnBackStackChangedListener(mBackStackChangedListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Later calls that use mActivity, such as isNetWorkConnected, creating a dialog or the
        // fallback in getHostFragmentManager, would throw NullPointerException.
        mActivity = null;
        super.onDestroy();
    }

    /**
     * メインメニューの遷移
     *
     * @param enterFragment
     */
    public void doTransitFragment(final Fragment enterFragment) {
        // Passes this fragment as the exit fragment, so it is hidden and the entry is added to the
        // back stack.
        doTransitFragment(getFragmentManager(), this, enterFragment);
    }

    /**
     * Created on demand and cleared on dismiss, so the next show builds a new one with the current
     * mActivity.
     */
    private CustomProgressDialogFragment mProgressDialogFragment;

    protected void showProgress() {
        // isShowDialog is set even when the dialog is held back, so onResume can show it later.
        if (!isOnSaveInstanceState) {
            if (mProgressDialogFragment == null) {
                mProgressDialogFragment = CustomProgressDialogFragment.newInstance(mActivity);
            }
            mProgressDialogFragment.show();
        }
        isShowDialog = true;
    }

    protected void showProgress(final OnProgressDialogFragmentListener listener) {
        if (!isOnSaveInstanceState) {
            if (mProgressDialogFragment == null) {
                mProgressDialogFragment = CustomProgressDialogFragment.newInstance(mActivity);
            }
            mProgressDialogFragment.show();
            // The cancel listener clears isShowDialog before notifying the caller, and listener
            // must not be null when the dialog is shown.
            mProgressDialogFragment.setOnCancelListener(di -> {
                isShowDialog = false;
                listener.onCancel();
            });
        }
        isShowDialog = true;
    }

    public interface OnProgressDialogFragmentListener {
        void onCancel();
    }

    protected void dismissProgress() {
        // While state is saved, the dialog and the reference are kept, and only the flag is
        // cleared.
        if (mProgressDialogFragment != null && !isOnSaveInstanceState) {
            mProgressDialogFragment.dismiss();
            mProgressDialogFragment = null;
        }
        isShowDialog = false;
    }

    /**
     * 現在のフラグメントかどうか
     *
     * @return
     */
    public boolean isCurrentFragment() {
        // Compares by identity, so another instance of the same class does not count.
        return BaseFragment.getCurrentFragment(getFragmentManager()) == BaseFragment.this;
    }

    private FragmentManager getHostFragmentManager() {
        FragmentManager f = getFragmentManager();
        // Falls back to the activity's manager when this fragment is not attached. After onDestroy
        // mActivity is null, so this throws NullPointerException, which cancelFunction catches.
        if (f == null) {
            f = mActivity.getSupportFragmentManager();
        }
        return f;
    }

    /**
     * Even Listener Area
     */
    protected void retryFunction() {
        // 必要な場合は各フラグメントで書き換える
    }

    protected void cancelFunction() {
        // 一個戻るのが基本。FragmentManagerが取れない時はエラーハンドリングする
        try {
            // By default, cancelling goes back one entry. A NullPointerException from a missing
            // manager is logged instead of thrown.
            getHostFragmentManager().popBackStack();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    protected boolean isNetWorkConnected() {
        ConnectivityManager manager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which gives false.
        return (info != null && info.isConnected());
    }

    /**
     * ご案内ダイアログ
     */
    protected void showCustomDialog(Context context, String title, String message, String positiveBtn, OnDialogEventListener listener) {
        // A null negative label gives a dialog with only the positive button.
        showCustomDialog(context, title, message, positiveBtn, null, listener);
    }

    /**
     * ご案内ダイアログ
     */
    protected void showCustomDialog(Context context, String title, String message, String positiveBtn, String negativeBtn, OnDialogEventListener listener) {
        // The context must be an Activity. If it is finishing, nothing is shown and the listener
        // is never called.
        if (((Activity) context).isFinishing()) {
            return;
        }

        MyGlobalAlertDialog dialog = MyGlobalAlertDialog.createDialog(context);

        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int button) {
                if (listener != null) {
                    listener.onClickPositive();
                }
            }
        });

        // A null, empty or whitespace-only label leaves the negative button off.
        if (!StringUtil.isBlank(negativeBtn)) {
            dialog.setNegativeButton(negativeBtn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int button) {
                    if (listener != null) {
                        listener.onClickNegative();
                    }
                }
            });
        }
        dialog.show();
        // Once this is set, back or outside taps do not close the dialog; the buttons do, and they
        // call the listener if one was given.
        dialog.setCancelable(false);
    }

    /**
     * Callers outside the package pass an anonymous OnDialogEvent subclass and override only the
     * callbacks they need.
     */
    private interface OnDialogEventListener {
        void onClickNegative();

        void onClickPositive();
    }

    public static class OnDialogEvent implements OnDialogEventListener {
        protected OnDialogEvent() {
        }

        @Override
        public void onClickNegative() {
        }

        @Override
        public void onClickPositive() {
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns false, meaning not handled, unless a subclass overrides it.
        return false;
    }
}
