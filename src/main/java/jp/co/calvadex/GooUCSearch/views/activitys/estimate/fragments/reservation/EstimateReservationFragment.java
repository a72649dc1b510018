/*
 * Lets the user enter a comment for each shop before confirming. The rows and comment map live in
 * EstimateReservationViewModel, which this fragment wires to back and next handlers and to
 * keyboard-hiding listeners. onActivityCreated reads the EstimateModel stored under
 * "Key_EstimateModel" in the arguments, has the view model build its data and draws it. Back
 * stores the comment map in the model and through EstimateHelper, then pops. Next first runs
 * hasErrorInputComments and stays with errors shown if it fails; otherwise it saves the same way
 * and moves to EstimateConfirmedFragment with the model.
 */
package jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.reservation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import io.repro.android.Repro;

import jp.co.calvadex.GooUCSearch.models.EstimateModel;
import jp.co.calvadex.GooUCSearch.util.EstimateHelper;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.KeyboardUtil;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.EstimateActivityEvent;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.EstimateBaseFragment;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.confirm.EstimateConfirmedFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;

public class EstimateReservationFragment extends EstimateBaseFragment {
    /**
     * The view model is created only when missing, so a view rebuilt for this same instance reuses
     * it and its data.
     */
    protected EstimateReservationViewModel mViewModel;
    /**
     * The same limit drives both the adapter's error message and the check before the next step.
     */
    public static final int INPUT_MAX_LENGTH = 500;
    private EstimateModel mEstimateModel;

    /**
     * The bundle is expected to carry the model under "Key_EstimateModel"; onActivityCreated reads
     * it from there.
     */
    public static EstimateReservationFragment newInstance(Bundle bundle) {
        EstimateReservationFragment fragment = new EstimateReservationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * 行の内容が、全角スペース、半角スペース、改行だけである場合に、trueを返す。
     */
    public static boolean isOnlyCRHanZenWhiteSpace(String text) {
        if (text == null) {
            return false;
        }

        text = text.replaceAll("\n", "");
        text = text.replaceAll(" ", "");
        text = text.replaceAll("\u3000", "");
        return text.length() == 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mViewModel == null) {
            mViewModel = new EstimateReservationViewModel();
        }
        mViewModel.initView(inflater, container);
        mViewModel.setOnBackEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) return;
                // キーボードを隠す
                KeyboardUtil.dismissKeyboard(v);

                // 入力内容をモデルに保持する
                mEstimateModel.setComingToStoreTexts(mViewModel.getCommentMap());
                // 端末にも保存する
                EstimateHelper.saveComingToStoreTexts(mViewModel.getCommentMap());

                BaseFragment.popFragment(EstimateReservationFragment.this.mActivity.getSupportFragmentManager());
            }
        });

        mViewModel.setOnNextEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) return;
                // キーボードを隠す
                KeyboardUtil.dismissKeyboard(v);

                // エラーチェック
                if (hasErrorInputComments()) {
                    // Turns on the adapter's error display and redraws so each row shows its
                    // message; the return keeps the user on this screen.
                    mViewModel.setDisplayInputError(true);
                    mViewModel.updateViews();
                    return;
                }

                // 入力内容をモデルに保持し、次のFragmentへパラメータとして渡す
                mEstimateModel.setComingToStoreTexts(mViewModel.getCommentMap());
                // 端末にも保存する
                EstimateHelper.saveComingToStoreTexts(mViewModel.getCommentMap());

                // The updated model is passed on under the same key this fragment reads from its
                // own arguments.
                Bundle bundle = new Bundle();
                bundle.putSerializable("Key_EstimateModel", mEstimateModel);
                EstimateActivityEvent.transit(EstimateConfirmedFragment.newInstance(bundle)).send();
            }
        });

        return mViewModel.getView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Cleared first, so arguments without the key leave the model null rather than keeping an
        // earlier one; createDisplayData then receives null.
        this.mEstimateModel = null;

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("Key_EstimateModel")) {
            this.mEstimateModel = (EstimateModel) bundle.getSerializable("Key_EstimateModel");
        }

        this.mViewModel.createDisplayData(this.mEstimateModel);
        this.mViewModel.updateViews();
        // キーボードの挙動
        setKeyboardHideEvent();
    }

    @Override
    public void onCurrentFragment() {
        // Fixed HTML title; &nbsp; keeps the two words on one line.
        Spanned spanned = Html.fromHtml("無料お問い合わせ&nbsp;来店予約");
        EstimateActivityEvent.CHANGE_TITLE.setTitleHtml(spanned).send();

        GAHelper.sendScreenEvent_DMP(this.mActivity, "cart_reserve");
    }


    @Override
    public void onResume() {
        super.onResume();
        // The view is masked in Repro while resumed; onPause unmasks it and also hides the
        // keyboard.
        View view = mViewModel.getView();
        if (view != null) Repro.mask(view);
    }

    @Override
    public void onPause() {
        View view = mViewModel.getView();
        if (view != null) Repro.unmask(view);
        if (view != null) KeyboardUtil.dismissKeyboard(view);
        super.onPause();
    }

    /**
     * キーボードの挙動
     */
    private void setKeyboardHideEvent() {
        // スクロールされたらキーボードを閉じる
        mViewModel.setListViewScrollEvent(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // スクロール中だったら
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    // キーボードが表示されていたら、キーボードを隠す
                    InputMethodManager manager = (InputMethodManager) EstimateReservationFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager.isActive()) {
                        manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        view.requestFocus();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // タッチされたらキーボードを閉じる
        mViewModel.setListViewTouchEvent(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // タッチ開始時にキーボードを隠す
                if (action == MotionEvent.ACTION_DOWN) {
                    // キーボードが表示されていたら、キーボードを隠す
                    InputMethodManager manager = (InputMethodManager) (v.getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager.isActive()) {
                        manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        v.requestFocus();
                    }
                }
                //イベントを他のリスナーへ回さない場合はtrue
                //スクロールは他のリスナーが処理する必要があるのでtrueは返さない
                return false;
            }
        });

    }


    /**
     * 入力エラーのチェック
     */
    private boolean hasErrorInputComments() {
        // Returns true at the first comment whose text after EstimateHelper.convertSpecialText is
        // longer than INPUT_MAX_LENGTH. For example, 501 converted characters block the next step,
        // while exactly 500 passes.
        for (String key : mViewModel.getCommentMap().keySet()) {
            String strComment = mViewModel.getCommentMap().get(key);
            strComment = EstimateHelper.convertSpecialText(strComment);
            if (strComment.length() > EstimateReservationFragment.INPUT_MAX_LENGTH) {
                return true;
            }
        }
        return false;
    }
}
