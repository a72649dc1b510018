/*
 * Loads a paged stock list and mixes in "pickup" rows from a second API. setup registers on
 * EventBus and calls callStocks, which applies the sort for the stock type and the page, then
 * sends a GET to "usedcars". After each stock reply, rows are merged, the pager advances, and
 * callPickup may send one listing-ads request. That happens only while mPickupTag is empty and
 * isPickupAccessFlg allows it. Pickup rows wait in mPickupModels until addPickupCar inserts them:
 * three per page while more pages exist, and the rest on the last page. isLoading stays true until
 * the pickup step ends, and loadNext also waits for isFinishLoadPickup.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.search;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.teldarel.framework.connectors.Converter;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.PageIndexer;
import com.teldarel.framework.utilitys.StringUtil;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.API;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.models.UsedCarResultModel;
import jp.co.calvadex.GooUCSearch.util.EventBusUtil;
import jp.co.calvadex.GooUCSearch.util.StockSortTypeManager;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model.StockListRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model.StockListViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockSortType;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.HttpStatusException;

/**
 * 在庫一覧のデータソース.
 */
public class SearchDataSource extends StockDataSource {

    /** 1ページの表示件数 */
    private static final int MAX_ONE_PAGE_COUNT = 30;
    /** ピックアップAPIの名前 */
    private static final String PICKUP_API_NAME = "usedcars/listing-ads";
    /** ピックアップ表示上限 */
    private static final int MAX_PICKUP_ADD_COUNT = 3;

    /** 条件ビルダー */
    @Nullable
    private SearchConditionBuilder mQueryBuilder;
    /** ページャー */
    @Nullable
    private PageIndexer mPageIndexer;
    /** 次ページ読み込み中かどうか */
    private boolean isLoadNext;
    /** ピックアップ通信のタグ */
    @Nullable
    private String mPickupTag;
    /** ピックアップモデル */
    @NonNull
    private List<StockListRowViewModel> mPickupModels;
    /**
     * This flag is set true when the pickup step ends by reply, failure or skip, and it gates
     * loadNext. It is not parcelled, so a restored instance starts false until the pickup step
     * runs again.
     */
    private boolean isFinishLoadPickup;

    /**
     * コンストラクタ.
     * @param type 在庫タイプ
     * @param subStockType サブ在庫タイプ
     * @param mQueryBuilder 条件ビルダー
     */
    public SearchDataSource(StockType type, @Nullable StockType.SubStockType subStockType, @Nullable SearchConditionBuilder mQueryBuilder) {
        super(type, subStockType);
        this.mQueryBuilder = mQueryBuilder;
        mPageIndexer = PageIndexer.newInstance();
        mPickupModels = new ArrayList<>();
    }

    @Override
    public int getAllItemCount() {
        if (!isResponse()) {
            return 0;
        }

        return mViewModel.getTotalResultsAvailable();
    }

    @Override
    public void loadNext(FWDataSourceHandler handler) {
        // Next pages also wait for the pickup step. Otherwise a page load could overlap the pickup
        // request, which shares isLoading.
        if (!isLoading() && mPageIndexer.hasNextPage() && isFinishLoadPickup) {
            isLoadNext = true;
            setup(handler);
        }
    }

    @Override
    public String getTitle() {
        if (!isResponse()) {
            return "";
        }
        // The format groups thousands with a minimum width of 3. For example, 1234 becomes
        // "1,234件".
        return (String.format(Locale.JAPAN, "%1$,3d", getAllItemCount()) + "件");
    }

    @Nullable
    SearchConditionBuilder getQueryBuilder() {
        return mQueryBuilder;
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
        // Shop stock returns its fixed name even when withQuery is true. Otherwise the first
        // matching sub type picks the name, and both a null sub type and an unmatched one fall
        // back to "brand_search".
        String screenName = "";
        // ショップ在庫の場合
        if (getStockType().isShopStock()) {
            return "client_car_list";
        } else if (mSubStockType == null) {
            screenName = "brand_search";
        } else if (mSubStockType.isPrice()) {
            screenName = "price_search";
        } else if (mSubStockType.isSearchHistory()) {
            screenName = "history_search";
        } else if (mSubStockType.isSearchFavorite()) {
            screenName = "compare_newcar_list";
        } else if (mSubStockType.isSearchMultiBox()) {
            screenName = "multi_search_box";
        } else if (mSubStockType.isSearchArea()) {
            screenName = "area_search";
        } else {
            screenName = "brand_search";
        }
        if (!withQuery) {
            return screenName;
        }
        return screenName + "_[" + getQueryString() + "]";
    }

