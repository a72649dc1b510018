/*
 * Runs a paged keyword search for a stock list and loads each row's images on demand. setup
 * applies the current keyword sort and page to the condition builder, sends a GET to the keyword
 * API and keeps the tag in mTag. Responses arrive through EventBus on the main thread. Image
 * responses are recognised first by their tag in mImageStatusMap and go to
 * updateImageUrlForViewModel. List responses go to StockDataSource and then advance the
 * PageIndexer. Only the condition builder and the pager survive parcelling, and the image map is
 * rebuilt empty.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.search;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.PageIndexer;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.models.StockImage;
import jp.co.calvadex.GooUCSearch.models.converters.ImageConverter;
import jp.co.calvadex.GooUCSearch.models.converters.ParamConverter;
import jp.co.calvadex.GooUCSearch.util.StockSortTypeManager;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model.StockListRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model.StockListViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockSortType;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * キーワード在庫一覧のデータソース.
 */
public class KeywordDataSource extends StockDataSource {

    /** 1ページの表示件数 */
    private static final int MAX_ONE_PAGE_COUNT = 30;

    /** キーワード検索APIのURL */
    private static final String GOOLA_API = AppConst.getWebapiGoolaFormat();

    /** 条件ビルダー */
    private SearchConditionBuilder mQueryBuilder;
    /** ページャー */
    private PageIndexer mPageIndexer;
    /** 次ページ読み込み中かどうか */
    private boolean isLoadNext;

    /** 画像通信中のタグ */
    private Map<String, String> mImageStatusMap;

    /**
     * コンストラクタ.
     * @param type 在庫タイプ
     * @param subStockType サブ在庫タイプ
     * @param mQueryBuilder 条件ビルダー
     */
    public KeywordDataSource(StockType type, StockType.SubStockType subStockType, SearchConditionBuilder mQueryBuilder) {
        // The pager starts fresh and the image map starts empty, so the first setup requests the
        // builder's first page.
        super(type, subStockType);
        this.mQueryBuilder = mQueryBuilder;
        mPageIndexer = PageIndexer.newInstance();
        this.mImageStatusMap = new HashMap<>();
    }

    @Override
    public int getAllItemCount() {
        // Before any list response arrives there is no view model to read, so the count is 0.
        if (!isResponse()) {
            return 0;
        }

        return mViewModel.getTotalResultsAvailable();
    }

    @Override
    public void loadNext(FWDataSourceHandler handler) {
        // Nothing happens while a request is in flight or once the pager has no further page.
        // isLoadNext tells setup to keep the image map and lets onSuccess/onFailure know to reset
        // it afterwards.
        if (!isLoading() && mPageIndexer.hasNextPage()) {
            isLoadNext = true;
            setup(handler);
        }
    }

    @Override
    public String getTitle() {
        if (!isResponse()) {
            return "";
        }
        // The format groups thousands with a minimum width of 3. For example, 12345 becomes
        // "12,345件" and 5 becomes "  5件".
        return (String.format(Locale.JAPAN, "%1$,3d", getAllItemCount()) + "件");
    }

    @Override
    public Map<String, String> getQuery() {
        return mQueryBuilder.getParams();
    }

    @Override
    public String getQueryString() {
        return mQueryBuilder.buildParam();
    }

    @Override
    public String getQueryNameString() {
        return mQueryBuilder.buildParamName();
    }

    @Override
    public String screenName(boolean withQuery) {
        if (!withQuery) {
            return "keyword_search";
        }
        // With a builder that produces "a=1", this gives "keyword_search_[a=1]".
        return "keyword_search_[" + getQueryString() + "]";
    }

    @Override
    public ReproEvent reproEvent() {
        return ReproEvent.Results;
    }

