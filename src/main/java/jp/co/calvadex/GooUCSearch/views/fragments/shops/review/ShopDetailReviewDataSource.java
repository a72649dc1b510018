/*
 * Loads review pages for one client id from the shop-reviews API and gathers them into a single
 * ShopDetailReviewResultModel. setup or loadNextPage starts a GET request and keeps its tag. The
 * result comes back as an EventBus Success or Failure event, and only the event carrying that tag
 * is handled. A first page or a reload replaces the stored model, while later pages append their
 * reviews to it, and the PageIndexer tracks the page to request. setSort marks the next setup as a
 * reload with the new order.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.review;

import android.support.annotation.NonNull;

import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.PageIndexer;
import com.teldarel.framework.view.controller.FWDataSource;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import java.util.HashMap;

import jp.co.calvadex.GooUCSearch.API;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 店舗詳細(クチコミ)のデータ提供
 */

public class ShopDetailReviewDataSource implements FWDataSource {
    public static final int HTTP_NOT_FOUND = 404;
    /**
     * Page size used together with the server's total to work out the last page number.
     */
    private static final int MAX_ONE_PAGE_COUNT = 30;
    private static final String API_ORDER_KEY = "order";
    private static final String API_SORT_VALUE = "sort_value";
    private static final String API_CLIENT_ID_KEY = "client_id";
    private static final String API_KEY_PAGE = "page";//ページ
    private final String API_NAME = "shop-reviews";//API名
    private String mClientId = "";//クライアントID
    /**
     * True from connect until the matching response arrives; it blocks overlapping requests.
     */
    protected boolean isLoading;
    private ShopDetailReviewResultModel mReviewResultModel;
    private FWDataSourceHandler mHandler;
    protected String mTag;
    private PageIndexer mPageIndexer;
    private ShopDetailReviewSortType mSortType = ShopDetailReviewSortType.TOTAL_ASC;
    /**
     * Set by setSort and cleared only by a successful response, so a failed reload stays pending
     * and the next setup resets paging again.
     */
    private boolean isReload;

    // コンストラクタ
    ShopDetailReviewDataSource(String clientId) {
        mClientId = clientId;
        mPageIndexer = PageIndexer.newInstance();
    }

    /**
     * 次ページを読み込み
     *
     * @param handler 読み込み成功時・失敗時のコールバック
     */
    void loadNextPage(FWDataSourceHandler handler) {
        // Does nothing while a request is running or when the indexer reports no further page.
        if (!isLoading && mPageIndexer.hasNextPage()) {
            setup(handler);
        }
    }

    @Override
    public void setup(@NonNull FWDataSourceHandler gooDataSourceHandler) {
        // The handler is replaced even when connect then returns early, so the last caller
        // receives the response of the request already in flight.
        this.mHandler = gooDataSourceHandler;
        // A reload forces isLoading to false so a new request starts even if one is running; mTag
        // is then overwritten, and the older response fails the tag check.
        if (isReload) {
            //リロード
            isLoading = false;
            mPageIndexer = PageIndexer.newInstance();
        }
        //接続
        connect();
    }

    private void connect() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Registers before the request so the response event can be received; the registration is
        // undone after the matching response.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mTag = Net.with(API.create(API_NAME), new ShopDetailReviewConverter()).params(getParams()).connectGet();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(Success success) {
        // Events for other requests are ignored and leave this object registered.
        if (!mTag.equals(success.getTag())) {
            return;
        }
        isLoading = false;
        // This is checked before isReload, so a reload with no data yet simply stores the result
        // and clears isReload.
        if (mReviewResultModel == null) {
            //第1ページ目
            isReload = false;
            mReviewResultModel = (ShopDetailReviewResultModel) success.getModel();
        } else if (isReload) {
            //リロード
            isReload = false;
            mReviewResultModel = (ShopDetailReviewResultModel) success.getModel();
        } else {
            //第nページ目
            ShopDetailReviewResultModel model = (ShopDetailReviewResultModel) success.getModel();
            // Appends to the stored model's live list, so anyone holding that list sees the new
            // reviews.
            mReviewResultModel.getUserReviewModels().addAll(model.getUserReviewModels());
        }
        // The page counter advances after every successful response, including a reload, so the
        // next request asks for the following page.
        mPageIndexer.addPage();
        mPageIndexer.setMaxPage(mPageIndexer.ceilMaxPage(MAX_ONE_PAGE_COUNT, mReviewResultModel.getTotalResultsAvailable()));
        if (mHandler != null) {
            //リスナの実行
            mHandler.onSuccess(success);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Clearing the handler means each handler is called for one response only.
        mHandler = null;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailure(Failure failure) {
        if (!mTag.equals(failure.getTag())) {
            return;
        }
        isLoading = false;
        if (mHandler != null) {
            //リスナの実行
            mHandler.onFailure(failure);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mHandler = null;
    }

    private HashMap<String, String> getParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(API_CLIENT_ID_KEY, mClientId);
        hashMap.put(API_ORDER_KEY, mSortType.getSortKey());
        hashMap.put(API_SORT_VALUE, mSortType.getSortValue());
        // The page number comes from the indexer, which a reload replaces with a fresh one.
        hashMap.put(API_KEY_PAGE, String.valueOf(mPageIndexer.getPage()));
        return hashMap;
    }


    /**
     * 今のレビューのソートタイプ
     *
     * @param shopDetailReviewSortType ソートタイプ
     */
    public void setSort(ShopDetailReviewSortType shopDetailReviewSortType) {
        // Only flags the reload; nothing is fetched until setup is called.
        isReload = true;
        mSortType = shopDetailReviewSortType;
    }

    ShopDetailReviewResultModel getReviewResultModel() {
        return mReviewResultModel;
    }
}
