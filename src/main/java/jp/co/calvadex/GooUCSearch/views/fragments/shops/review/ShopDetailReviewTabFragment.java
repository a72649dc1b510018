/*
 * Shows a shop's review tab: a header with the shop name and review scores, a paged list of user
 * reviews, a sort popup and a button that opens the review-posting page in a web view. onCreate
 * takes the ShopDetailModel from saved state or arguments, onCreateView binds the header and
 * builds a ShopDetailReviewDataSource, and onActivityCreated applies any restored sort and starts
 * the first load through setUp with this fragment as handler. Each success fills or refreshes the
 * adapter, and scrolling down past two thirds of the list asks the data source for the next page.
 * The isLoading and isSort flags are shared between the scroll listener, the load callbacks and
 * the sort callback. A contact bar in the host activity is shown or hidden from the app bar offset
 * while this tab is visible.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.review;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.LogUtil;
import com.teldarel.framework.utilitys.ObjectUtil;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.models.api.ShopDetailModel;
import jp.co.calvadex.GooUCSearch.util.CallHelper;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.util.TranslateAnimationUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;

public class ShopDetailReviewTabFragment extends BaseFragment implements
        FWDataSourceHandler,
        ShopDetailReviewSortHelper.OnShopDetailReviewSortListener,
        View.OnClickListener {

    private RecyclerView mRecycleReview;
    private ShopDetailReviewAdapter adapter;
    private ShopDetailModel mShopDetailModel;
    private TextView tvCount;
    private ShopDetailReviewDataSource mDataSource;
    private ShopDetailReviewSortHelper mSortHelper;
    /**
     * Index of the chosen sort option, passed back to the popup so it can mark the current choice,
     * and kept across recreation.
     */
    private int mSelectPosition = 0;
    private ShopDetailReviewSortType mSortType;
    private RelativeLayout mHeader;
    private TranslateAnimationUtil mTranslateAnimationUtil;
    private View mContactView;
    private AppBarLayout mAppBarLayout;

    /**
     * Filled on each downward scroll and compared to decide when the next page is loaded.
     */
    private int totalItemCount;
    private int visibleItemCount;
    private int firstVisibleItems;
    /**
     * Set by setUp and the scroll trigger, cleared by onSuccess and onFailure, so at most one load
     * is started from scrolling at a time.
     */
    private boolean isLoading;
    private boolean isVisibleToUser;
    /**
     * Set by OnSort so the next onSuccess replaces the adapter instead of notifying the old one.
     */
    private boolean isSort;
    /**
     * Last AppBarLayout offset seen while visible; 0 means the app bar is fully expanded.
     */
    private int mScrollY = 0;

    private static final String KEY_SELECT_POSITION = "KEY_SELECT_POSITION";

    /**
     * The model goes in under the class-name key, the same key onCreate reads and
     * onSaveInstanceState writes.
     */
    public static ShopDetailReviewTabFragment newInstance(ShopDetailModel mShopDetailModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ObjectUtil.name(ShopDetailModel.class), mShopDetailModel);
        ShopDetailReviewTabFragment fragment = new ShopDetailReviewTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so a recreated fragment keeps the model it last
        // saved.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(ObjectUtil.name(ShopDetailModel.class))) {
            mShopDetailModel = (ShopDetailModel) savedInstanceState.getSerializable(ObjectUtil.name(ShopDetailModel.class));
        }
        if (mShopDetailModel == null) {
            Bundle arguments = getArguments();
            if (arguments != null && arguments.containsKey(ObjectUtil.name(ShopDetailModel.class))) {
                mShopDetailModel = (ShopDetailModel) arguments.getSerializable(ObjectUtil.name(ShopDetailModel.class));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shop_detail_review, container, false);
        mRecycleReview = (RecyclerView) rootView.findViewById(R.id.rcReview);
        mRecycleReview.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        mRecycleReview.setLayoutManager(linearLayoutManager);
        TextView tvShopName = (TextView) rootView.findViewById(R.id.tv_shopname);
        TextView tvAveragePoint = (TextView) rootView.findViewById(R.id.tv_average_point);
        TextView tvInquiryPoint = (TextView) rootView.findViewById(R.id.tv_inquiry_point);
        TextView tvReceivePoint = (TextView) rootView.findViewById(R.id.tv_receive_point);
        TextView tvExplainPoint = (TextView) rootView.findViewById(R.id.tv_explain_point);
        TextView tvPushPoint = (TextView) rootView.findViewById(R.id.tv_push_point);
        mHeader = (RelativeLayout) rootView.findViewById(R.id.rl_header);
        tvCount = (TextView) rootView.findViewById(R.id.tv_shop_count);
        // Needs onCreate to have found a model, since every header field reads from it.
        tvShopName.setText(mShopDetailModel.getShopName());
        tvAveragePoint.setText(String.valueOf(mShopDetailModel.getReviewAveragePoint()));
        tvInquiryPoint.setText(String.valueOf(mShopDetailModel.getReviewInquiryPoint()));
        tvReceivePoint.setText(String.valueOf(mShopDetailModel.getReviewReceivePoint()));
        tvExplainPoint.setText(String.valueOf(mShopDetailModel.getReviewExplainPoint()));
        tvPushPoint.setText(String.valueOf(mShopDetailModel.getReviewRecommendationPoint()));
        // Shown until the first success replaces it with the total number of results.
        tvCount.setText("0");
        rootView.findViewById(R.id.ln_shop_sort).setOnClickListener(this);
        rootView.findViewById(R.id.ln_to_write_review).setOnClickListener(this);
        initLoadMoreItem();
        // A fresh start builds the data source from the client id; a recreation also restores the
        // sort type and selected position, and builds a source only if none exists yet.
        if (savedInstanceState == null) {
            mDataSource = new ShopDetailReviewDataSource(mShopDetailModel.getClientId());
        } else {
            mShopDetailModel = (ShopDetailModel) savedInstanceState.getSerializable(ObjectUtil.name(ShopDetailModel.class));
            if (savedInstanceState.containsKey(ObjectUtil.name(ShopDetailReviewSortType.class))) {
                mSortType = (ShopDetailReviewSortType) savedInstanceState.getSerializable(ObjectUtil.name(ShopDetailReviewSortType.class));
            }
            if (savedInstanceState.containsKey(KEY_SELECT_POSITION)) {
                mSelectPosition = savedInstanceState.getInt(KEY_SELECT_POSITION);
            }
            if (mDataSource == null && mShopDetailModel != null) {
                mDataSource = new ShopDetailReviewDataSource(mShopDetailModel.getClientId());
            }
        }
        mAppBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_layout);
        // Must run after mAppBarLayout is assigned, because it adds an offset listener to it.
        showHideContact();

        return rootView;
    }

    private void initLoadMoreItem() {
        mRecycleReview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager mRecycleViewLayoutManager
                        = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Only downward scrolls can trigger paging. Example: 30 items gives a threshold of
                // (30 / 3) * 2 = 20, so first visible 15 plus 6 visible children (21) starts
                // loadMore.
                if (dy > 0) {
                    firstVisibleItems = mRecycleViewLayoutManager.findFirstVisibleItemPosition();
                    visibleItemCount = mRecycleViewLayoutManager.getChildCount();
                    totalItemCount = mRecycleViewLayoutManager.getItemCount();
                    if (!isLoading && (visibleItemCount + firstVisibleItems) > (totalItemCount / 3) * 2) {
                        isLoading = true;
                        loadMore();
                    }
                }
            }
        });
    }


    /**
     * `お問い合わせ`、`電話する`ボタンの表示機構
     */
    public void showHideContact() {
        // The contact bar belongs to the activity layout, not this fragment's. The animation
        // helper is built before the hasContact check so setUserVisibleHint can still use it.
        mContactView = mActivity.findViewById(R.id.ln_contact);
        mTranslateAnimationUtil = new TranslateAnimationUtil(mContactView);
        if (!hasContact()) {
            return;
        }

        final ShopDetailReviewTabFragment fragment = this;
        // Offsets are ignored while this tab is not visible; offset 0 hides the contact bar and
        // any other offset shows it.
        mAppBarLayout.addOnOffsetChangedListener((layout, scrollY) -> {
            if (!fragment.isVisibleToUser) return;

            fragment.mScrollY = scrollY;

            if (scrollY == 0) {
                fragment.mTranslateAnimationUtil.hideView();
            } else {
                fragment.mTranslateAnimationUtil.showView();
            }
        });
    }

    /**
     * `お問い合わせ`、`電話する`ボタンを出力するか
     * @return true：ボタンを出力する、false: ボタンを出力しない
     */
    private boolean hasContact() {
        // No model or an average point of 0 or less hides the buttons; a messenger flag shows
        // them; otherwise CallHelper decides from free-call support.
        if (mShopDetailModel == null) {
            return false;
        }

        if (mShopDetailModel.getReviewAveragePoint() <= 0.0) {
            return false;
        }

        if (mShopDetailModel.isMessengerFlg()) {
            return true;
        }

        return CallHelper.canFreeCall(mShopDetailModel);
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A sort restored in onCreateView is applied before the first load so the list comes back
        // in the same order.
        if (mDataSource != null && mSortType != null) {
            mDataSource.setSort(mSortType);
        }
        setUp();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ObjectUtil.name(ShopDetailModel.class), mShopDetailModel);
        outState.putSerializable(ObjectUtil.name(ShopDetailReviewSortType.class), mSortType);
        outState.putInt(KEY_SELECT_POSITION, mSelectPosition);
    }

    @Override
    public void onCurrentFragment() {

    }

    /**
     * Can be called before the view exists, so each missing piece ends the method early.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;

        if (mContactView == null) {
            return;
        }
        if (!isVisibleToUser) {
            return;
        }
        if (mTranslateAnimationUtil == null) {
            return;
        }
        // With no reviews loaded the contact bar is always shown, whatever the scroll position.
        if (adapter == null || adapter.getItemCount() == 0) {
            mTranslateAnimationUtil.showView();
            return;
        }

        // Same rule as the offset listener, using the last offset stored while visible.
        if (mScrollY == 0) {
            mTranslateAnimationUtil.hideView();
        } else {
            mTranslateAnimationUtil.showView();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks rejected by OneClickUtil are ignored.
        if (!OneClickUtil.isClickEvent()) return;
        switch (view.getId()) {
            case R.id.ln_shop_sort:
                showSortDialog(view);
                break;
            case R.id.ln_to_write_review:
                transitWriteUserReview();
                break;
        }
    }

    private void showSortDialog(final View view) {
        if (mActivity == null) return;
        // The helper is built once, sized to this fragment's current view width.
        if (mSortHelper == null && getView() != null) {
            int with = getView().getWidth();
            mSortHelper = new ShopDetailReviewSortHelper(mActivity, this, with);
        }

        // One-shot listener: the popup opens only once the app bar reports COLLAPSED, and only if
        // reviews exist; the listener removes itself on that collapse either way.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    if (adapter != null && adapter.getItemCount() > 0) {
                        mSortHelper.showSortPopupWindow(view, mSelectPosition);
                    }
                    mAppBarLayout.removeOnOffsetChangedListener(this);
                }
            }
        });

        // Starts the collapse that the listener above waits for.
        mAppBarLayout.setExpanded(false);
    }

    /**
     * Tracks the tap in Repro and GA, then opens the posting page for this client in a web view
     * inside fragment_container.
     */
    private void transitWriteUserReview() {

        // Repro
        ReproUtil.track(ReproEvent.UserReviewPost);

        // GA DMP
        GAHelper.sendEvent_DMP(getContext(),
                "client_review_list",
                "SP_btnPostReview",
                "client",
                "detail",
                null,
                mShopDetailModel.getClientId());

        // Transit
        try {
            // The client id fills the URL format, then GAHelper appends its id; any exception is
            // logged and the user stays on this screen.
            String url = String.format(AppConst.getWebApiUserReviewPostingFormat(), mShopDetailModel.getClientId());
            url = GAHelper.appendGnGaId(this.getActivity(), url);

            Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                    .webView(url, true)
                    .commit();
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }


    /**
     * Wraps the callbacks so results arriving after the fragment is detached are dropped before
     * reaching onSuccess or onFailure.
     */
    private void loadMore() {
        if (mDataSource != null) {
            mDataSource.loadNextPage(new FWDataSourceHandler() {
                @Override
                public void onSuccess(Success success) {
                    if (!isAdded()) return;
                    ShopDetailReviewTabFragment.this.onSuccess(success);
                }

                @Override
                public void onFailure(Failure failure) {
                    if (!isAdded()) return;
                    ShopDetailReviewTabFragment.this.onFailure(failure);
                }
            });
        }
    }

    @Override
    public void onSuccess(Success success) {
        // Returns early only when the fragment is detached while mActivity is still set.
        if (!isAdded() && this.mActivity != null) return;
        isLoading = false;
        // The data source holds the accumulated result; this method only reads it.
        ShopDetailReviewResultModel mReviewResultModel = mDataSource.getReviewResultModel();
        mRecycleReview.setVisibility(View.VISIBLE);
        if (mReviewResultModel != null && mActivity != null) {
            tvCount.setText(String.valueOf(mReviewResultModel.getTotalResultsAvailable()));
            // Later pages keep the adapter and notify it; the first result, or the first after a
            // sort, builds a new adapter from the model's review list and clears isSort.
            if (adapter != null && !isSort) {
                mRecycleReview.invalidate();
                adapter.notifyDataSetChanged();
            } else {
                adapter = new ShopDetailReviewAdapter(mActivity, mReviewResultModel.getUserReviewModels());
                mRecycleReview.setAdapter(adapter);
                isSort = false;
            }
        }
    }

    @Override
    public void onFailure(Failure failure) {
        if (!isAdded() && this.mActivity != null) return;
        isLoading = false;
        // A failure while reviews are already shown leaves the screen as it is.
        if (adapter != null && adapter.getItemCount() != 0) return;
        if (getView() == null) return;
        // With nothing loaded, the toolbar's scroll flags are replaced with 16 and the header is
        // hidden.
        CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) getView()
                .findViewById(R.id.collapsing_toolbar);
        AppBarLayout.LayoutParams params =
                (AppBarLayout.LayoutParams) toolbarLayout.getLayoutParams();
        params.setScrollFlags(16);
        toolbarLayout.setLayoutParams(params);
        mHeader.setVisibility(View.GONE);
    }

    @Override
    public void OnSort(ShopDetailReviewSortType type, int position) {
        this.mSelectPosition = position;
        this.mSortType = type;

        // GA DMP
        SparseArray<String> dimensions = new SparseArray<>();
        // Custom dimension 4 carries the sort title and 3 the client id.
        dimensions.put(4, type.getTitle());
        dimensions.put(3, mShopDetailModel.getClientId());
        GAHelper.sendEventAndCustomDimensions(getContext(),
                "client_review_list",
                "SP_btnSort",
                "client",
                "detail",
                dimensions  );

        // Update Data
        this.isSort = true;
        // isSort is set before the reload so the result replaces the old adapter rather than being
        // merged into it.
        if (mDataSource != null) {
            mDataSource.setSort(mSortType);
            setUp();
        }
    }

    /**
     * Marks loading first so the scroll listener cannot start loadMore while this load is pending;
     * mDataSource must already exist.
     */
    private void setUp() {
        isLoading = true;
        mDataSource.setup(this);
    }
}
