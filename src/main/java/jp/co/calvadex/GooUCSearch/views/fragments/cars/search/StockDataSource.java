/*
 * Base for the sources that feed the stock list. create picks a concrete subclass from the stock
 * type stored in a Bundle, and the shared code keeps the accumulated list model, the request tag,
 * the loading flag and a one-shot handler. A load registers a handler through setup, and its
 * result arrives in onSuccess or onFailure, which clear the loading flag, merge rows, notify the
 * handler once and drop it. clear empties the rows and resets the tag, which sort relies on to
 * start over. Types, tag, scroll index and display type survive recreation through Parcelable, but
 * the rows and the handler do not.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.LogUtil;
import com.teldarel.framework.utilitys.ObjectUtil;
import com.teldarel.framework.view.controller.FWDataSource;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.API;
import jp.co.calvadex.GooUCSearch.config.AppConfig;
import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.models.AppIndexing;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model.StockListRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model.StockListViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockDispType;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockSortType;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockType;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class StockDataSource implements FWDataSource, Parcelable {

    /**
     * cancelCall builds its Net instance from this name and then cancels by tag.
     */
    protected static final String API_NAME = "usedcars";
    public static final int MAX_ESTIMATE_COUNT = 10;

    @Nullable
    private StockDispType mDispType;
    @Nullable
    protected StockType.SubStockType mSubStockType;
    @Nullable
    protected FWDataSourceHandler mHandler;
    @Nullable
    protected String mTag;
    /**
     * Reset to false by clear, onSuccess and onFailure, and written to the parcel, so a restored
     * source keeps whatever value it had.
     */
    protected boolean isLoading;
    @Nullable
    protected AppIndexing mAppIndexing;
    @Nullable
    private StockType mStockType;
    private int mScrollIndex;
    @Nullable
    protected StockListViewModel mViewModel;
    /**
     * Not part of the parcel, so it is null after restoring; onSuccess updates the view model's
     * date, not this field.
     */
    private String mResponseDate;

    /**
     * mViewModel starts null, so the clear call only resets the tag to an empty string and the
     * loading flag; the list model itself comes from the first onSuccess.
     */
    public StockDataSource(@Nullable StockType stockType, @Nullable StockType.SubStockType subStockType) {
        mStockType = stockType;
        mSubStockType = subStockType;
        mViewModel = null;
        clear();
    }

    /**
     * A missing stock type defaults to SEARCH. Search and shop-stock types get a SearchDataSource
     * with the bundled builder plus any AppIndexing; favorite and watch history share
     * StorageDataSource over different Realm stores; estimate and keyword have their own classes;
     * any other type gets a search with a new condition from SearchConditionHelper. The checks run
     * in this order, so a type for which several predicates are true takes the first branch.
     */
    public static StockDataSource create(Bundle bundle) {
        StockType stockType = (StockType) bundle.getSerializable(ObjectUtil.name(StockType.class));
        StockType.SubStockType subStockType = (StockType.SubStockType) bundle.getSerializable(ObjectUtil.name(StockType.SubStockType.class));

        if (stockType == null) stockType = StockType.SEARCH;

        if (stockType.isSearch() || stockType.isShopStock()) {

            // getSerializable returns null when the key is absent, so the builder passed on can be
            // null.
            SearchConditionBuilder builder = (SearchConditionBuilder) bundle.getSerializable(ObjectUtil.name(SearchConditionBuilder.class));
            SearchDataSource search = new SearchDataSource(stockType, subStockType, builder);

            if (bundle.containsKey(ObjectUtil.name(AppIndexing.class))) {
                search.mAppIndexing = (AppIndexing) bundle.getSerializable(ObjectUtil.name(AppIndexing.class));
            }
            return search;
        }
        if (stockType.isFavorite()) {
            return new StorageDataSource(RealmManager.FAVORITE, stockType, subStockType);
        }
        if (stockType.isEstimate()) {
            return new StorageEstimateDataSource(stockType, subStockType);
        }
        if (stockType.isWathHistory()) {
            return new StorageDataSource(RealmManager.WATCH_HISTORY, stockType, subStockType);
        }
        if (stockType.isKeyword()) {
            SearchConditionBuilder builder = (SearchConditionBuilder) bundle.getSerializable(ObjectUtil.name(SearchConditionBuilder.class));
            return new KeywordDataSource(stockType, subStockType, builder);
        }
        return new SearchDataSource(stockType, subStockType, SearchConditionHelper.create());
    }

    @Nullable
    public String getTag() {
        return mTag;
    }

    /**
     * The first response becomes the list model; later pages append their rows and copy only the
     * response date, so page and total counts stay as in the first model. A null model leaves the
     * list untouched. The handler is called once and then dropped, so each load needs its own
     * setup.
     */
    @Override
    public void onSuccess(Success success) {
        LogUtil.e("Success!!!");
        isLoading = false;
        StockListViewModel viewModel = (StockListViewModel) success.getModel();
        if (mViewModel == null) {
            mViewModel = viewModel;
        } else {
            if (viewModel != null) {
                mViewModel.setResponseDate(viewModel.getResponseDate());
                mViewModel.getRowViewModels().addAll(viewModel.getRowViewModels());
            }
        }
        if (mHandler != null) {
            mHandler.onSuccess(success);
            mHandler = null;
        }
    }

    @Override
    public void onFailure(Failure failure) {
        isLoading = false;
        if (mHandler != null) {
            mHandler.onFailure(failure);
            mHandler = null;
        }
    }

    /**
     * After clear the tag is an empty string, so an empty tag matches; a null argument gives
     * false.
     */
    public boolean isMyConnection(String tag) {
        if (mTag == null) {
            return false;
        } else {
            return mTag.equals(tag);
        }
    }

    @Override
    public void setup(@NonNull FWDataSourceHandler handler) {
        mHandler = handler;
    }

    public void loadNext(FWDataSourceHandler handler) {
    }

    /**
     * The sort argument is not read here; the base only resets the tag, the loading flag and the
     * rows.
     */
    public void sort(StockSortType sort){
        clear();
    }

    /**
     * Keeps the model object but empties its row list, so after a response isResponse stays true
     * while getCount drops to 0.
     */
    public void clear() {
        mTag = "";
        isLoading = false;
        if (mViewModel == null || mViewModel.getRowViewModels() == null) return;
        mViewModel.getRowViewModels().removeAll(mViewModel.getRowViewModels());
    }

    public abstract String getTitle();

    /**
     * Multi-box and area searches use the multi variant of the screen name; every other case,
     * including a null sub type, uses the single one.
     */
    public String screenName() {
        return (mSubStockType != null && (mSubStockType.isSearchMultiBox() || mSubStockType.isSearchArea()) ? screenName(true) : screenName(false));
    }

    public abstract String screenName(boolean isMulti);

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Reads the app-wide setting, unlike getDispType() below, which returns the type stored on
     * this source.
     */
    public int getDispType(Context context) {
        return AppConfig.getInstance().getDispType(context);
    }

    @Nullable
    public StockDispType getDispType() {
        return mDispType;
    }

    public void setDispType(int type) {
        mDispType = StockDispType.valueOf(type);
    }

    /**
     * Moves the app-wide display type on to the next one; this source's own mDispType is left
     * unchanged.
     */
    public void changeDispType(Context context) {
        AppConfig appConfig = AppConfig.getInstance();
        appConfig.setDispType(context, appConfig.getNextDispType(context));
    }

    public abstract int getAllItemCount();

    /**
     * Builds the map on each call and looks up the stock type; a null type or one not in the map
     * yields null.
     */
    @Nullable
    public String buttonAction() {
        return new HashMap<StockType, String>() {
            {
                put(StockType.SEARCH, "search");
                put(StockType.FAVORITE, "compare");
                put(StockType.SHOP_STOCK, "client");
                put(StockType.WATCH_HISTORY, "compare");
                put(StockType.KEYWORD, "search");
            }
        }.get(mStockType);
    }

    public abstract ReproEvent reproEvent();

    public abstract String gaFavoriteAction();

    /**
     * Builds a payload with the currency, fixed numeric and partner fields, and a one-element
     * product array holding the stock id, the price as a string and the quantity. A JSON error is
     * printed and the partly filled object is still returned.
     */
    public JSONObject createEstimatedData(String stockId, long price, int quantity) {
        JSONObject data = new JSONObject();
        JSONObject purchase = new JSONObject();
        JSONArray product = new JSONArray();
        try {
            data.put("currency", "JPY");
            data.put("fox_cvpoint", 7560);
            purchase.put("id", stockId);
            purchase.put("price", String.valueOf(price));
            purchase.put("quantity", quantity);
            product.put(purchase);
            data.put("product", product);
            data.put("criteo_partner_id", "goonet");
            LogUtil.d(purchase.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Nullable
    public StockType getStockType() {
        return mStockType;
    }

    @Nullable
    public StockType.SubStockType getSubStockType() {
        return mSubStockType;
    }

    public int getScrollIndex() {
        return mScrollIndex;
    }

    public void setScrollIndex(int index) {
        mScrollIndex = index;
    }

    public boolean isResponse() {
        return mViewModel != null;
    }

    @Nullable
    public StockListViewModel getViewModel() {
        return mViewModel;
    }

    public int getCount() {
        if (mViewModel == null) {
            return 0;
        }
        return mViewModel.getRowViewModels().size();
    }

    /**
     * Positions at or past the row count give null rather than throwing; a negative position
     * reaches List.get and throws.
     */
    @Nullable
    public StockListRowViewModel getItem(int position) {
        if (mViewModel == null || mViewModel.getRowViewModels() == null) return null;
        List<StockListRowViewModel> rows = mViewModel.getRowViewModels();

        return (rows.size() > position) ? rows.get(position) : null;
    }

    public void setUpImage(int position) {
    }

    @Nullable
    public AppIndexing getAppIndexing() {
        return mAppIndexing;
    }

    public abstract String getQueryString();

    public abstract Map<String, String> getQuery();

    public abstract String getQueryNameString();

    public StockDataSource setAppIndexing(AppIndexing appIndexing) {
        mAppIndexing = appIndexing;
        return this;
    }

    /**
     * With the handler dropped, a response that arrives later is still merged by onSuccess but
     * notifies nobody.
     */
    public void onSavedInstanceState() {
        mHandler = null;
    }

    public void onDestroy() {
        mHandler = null;
    }

    /**
     * Cancels by the current tag, so it only reaches a request started under that tag.
     */
    public void cancelCall() {
        Net.with(API.create(API_NAME), new StockJsonConverter()).cancelCall(mTag);
    }

    public String getResponseDate() {
        return mResponseDate;
    }

    public void setResponseDate(String responseDate) {
        mResponseDate = responseDate;
    }

    ////////////////////////////////////////////////////////////////
    // for Parcelable
    ////////////////////////////////////////////////////////////////

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null enums are written as -1; the field order here must match the Parcel constructor read
     * for read, or every later field is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSubStockType == null ? -1 : mSubStockType.ordinal());
        dest.writeString(mTag);
        dest.writeByte((byte) (isLoading ? 1 : 0));
        dest.writeSerializable(mAppIndexing);
        dest.writeInt(mStockType == null ? -1 : mStockType.ordinal());
        dest.writeInt(mScrollIndex);
        dest.writeInt(mDispType != null ? mDispType.ordinal() : -1);
    }

    /**
     * Ordinals are looked up in the current enums, so enum order must not change between write and
     * read. mViewModel, mHandler and mResponseDate are not read and stay null.
     */
    protected StockDataSource(Parcel in) {
        int subStockType = in.readInt();
        mSubStockType = subStockType == -1 ? null : StockType.SubStockType.values()[subStockType];
        mTag = in.readString();
        isLoading = in.readByte() != 0;
        mAppIndexing = (AppIndexing) in.readSerializable();
        int stockType = in.readInt();
        mStockType = stockType == -1 ? null : StockType.values()[stockType];
        mScrollIndex = in.readInt();
        int dispType = in.readInt();
        mDispType = dispType != -1 ? StockDispType.values()[dispType] : null;
    }
}
