/*
 * Keeps the estimate screens' toolbar back button and server-maintenance check in step with the
 * fragment back stack. Each subclass instance registers one back-stack listener while its view
 * exists, but only when hosted by EstimateActivity. On every back-stack change, the instance that
 * sits on top of R.id.fragment_container runs onCurrentFragment and decides whether the back
 * button shows. A fragment restored from saved state replays that listener once in onResume.
 * transitWebview hides the toolbar before it opens a web view in the same container.
 */
package jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.util.MaintenanceServerUtil;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.EstimateActivity;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.EstimateActivityEvent;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.confirm.EstimateConfirmedFragment;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.input.EstimateInputFragment;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.region.EstimateRegionFragment;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.reservation.EstimateReservationFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;

/**
 * Estimate系画面で共通で利用するFragment
 */
public abstract class EstimateBaseFragment extends BaseFragment {

    /**
     * バックスタック時のリスナー
     */
    private FragmentManager.OnBackStackChangedListener mBackStackChangedListener =
        new FragmentManager.OnBackStackChangedListener() {
            // Every registered instance runs this on each back-stack change, but only the one
            // currently shown in R.id.fragment_container reacts to it.
            public void onBackStackChanged() {
                // Looked up at call time rather than cached, so the result reflects the
                // transaction that just finished.
                Fragment current = getFragmentManager().findFragmentById(R.id.fragment_container);
                if (EstimateBaseFragment.this == current) {
                    onCurrentFragment();
                    // The back button is shown for the region, input, reservation and confirmed
                    // screens and hidden for any other estimate fragment.
                    if (current instanceof EstimateRegionFragment ||
                        current instanceof EstimateInputFragment ||
                        current instanceof EstimateReservationFragment ||
                        current instanceof EstimateConfirmedFragment) {
                        EstimateActivityEvent.BACK_BUTTON.setShowBackButton(true).send();
                    } else {
                        EstimateActivityEvent.BACK_BUTTON.setShowBackButton(false).send();
                    }
                }

                // Runs for every registered instance, whether or not it is on top, so one
                // back-stack change can trigger this check once per live fragment.
                MaintenanceServerUtil.getInstance().checkMaintainServer(getActivity());
            }
        };

    /**
     * フラグメントが最前面にあった時の対応を実装するメソッド
     */
    public abstract void onCurrentFragment();


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // onActivityCreated runs again whenever the view is recreated, and onDestroyView removes
        // the listener under the same condition, so registrations do not pile up.
        super.onActivityCreated(savedInstanceState);
        // 見積画面内の遷移時にリスナーの登録を行う
        if (getActivity() instanceof EstimateActivity) {
            // Registration is skipped outside EstimateActivity, so in other hosts the back button
            // and maintenance check are never driven from here.
            getFragmentManager().addOnBackStackChangedListener(mBackStackChangedListener);
        }

        // フラグメント再生成時に再計算の状態にセットする
        needsOnCurrentFragment = savedInstanceState != null;
    }

    /**
     * フラグメント再生成時に、フラグメントの最前面時の処理を再計算させるためのフラグ
     */
    protected boolean needsOnCurrentFragment;

    /**
     * After a restore, this replays the listener once without waiting for a back-stack change; the
     * flag is cleared first so later resumes do not repeat it.
     */
    @Override
    public void onResume() {
        super.onResume();
        // フラグメント再生成時のみ実行（登録後にフラグも折る）
        if (needsOnCurrentFragment) {
            needsOnCurrentFragment = false;
            mBackStackChangedListener.onBackStackChanged();
        }
    }

    /**
     * The removal uses the same instanceof check as the registration, so it only removes a
     * listener that was actually added.
     */
    @Override
    public void onDestroyView() {
        // 登録したリスナーの削除
        if (getActivity() instanceof EstimateActivity) {
            getFragmentManager().removeOnBackStackChangedListener(mBackStackChangedListener);
        }
        super.onDestroyView();
    }


    /**
     * addBackStack is passed through to Transit.webView; the toolbar hide event is sent before the
     * transaction is committed.
     */
    protected void transitWebview(String url, boolean addBackStack) {
        // WebView起動時にツールバーを必ず非表示にする
        EstimateActivityEvent.HIDE_TOOL_BAR.send();

        // Goes through mActivity's support fragment manager and replaces content in the same
        // container the back-stack listener watches.
        Transit
            .with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
            .webView(url, addBackStack)
            .commit();
    }
}
