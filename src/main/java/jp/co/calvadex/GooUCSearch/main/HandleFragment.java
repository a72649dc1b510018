/*
 * Serves as the abstract base for fragments that hold onto their host. On attach it stores the
 * context, and when the host is MainActivity it also keeps the activity and calls initialized().
 * Its helpers use that activity's support FragmentManager to switch fragments and to find the
 * footer, navigation and toolbar fragments. Because they dereference mActivity, the helpers work
 * only once the fragment is attached to a MainActivity.
 */
package jp.co.calvadex.GooUCSearch.main;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import jp.co.calvadex.GooUCSearch.MainActivity;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;

/**
 *
 *   @brief : MainActivity がもつ各種 Fragment への参照フラグメント
 *
 */
public abstract class HandleFragment extends Fragment
{
    // アクティビティ
    protected MainActivity mActivity;
    /**
     * Set for any host, unlike mActivity, which stays null unless the host is MainActivity.
     */
    protected Context      mContext;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Context aContext) {
        super.onAttach(aContext);
        mContext = aContext;

        // initialized() runs only for MainActivity hosts, and it runs during onAttach, before
        // onCreate.
        if ( aContext instanceof MainActivity ) {
            // メインアクティビティの場合のみ保持する
            mActivity = (MainActivity) aContext;
            // 初期化完了を知らせる
            initialized();
        }
    }

    /**
     * Subclass hook called at attach time, once mActivity is available.
     */
    public abstract void initialized();

    //===============================================================
    // ヘルパー
    //===============================================================

    /**
     * 指定のフラグメントに遷移する
     * @param aFragment 遷移先のフラグメント
     */
    protected void transitFragment(Fragment aFragment) {
        // フラグメントマネージャを取得
        FragmentManager tFM = mActivity.getSupportFragmentManager();
        // 現在のフラグメントを取得する
        Fragment tCurrentFragment = BaseFragment.getCurrentFragment(tFM);
        // 入れ替え
        BaseFragment.doTransitFragment(tFM, tCurrentFragment, aFragment);
    }

    /**
     * May return null when no fragment of that class is in the manager.
     */
    @Nullable
    protected FooterHandleFragment getFooter() {
        FragmentManager tFM = mActivity.getSupportFragmentManager();
        return (FooterHandleFragment) BaseFragment.findFragment(tFM, FooterHandleFragment.class);
    }

    @Nullable
    protected NavigationHandlFragment getNavigation() {
        FragmentManager tFM = mActivity.getSupportFragmentManager();
        return (NavigationHandlFragment) BaseFragment.findFragment(tFM, NavigationHandlFragment.class);
    }

    protected ToolbarHandleFragment getToolbar() {
        FragmentManager tFM = mActivity.getSupportFragmentManager();

        return (ToolbarHandleFragment) BaseFragment.findFragment(tFM, ToolbarHandleFragment.class);
    }
}
