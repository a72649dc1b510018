/*
 * Shows a shop's user reviews in a paged ListView, fetching pages through UserReviewDataController
 * as the list scrolls, and opens a review-posting web page on request. The shop model travels in
 * the argument bundle from newInstance and is read back in onCreateView. onActivityCreated then
 * issues the first request, and onScroll issues later ones. The listener in doRequest builds or
 * refreshes the adapter on success and shows a retry dialog on failure, while isLoadingMore and
 * isShowingRetryDialog stop requests and dialogs from overlapping. A tag on the root view serves
 * as a one-shot click guard that checkOneTimeClick sets and resetOneTimeClick clears.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.detail;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.Timer;
import java.util.TimerTask;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.ConnectorAlert;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.eventbus.Title;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.models.api.ShopDetailModel;
import jp.co.calvadex.GooUCSearch.old.controller.UserReviewDataController;
import jp.co.calvadex.GooUCSearch.old.network.RequestGetCacheDataListener;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;

import okhttp3.Request;

public class UserReviewFragment extends BaseFragment implements AbsListView.OnScrollListener {

    /**
     * Created lazily by whichever of loadMoreItems or doRequest runs first; it holds the paging
     * state and the review list handed to the adapter.
     */
    private UserReviewDataController mUserReviewDataController;

    /**
     * False until the first successful response, and only while it is false does doRequest show
     * the progress indicator, so later page loads run without it.
     */
    private boolean isFirstLoad;
    /**
     * Blocks another page request while one is pending; it is cleared on success, on failure and
     * by both retry dialog buttons.
     */
    private boolean isLoadingMore;
    /**
     * Set while the retry dialog is showing so that further errors do not stack more dialogs.
     */
    private boolean isShowingRetryDialog;
    private UserReviewAdapter mAdapter;
    private ListView mListView;
    private ShopDetailModel mShopDetailModel;
    /**
     * Last position and visible count reported by onScroll, read by loadMoreItems.
     */
    private int mFirstVisibleItem = 0;
    private int mVisibleItemCount = 0;
    static private String SHOP_DETAIL_BUNDLE_KEY = "shopDetailModel";
    /**
     * View whose tag is the one-time click flag, taken lazily from getView.
     */
    private View mOneTimeClickView;

    /**
     * The model is stored only when non-null; with null, onCreateView finds no key and
     * mShopDetailModel stays null.
     */
    public static UserReviewFragment newInstance(ShopDetailModel shopDetailModel) {
        UserReviewFragment fragment = new UserReviewFragment();
        Bundle bundle = new Bundle();
        if (shopDetailModel != null) {
            bundle.putSerializable(SHOP_DETAIL_BUNDLE_KEY, shopDetailModel);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_review_fragment, null);
        mListView = (ListView) view.findViewById(R.id.list_view);
        mListView.setOnScrollListener(this);

        // Read here so the client id is available before onActivityCreated triggers the first
        // request.
        Bundle bundle = getArguments();
        if ((bundle != null) && (bundle.containsKey(SHOP_DETAIL_BUNDLE_KEY))) {
            mShopDetailModel = (ShopDetailModel) bundle.getSerializable(SHOP_DETAIL_BUNDLE_KEY);
        }

        return view;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // do nothings
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Every scroll callback records the position and then checks whether the next page is due.
        mFirstVisibleItem = firstVisibleItem;
        mVisibleItemCount = visibleItemCount;
        loadMoreItems();
    }

    private void loadMoreItems() {
        if (mUserReviewDataController == null) {
            mUserReviewDataController = new UserReviewDataController();
        }
        int pageSize = mUserReviewDataController.getPageSize();
        int currentPage = mUserReviewDataController.getCurrentPage();
        // A request fires once the first visible row reaches two thirds of the rows loaded so far,
        // using integer division; with pageSize 20 and currentPage 2, 40 rows give a threshold of
        // 80 / 3 = 26.
        int totalLoadCountSize = pageSize * currentPage;
        int remainCountView = totalLoadCountSize * 2 / 3;
        // A zero visible count skips callbacks from an empty list, and isLoadingMore prevents
        // duplicate requests.
        if (mVisibleItemCount > 0 && mFirstVisibleItem >= remainCountView && !isLoadingMore) {
            isLoadingMore = true;
            doRequest();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        doRequest();
    }

    private void doRequest() {
        if (mUserReviewDataController == null) {
            mUserReviewDataController = new UserReviewDataController();
        }
        int requestPage = mUserReviewDataController.getRequestPage();
        int limitPage = mUserReviewDataController.getLimitPage();
        // Returning here leaves isLoadingMore as loadMoreItems set it, so once the limit page is
        // passed, scrolling issues no further requests.
        if (requestPage > limitPage) {
            return;
        }
        if (!isFirstLoad) {
            showProgress();
        }
        // The client id comes from the shop model read in onCreateView.
        mUserReviewDataController.requestGetUserReview(mShopDetailModel.getClientId(), new RequestGetCacheDataListener() {
            @Override
            public void requestError(final Request request, final String memoryCacheKey, Exception ex) {
                // The progress indicator is dismissed even when the fragment is detached; only the
                // dialog depends on isAdded.
                dismissProgress();
                //表示中のdialogが無くて、まだFragmentが追加されている場合のみリトライダイアログを表示
                if (!isAdded() || isShowingRetryDialog) {
                    return;
                }

                // Retry resets both flags, notifies mRetryRequestListener, and re-requests only
                // when both the failed request and its cache key are known.
                ConnectorAlert.RETRY.show(mActivity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isShowingRetryDialog = false;
                        isLoadingMore = false;
                        mRetryRequestListener.onRetryFunction();
                        if (request == null || memoryCacheKey == null) {
                            return;
                        } else {
                            doRequest();
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //cancel case
                        if (request == null) {
                            //if first loading time show error ---> finish
                            mRetryRequestListener.onCancel();
                            return;
                        }
                        isLoadingMore = false;
                        // The page is everything after "page=", so it equals "1" only when page is
                        // the last query parameter: "...&page=1" cancels, while "...?page=1&x=2"
                        // yields "1&x=2" and is handled as a later page.
                        String url = request.url().toString();
                        String page = "page=";
                        int index = url.indexOf(page);
                        if (index != -1) {
                            String currentPage = url.substring(index + page.length());
                            if ("1".equals(currentPage)) {
                                //if first loading time show error ---> finish
                                mRetryRequestListener.onCancel();
                            } else {
                                // When a later page fails, only the dialog closes and the reviews
                                // already loaded stay in the list.
                                dialog.dismiss();
                                isShowingRetryDialog = false;
                            }
                        } else {
                            // no page in the url: cancel as a first loading error
                            mRetryRequestListener.onCancel();
                        }
                    }
                });
                // Set after show returns; the dialog's buttons clear it later, when clicked.
                isShowingRetryDialog = true;
                isLoadingMore = false;
            }

            @Override
            public void requestComplete() {
                if (!isAdded()) {
                    return;
                }
                // Marks the first load as done so that later requests skip the progress indicator.
                isFirstLoad = true;
                dismissProgress();
                // The header is rebuilt from the shop model on every success, before the adapter
                // is created or refreshed.
                mUserReviewDataController.createHeader(mShopDetailModel);
                // The adapter is created once, on the first success, with the controller's review
                // list; later successes only call notifyDataSetChanged.
                if (mAdapter == null) {
                    mAdapter = new UserReviewAdapter(getActivity(), mUserReviewDataController.getUserReviews(), UserReviewFragment.this);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                isLoadingMore = false;
            }
        });
    }

    /**
     * Formats the posting URL with the shop's client id, appends the GA id, and opens it in a web
     * view in fragment_container; any exception is printed and no transition happens.
     */
    public void transitUserReview() {
        ReproUtil.track(ReproEvent.UserReviewPost);

        try {
            String webApiUserReviewPostingFormat = AppConst.getWebApiUserReviewPostingFormat();
            String clientId = mShopDetailModel.getClientId();
            String url = String.format(webApiUserReviewPostingFormat, clientId);
            String gaUrl = GAHelper.appendGnGaId(getActivity(), url);

            Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                    .webView(gaUrl, true)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCurrentFragment() {
        // Clearing the guard each time the fragment becomes current lets taps work again after
        // returning to this screen.
        resetOneTimeClick();
        Title.USER_REVIEW.send();
        ToolbarItemEvent.ADD.send(ToolbarItem.LOGO);
        ReproUtil.track(ReproEvent.UserReview);
        GAHelper.sendScreenEvent_DMP(mActivity, "client_review_list");
    }

    /**
     * Returns true only for the first call after a reset, by tagging the root view; later calls
     * return false until the tag is cleared, and any error, such as having no view yet, also gives
     * false.
     */
    public boolean checkOneTimeClick() {
        try {
            if (mOneTimeClickView == null) {
                mOneTimeClickView = getView();
            }
            if (mOneTimeClickView.getTag() == null) {
                mOneTimeClickView.setTag("oneTime");
                return true;
            }
        } catch (Throwable e) {
            // leave blank
        }

        return false;
    }

    /**
     * Clears the click-guard tag and ignores any error.
     */
    private void resetOneTimeClick() {
        try {
            if (mOneTimeClickView == null) {
                mOneTimeClickView = getView();
            }
            mOneTimeClickView.setTag(null);
        } catch (Throwable e) {
            // leave blank
        }
    }

    /**
     * Resets the guard 200 ms later on the Timer's own thread, then cancels the timer so that the
     * thread ends.
     */
    public void delayedResetOneTimeClick() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                resetOneTimeClick();
                timer.cancel();
            }
        }, 200);
    }
}