    @Override
    public void sort(StockSortType type) {
        super.sort(type);
        // The sort is written into the builder as well, so the next setup sends the chosen order
        // to the API.
        mQueryBuilder.sort(type.getOrder(), type.getTitle(), type.getTypeValue());
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(Success success) {
        // The image check runs before the ownership check, so an image reply returns without
        // touching isLoadNext or the pager.
        String tag = success.getTag();
        // 画像取得の場合
        if (mImageStatusMap.containsKey(tag)) {
            updateImageUrlForViewModel(success);
            return;
        }

        // 自身が受信元ではない場合
        if (!isMyConnection(tag)) {
            return;
        }

        // ロード状態更新
        isLoadNext = false;
        // 成功処理
        super.onSuccess(success);
        // ページャー更新
        mPageIndexer.addPage();
        // The page counter moves forward once per list response. The last page is recomputed from
        // the latest total at 30 rows per page, which hasNextPage in loadNext relies on.
        mPageIndexer.setMaxPage(mPageIndexer.ceilMaxPage(MAX_ONE_PAGE_COUNT, mViewModel.getTotalResultsAvailable()));
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void updateImageUrlForViewModel(Success success) {
        String tag = success.getTag();
        // Map keys come only from setUpImage as the position and the car id joined by ':', so the
        // part before the first ':' always parses as an int.
        int position = Integer.parseInt(tag.substring(0, tag.indexOf(':')));
        // With no rows to attach images to, every pending image tag is dropped at once.
        if (getViewModel() == null || getViewModel().getRowViewModels() == null) {
            mImageStatusMap.clear();
            return;
        }

        // The row list is now shorter than the position in the tag. The tag is removed, so a later
        // setUpImage for that position can send a new request.
        if (getViewModel().getRowViewModels().size() <= position) {
            mImageStatusMap.remove(tag);
            return;
        }

        List<StockImage> urlList = (List<StockImage>) success.getModel();
        if (urlList == null || urlList.isEmpty()) {
            // An empty reply keeps the key with an empty value. setUpImage checks only for the
            // key, so it will not request images for this tag again.
            mImageStatusMap.put(tag, "");
            return;
        }

        StockListRowViewModel row = getViewModel().getRowViewModels().get(position);
        // The value becomes the row's car id, the images are appended to that row, and NOTIFY is
        // sent so the list can redraw.
        mImageStatusMap.put(tag, row.getGooCarId());
        row.getImages().addAll(urlList);
        StockEvent.NOTIFY.send();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailure(Failure failure) {
        // 自身が受信元ではない場合
        if (!isMyConnection(failure.getTag())) {
            return;
        }

        // ロード状態更新
        isLoadNext = false;
        // 失敗処理
        super.onFailure(failure);
    }

    /**
     * super.setup stores the handler before the loading check, so a call made during a load still
     * replaces the handler. The builder is re-sorted and paged on every call, and its params are
     * converted before the GET; the returned tag in mTag identifies the list reply.
     */
    @Override
    public void setup(@NonNull FWDataSourceHandler handler) {
        // ハンドラ設定
        super.setup(handler);
        // すでに通信されている場合
        if (isLoading) {
            return;
        }

        // ロード状態更新
        isLoading = true;
        // イベントバスに登録されていない場合
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 次ページ読み込みでない場合は、画像関係の状態を初期化する
        if (!isLoadNext && mImageStatusMap != null) {
            // Only a fresh search clears the image tags. Loading a next page keeps tags for rows
            // already shown, so their images are not requested twice.
            mImageStatusMap.clear();
        }

        // 条件に現在のソート情報を追記
        mQueryBuilder = StockSortTypeManager.getInstance().setDefaultSortKeyword(mQueryBuilder);
        // ページ指定
        mQueryBuilder.page(String.valueOf(mPageIndexer.getPage()));

        // 通信開始
        mTag = Net.with(GOOLA_API, new StockKeywordConverter())
                .params(new ParamConverter().napToGoolaConvert(
                        mQueryBuilder.getParams(), mQueryBuilder.getTitles()))
                .connectGet();

    }

    @Override
    public void setUpImage(int position) {
        super.setUpImage(position);
        StockListViewModel viewModel = getViewModel();
        // Positions outside the current rows are ignored.
        if (viewModel == null || viewModel.getRowViewModels().isEmpty() || viewModel.getRowViewModels().size() <= position) {
            return;
        }
        StockListRowViewModel rowViewModel = viewModel.getRowViewModels().get(position);
        // The tag joins position and car id, for example position 4 with id "X" gives "4:X".
        // updateImageUrlForViewModel reads the position back from the part before ':'.
        String tag = position + ":" + rowViewModel.getGooCarId();
        // 画像を未取得かつ未リクエストの場合
        if (!mImageStatusMap.containsKey(tag) && rowViewModel.getImages().size() <= 0) {
            // このポジションのGooIDを記録する
            mImageStatusMap.put(tag, rowViewModel.getGooCarId());
            // イベントバス設定
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // 画像URL取得を行う
            Net.with(String.format(AppConst.getWebapiDetailGetMediaFormatGooid(), rowViewModel.getGooCarId()), new ImageConverter())
                    .cache(true)
                    .tag(tag)
                    .connectGet();
        }
    }

    @Override
    public void clear() {
        super.clear();
        if (mPageIndexer != null) {
            // Resetting the pager makes the next setup start from the pager's first page again.
            mPageIndexer.reset();
        }
    }

    public SearchConditionBuilder getQueryBuilder() {
        return mQueryBuilder;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The write order here must match the read order in the Parcel constructor.
        dest.writeSerializable(this.mQueryBuilder);
        dest.writeSerializable(this.mPageIndexer);
    }

    protected KeywordDataSource(Parcel in) {
        super(in);
        this.mQueryBuilder = (SearchConditionBuilder) in.readSerializable();
        this.mPageIndexer = (PageIndexer)in.readSerializable();
        // The image map is not parcelled, so a restored instance requests row images again.
        mImageStatusMap = new HashMap<>();
    }

    @Override
    public String gaFavoriteAction() {
        return "search";
    }

    public static final Parcelable.Creator<KeywordDataSource> CREATOR = new Parcelable.Creator<KeywordDataSource>() {
        @Override
        public KeywordDataSource createFromParcel(Parcel source) {
            return new KeywordDataSource(source);
        }

        @Override
        public KeywordDataSource[] newArray(int size) {
            return new KeywordDataSource[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