    @Override
    public ReproEvent reproEvent() {
        return ReproEvent.Results;
    }

    @Override
    public void sort(StockSortType type) {
        super.sort(type);
        // The sort is written into the builder so that the next callStocks sends it.
        mQueryBuilder.sort(type.getOrder(), type.getTitle(), type.getTypeValue());
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(Success success) {
        // 自身が受信元ではない場合
        if (!isMyConnection(success.getTag())) {
            return;
        }
        // イベントバスの登録を解除
        EventBusUtil.unRegisterEventBus(this);

        // ピックアップを取得している場合
        if (isPickupConnection(success.getTag())) {
            // ピックアップの条件が整っている場合
            if (isPickupAccessFlg()) {
                // A pickup reply is converted only while the search still qualifies for pickup.
                // Either way, the pickup step is then marked finished and loading ends.
                createPickupViewModels((UsedCarResultModel) success.getModel());
            }
            // ロード状態更新
            isLoading = false;
            isFinishLoadPickup = true;

        // 在庫を取得している場合
        } else {
            // The first stock reply becomes the view model. Later replies only append their rows,
            // so the total of the first reply stays in place.
            StockListViewModel viewModel = (StockListViewModel) success.getModel();
            if (mViewModel == null) {
                mViewModel = viewModel;
            } else if (viewModel != null){
                mViewModel.getRowViewModels().addAll(viewModel.getRowViewModels());
            }

            // ページャー更新
            mPageIndexer.addPage();
            // The page counter advances once per stock page. The last page is recomputed from the
            // total at 30 rows per page.
            mPageIndexer.setMaxPage(mPageIndexer.ceilMaxPage(MAX_ONE_PAGE_COUNT, mViewModel.getTotalResultsAvailable()));

            // ピックアップのAPIを叩く
            callPickup();
        }
        // ピックアップ車を追加する
        addPickupCar();
        // ハンドラに成功を通知
        mHandler.onSuccess(success);

        // 次ページの時は次に展開するごとに都度HandlerをNullにする
        if (mHandler != null && isLoadNext) {
            // On a next-page load, the handler is used for that one reply and then dropped.
            // isLoadNext is reset here.
            isLoadNext = false;
            mHandler = null;
        }
    }

    /**
     * On a pickup failure, isLoading is cleared and callPickup is called again. mPickupTag is
     * already set, so callPickup takes its else branch and marks the pickup step finished without
     * a new request.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailure(Failure failure) {
        // 自身が受信元ではない場合
        if (!isMyConnection(failure.getTag())) {
            return;
        }
        // イベントバスの登録を解除
        EventBusUtil.unRegisterEventBus(this);

        // ピックアップを取得している場合
        if (isPickupConnection(failure.getTag())) {
            // ロード状態設定
            isLoading = false;
            // ピックアップ通信
            callPickup();
        // 在庫一覧を取得にエラーが発生している場合
        } else {
            // 404の場合は該当なしとして扱う
            if (failure.getException() instanceof HttpStatusException
                    && ((HttpStatusException) failure.getException()).getStatusCode() == 404) {
                // 特別扱いでEmptyViewModelを生成してonSuccessの処理を呼ぶ
                this.onSuccess(Success.create(failure.getTag(), "", new Converter() {
                    // A 404 on the stock list becomes a success holding an empty
                    // StockListViewModel. onSuccess then treats it as a list with no results,
                    // including the pager update and the pickup call.
                    @Override
                    public StockListViewModel convert(Object input) throws Exception {
                        return new StockListViewModel();
                    }
                }));
                return;
            }
            // Any other stock failure is left to StockDataSource.
            super.onFailure(failure);
        }
    }

    @Override
    public void setup(@NonNull FWDataSourceHandler handler) {
        // イベントバスにバスが登録されていない場合
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registration happens before the loading check, so even a call made during a load
            // ends up registered.
            EventBus.getDefault().register(this);
        }
        // ハンドラ設定
        super.setup(handler);
        // すでに通信中の場合
        if (isLoading) {
            return;
        }
        // ロード状態更新
        isLoading = true;
        // 在庫通信
        callStocks();
    }

    /**
     * Only the first qualifying call sends a request, because a non-empty mPickupTag skips it
     * afterwards. clear() empties the tag, so a new search can fetch pickups again.
     */
    private void callPickup() {
        // ピックアップタグが未設定で条件にヒットしている場合
        if (StringUtil.isEmpty(mPickupTag) && isPickupAccessFlg()) {
            isLoading = true;
            // イベントバスが登録されていない場合
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            Map<String, String> params = new HashMap<>();
            // The pickup request uses the builder's integration car code and a prefecture value
            // from pickupPref.
            params.put("integration_car_cd", mQueryBuilder.integrationCarCdValue());
            params.put("pref_cd", pickupPref());
            mPickupTag = Net.with(API.create(PICKUP_API_NAME), new StockPickupConverter())
                    .params(params)
                    .connectGet();
        } else {
            // ロード状態設定
            isLoading = false;
            // When no request is sent, the pickup step counts as finished right away, which
            // unblocks loadNext.
            isFinishLoadPickup = true;
        }
    }

    /**
     * The page is set first, then the sort for the stock type. keywordBuilder is passed to
     * StockJsonConverter only for search and shop stock; keyword and favorite stock pass null.
     */
    private void callStocks() {
        // 条件にページ指定を行う
        mQueryBuilder.page(String.valueOf(mPageIndexer.getPage()));
        // ソートキーワード用
        SearchConditionBuilder keywordBuilder = null;
        if (getStockType().isSearch()) {
            // 条件に現在のソート情報を追記
            mQueryBuilder = StockSortTypeManager.getInstance().setDefaultSortSearch(mQueryBuilder);
            keywordBuilder = mQueryBuilder;
        } else if (getStockType().isKeyword()) {
            // 条件に現在のソート情報を追記
            mQueryBuilder = StockSortTypeManager.getInstance().setDefaultSortKeyword(mQueryBuilder);
        } else if (getStockType().isFavorite()) {
            // 条件に現在のソート情報を追記
            mQueryBuilder = StockSortTypeManager.getInstance().setDefaultSortFavorite(mQueryBuilder);
        } else if(getStockType().isShopStock()) {
            keywordBuilder = mQueryBuilder;
        }
        // 在庫一覧を取得する
        mTag = Net.with(API.create("usedcars"), new StockJsonConverter(keywordBuilder))
                .params(getQuery())
                .connectGet();
    }

    @Override
    public boolean isMyConnection(String tag) {
        // Pickup tags count as this instance's connections too, so both kinds of reply pass the
        // checks in onSuccess and onFailure.
        return super.isMyConnection(tag) || isPickupConnection(tag);
    }

    @Override
    public void clear() {
        super.clear();
        // Emptying the tag, the buffer and the pager lets the next setup start a new search with a
        // new pickup request.
        mPickupTag = "";
        if (mPickupModels != null) {
            mPickupModels.clear();
        }
        if (mPageIndexer != null) {
            mPageIndexer.reset();
        }
    }

    private boolean isPickupConnection(String tag) {
        // An empty or null mPickupTag never matches, even when the incoming tag is also empty.
        return !StringUtil.isEmpty(mPickupTag) && mPickupTag.equals(tag);
    }

    private void createPickupViewModels(@Nullable UsedCarResultModel model) {
        try {
            // If conversion throws, the trace is printed and the buffer keeps its earlier rows.
            // The loop below still marks every buffered row as a pickup.
            StockListViewModel viewModels = new StockJsonConverter().convert(model);
            mPickupModels.addAll(viewModels.getRowViewModels());
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (StockListRowViewModel viewModel : mPickupModels) {
            viewModel.setPickup(true);
        }
    }

    private void addPickupCar() {
        // Pickup rows are inserted only after the list has a response to hold them.
        if (!isResponse()) {
            return;
        }
        List<StockListRowViewModel> models = new ArrayList<>();

        // 次ページがある場合は、最大3台ずつ追加する
        if (mPageIndexer.hasNextPage() || mPickupModels.isEmpty()) {
            int i=0;
            for (StockListRowViewModel viewModel : mPickupModels) {
                if (i == MAX_PICKUP_ADD_COUNT) {
                    break;
                }
                models.add(viewModel);
                i++;
            }
        // 最終ページの場合は、残りをすべて追加する
        } else {
            models.addAll(mPickupModels);
        }

        // Rows leave the buffer only when they were actually inserted, so none are lost while the
        // view model is null.
        if (getViewModel() != null) {
            getViewModel().getRowViewModels().addAll(models);
            mPickupModels.removeAll(models);
        }
    }

    /**
     * ピックアップを取得する際に必要な条件の値セットを行う
     * @return 設定可否（true:設定可能）
     */
    private boolean isPickupAccessFlg () {

        // The checks run in order: narrowing returns false, a missing or empty integration car
        // code returns false, and any parameter key outside the list below returns false. For
        // example, integration code, prefecture and page alone give true, while adding any other
        // key gives false.
        boolean result = false;

        // 絞込み条件検索が設定されている場合は、対象外
        if (mSubStockType != null && mSubStockType.isNarrow()) {
            return result;
        }

        // 統合車種コードが未選択の場合は、対象外
        String integrationCarCdValue = mQueryBuilder.getParams().get(APIParam.INTEGRATION_CAR_CD.param());
        if (integrationCarCdValue == null || integrationCarCdValue.length() == 0) {
            return false;
        }

        // ピックアップ対象となる条件名
        List<String> pickupTargets = new ArrayList<String>() {{
            add(APIParam.PREF_CD.param());
            add(APIParam.CAR_CD.param());
            add(APIParam.BRAND_CD.param());
            add(APIParam.SORT_FLAG.param());
            add(APIParam.SORT_VALUE.param());
            add(APIParam.BODY_CD.param());
            add(APIParam.INTEGRATION_CAR_CD.param());
            add(APIParam.PAGE.param());
        }};

        // 検索条件が対象以外の条件の場合には、除外する
        result = true;
        for (Map.Entry<String, String> query : mQueryBuilder.getParams().entrySet()) {
            if (!pickupTargets.contains(query.getKey())) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 検索条件の中身からピックアップ可能都道府県コードを作成する
     * @return ピックアップ可能都道府県コード
     */
    private String pickupPref() {
        // With no prefecture condition, a fixed comma-separated list of codes is sent. Otherwise
        // the builder's own prefecture value is used.
        String result = "";
        if (!mQueryBuilder.hasValue(APIParam.PREF_CD)) {
            result = "1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47";
            return result;
        }
        result = mQueryBuilder.prefCdValue();
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The read order in the Parcel constructor must match this write order. The loading flags
        // are not written.
        dest.writeSerializable(mQueryBuilder);
        dest.writeSerializable(mPageIndexer);
        dest.writeString(mPickupTag);
        dest.writeList(mPickupModels);
    }

    private SearchDataSource(Parcel in) {
        super(in);
        mQueryBuilder = (SearchConditionBuilder) in.readSerializable();
        mPageIndexer = (PageIndexer)in.readSerializable();
        // ページを1ページ目に戻す
        mPageIndexer.setPage(1);
        mPickupTag = in.readString();
        mPickupModels = new ArrayList<>();
        // The buffered pickup rows are read back with the row class's loader, so their order is
        // preserved.
        in.readList(mPickupModels, StockListRowViewModel.class.getClassLoader());
    }

    @Override
    public String gaFavoriteAction() {
        return "search";
    }

    public static final Parcelable.Creator<SearchDataSource> CREATOR = new Parcelable.Creator<SearchDataSource>() {
        @Override
        public SearchDataSource createFromParcel(Parcel source) {
            return new SearchDataSource(source);
        }

        @Override
        public SearchDataSource[] newArray(int size) {
            return new SearchDataSource[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
