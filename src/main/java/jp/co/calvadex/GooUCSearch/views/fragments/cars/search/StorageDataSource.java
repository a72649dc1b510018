/*
 * Loads the list of locally stored stocks by gathering their ids and fetching them in one GET
 * request. The ids come either from a sync call or, when syncing does not apply, from every stock
 * in the RealmManager. The result comes back through EventBus to onSuccess/onFailure, which match
 * it by tag. After a success the local store is brought in line with the returned rows: it is
 * replaced outright when syncing, pruned of missing ids for watch history, or kept with expired
 * rows appended for favorites. The builder's stock-id parameter also guards against re-requesting
 * the same ids, so sort, delete, failure and parcel restore all clear it.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.search;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.teldarel.framework.connectors.Converter;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.StringUtil;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.API;
import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;
import jp.co.calvadex.GooUCSearch.connectors.realm.stock.Stock;
import jp.co.calvadex.GooUCSearch.connectors.realm.stock.StockConverter;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.old.network.ConnectionObserver;
import jp.co.calvadex.GooUCSearch.util.StockSortTypeManager;
import jp.co.calvadex.GooUCSearch.util.Sync;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model.StockListRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model.StockListViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockSortType;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockType;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.HttpStatusException;

public class StorageDataSource extends StockDataSource {

    private RealmManager mRealmManager;
    /**
     * Holds the query parameters. Its stock-id value is compared in setup(String) to skip a repeat
     * request, so setting it to "" forces the next setup to fetch again.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public SearchConditionBuilder mBuilder;
    private boolean isEdit;
    /**
     * Set only by the parcel constructor and consumed once by loadNext, so a restored instance
     * reloads a single time.
     */
    private boolean isRestore;

    public StorageDataSource(RealmManager realmManager, StockType type, StockType.SubStockType subType) {
        super(type, subType);
        mRealmManager = realmManager;
        mBuilder = SearchConditionHelper.create();
    }

    // ============================================================================================
    //Override

    @Override
    public String getQueryString() {
        return mBuilder.buildParam();
    }

    @Override
    public String getQueryNameString() { return mBuilder.buildParamName(); }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String screenName(boolean isCombination) {
        if (getStockType().isWathHistory()) return "compare_history_list";
        return "compare_list";
    }


    @Override
    public ReproEvent reproEvent() {
        return ReproEvent.Results;
    }

    @Override
    public String gaFavoriteAction() {
        return "";
    }

    @Override
    public int getAllItemCount() {
        // Returns 0 until a response exists. After that it returns the total the server reported,
        // not the number of rows held.
        if (!isResponse()) return 0;
        return getViewModel().getTotalResultsAvailable();
    }

    @Override
    public Map<String, String> getQuery() {
        return mBuilder.getParams();
    }

    @Override
    public void setup(@NonNull FWDataSourceHandler handler) {
        super.setup(handler);
        // Uses the sync response as the id list only when syncing is on and this store is
        // favorites or watch history. Otherwise the ids of all stored stocks are joined with
        // StringUtil.csv.
        if (Sync.isSync() && (mRealmManager.isFavorite() || mRealmManager.isWatchHistory())) {
            Sync sync = mRealmManager.isFavorite() ? Sync.FAVORITE : Sync.HISTORY;
            sync.sync(new ConnectionObserver() {
                @Override
                public void onSuccessResponse(String tag, String response, Request request) {
                    // The raw sync response is treated as the comma-separated id list for
                    // setup(String).
                    StorageDataSource.this.setup(response);
                }

                @Override
                public void onErrorResponse(String tag, Request request, Exception exception) {
                    // Wraps the sync error as a Failure so it goes through the same handling as a
                    // request failure.
                    Failure failure = Failure.create(tag, exception);
                    StorageDataSource.this.onFailure(failure);
                }
            });
        } else {
            List<Stock> stockList = mRealmManager.findAll(new StockConverter());
            List<String> stockIds = new ArrayList<>();
            for (Stock stock : stockList) {
                stockIds.add(stock.getStockId());
            }
            String param = StringUtil.csv(stockIds);
            setup(param);
        }
    }

    public void setup(String ids) {
        // An empty id list makes no request. It clears the data, reports an empty success straight
        // to the handler, then drops the handler so it is notified only once.
        if (StringUtil.isEmpty(ids)) {
            clear();
            if (mHandler != null) {
                mHandler.onSuccess(Success.create("", "", null));
                mHandler = null;
            }
            return;
        }

        // Compares the raw input before empty entries are removed, while the builder holds the
        // filtered form. The skip therefore only fires when the input had no empty entries.
        if (mBuilder.getParam(APIParam.STOCK_ID).equals(ids)) return;
        // Registers before the request is sent so the result events reach this instance. The check
        // avoids a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        List<String> idsList = StringUtil.csvToList(ids);
        List<String> validIds = new ArrayList<>();

        for (String id: idsList) {
            if (!StringUtil.isEmpty(id)) {
                validIds.add(id);
            }
        }

        ids = StringUtil.csv(validIds);

        mBuilder.stockId(ids);

        // Favorites take the default sort from StockSortTypeManager, which may return a different
        // builder, so the field is replaced. Watch history always uses SYNC_SORT. Other types keep
        // the builder's current sort.
        if (getStockType().isFavorite()) {
            mBuilder = StockSortTypeManager.getInstance().setDefaultSortFavorite(mBuilder);
        } else if (getStockType().isWathHistory()) {
            StockSortType sortType = StockSortType.SYNC_SORT;
            mBuilder.sort(sortType.getOrder(), sortType.getTitle(), sortType.getTypeValue());
        }

        // The returned tag is what isMyConnection matches incoming Success and Failure events
        // against.
        mTag = Net.with(API.create("usedcars"), new StockJsonConverter())
                .params(getQuery())
                .connectGet();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(Success success) {
        // Ignores events from other requests. It unregisters on the first matching event so later
        // broadcasts no longer reach this instance.
        if (!isMyConnection(success.getTag())) return;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        clear();
        super.onSuccess(success);

        // Reconciles the store with the response. Sync replaces the whole store. History deletes
        // ids the server no longer returned. Favorites keep those ids as expired rows and then
        // broadcast NOTIFY.
        if (Sync.isSync() && (mRealmManager.isFavorite() || mRealmManager.isWatchHistory())) {
            syncUpdate();
        } else if (mRealmManager.isWatchHistory()) {
            expiredCheckHistory();
        } else if (mRealmManager.isFavorite()) {
            expiredCheckFavorite();
            StockEvent.NOTIFY.send();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailure(Failure failure) {
        if (!isMyConnection(failure.getTag())) return;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Treats a 404 as an empty result. It re-enters onSuccess with the same tag and a
        // converter that yields an empty StockListViewModel, so the list shows nothing instead of
        // an error.
        if (failure.getException() instanceof HttpStatusException) {
            HttpStatusException e = (HttpStatusException) failure.getException();
            if (e.getStatusCode() == 404) {
                onSuccess(Success.create(failure.getTag(), "", new Converter<Object, StockListViewModel>() {
                    @Override
                    public StockListViewModel convert(Object response) throws Exception {
                        return new StockListViewModel();
                    }
                }));
                return;
            }
        }
        // Any other failure clears the stock id so that retrying setup with the same ids is not
        // skipped.
        if (mBuilder != null) {
            mBuilder.stockId("");
        }
        super.onFailure(failure);
    }

    // ============================================================================================
    //Checked

    public List<StockListRowViewModel> checkModels() {
        // Returns a new list of the checked rows, or an empty list before any response has
        // arrived.
        if (!isResponse()) return new ArrayList<>();
        List<StockListRowViewModel> modelList = getViewModel().getRowViewModels();
        List<StockListRowViewModel> checkedModelList = new ArrayList<>();
        for (StockListRowViewModel model : modelList) {
            if (model.isChecked()) {
                checkedModelList.add(model);
            }
        }
        return checkedModelList;
    }

    public int checkCount() {
        return checkModels().size();
    }

    public boolean isChecked() {
        return checkCount() != 0;
    }


    /**
     * Removes the checked rows from the in-memory list and from the store, and clears the stock id
     * so the next setup fetches again. Returns true only if at least one row was checked.
     */
    public boolean delets() {
        List<StockListRowViewModel> modelList = mViewModel.getRowViewModels();
        List<StockListRowViewModel> deleteModels = checkModels();
        modelList.removeAll(deleteModels);
        mBuilder.stockId("");
        deleteFromRealm(deleteModels);
        return !deleteModels.isEmpty();
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void deleteFromRealm(List<StockListRowViewModel> deleteModels) {
        for (StockListRowViewModel deleteModel : deleteModels) {
            mRealmManager.delete(deleteModel.getStockId());
        }
    }

    // ============================================================================================
    //Sort

    @Override
    public void sort(StockSortType sortType) {
        super.sort(sortType);
        // Clears the stock id so the next setup is not skipped and re-requests with the new sort.
        mBuilder.stockId("");
        mBuilder.sort(sortType.getOrder(), sortType.getTitle(), sortType.getTypeValue());
    }

    // ============================================================================================
    //比較

    public boolean isEstimateCountCheck() {
        // True when more than ten rows are checked. For example, 11 checked gives true and 10
        // gives false.
        return checkCount() > 10;
    }

    public void clearCheck() {
        for (StockListRowViewModel model : checkModels()) {
            model.setChecked(false);
        }
    }

    // ============================================================================================
    //Edit

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    // ============================================================================================
    //有効期限切れ

    @VisibleForTesting
    public List<String> compareStockIds() {
        // Returns the ids that are stored locally but absent from the current rows. For example,
        // stored A, B, C with rows A, C gives [B]. Each lookup scans the id list linearly.
        List<StockListRowViewModel> modelList = mViewModel.getRowViewModels();
        List<String> currentStockIds = new ArrayList<>();
        List<String> deleteStockIds = new ArrayList<>();
        List<Stock> realmStocks = mRealmManager.findAll(new StockConverter());

        for (StockListRowViewModel model : modelList) {
            currentStockIds.add(model.getStockId());
        }

        for (Stock stock : realmStocks) {
            String stockId = stock.getStockId();
            if (!currentStockIds.contains(stockId)) {
                deleteStockIds.add(stockId);
            }
        }
        return deleteStockIds;
    }

    @VisibleForTesting
    public void syncUpdate() {
        // Empties the store first, then re-adds every current row converted to a Stock, so the
        // store matches the response exactly.
        mRealmManager.deleteAll();
        StockConverter converter = new StockConverter();
        List modelList = new ArrayList<>();
        for (StockListRowViewModel model : mViewModel.getRowViewModels()) {
            modelList.add(converter.toConvert(model));
        }
        mRealmManager.addAll(modelList);
    }

    @VisibleForTesting
    public boolean expiredCheckHistory() {
        // Deletes stored stocks the response no longer contains. Returns whether any ids were
        // missing.
        List<String> deleteNames = compareStockIds();
        for (String deleteName : deleteNames) {
            mRealmManager.delete(deleteName);
        }
        return !deleteNames.isEmpty();
    }

    @VisibleForTesting
    public boolean expiredCheckFavorite() {
        // Stocks missing from the response stay in the store. Each is rebuilt from its stored
        // record, marked expired and appended after the live rows. Ids with no stored record are
        // skipped, yet the return value is still true whenever any id was missing.
        List<StockListRowViewModel> modelList = mViewModel.getRowViewModels();
        List<String> deleteNames = compareStockIds();

        List<StockListRowViewModel> expireds = new ArrayList<>();
        StockConverter currentConverter = new StockConverter();
        StockJsonConverter deleteConvert = new StockJsonConverter();
        for (String deleteName : deleteNames) {
            List<Stock> currents = mRealmManager.find(deleteName, currentConverter);
            Stock current = currents.isEmpty() ? null : currents.get(0);
            if (current != null) {
                StockListRowViewModel expired = deleteConvert.toConvert(current);
                expired.setExpired(true);
                expireds.add(expired);
            }
        }

        modelList.addAll(expireds);
        return !deleteNames.isEmpty();
    }

    @Override
    public void loadNext(FWDataSourceHandler handler) {
        // Acts only after a parcel restore, where it runs a full setup once. Otherwise loadNext
        // does nothing.
        if (isRestore) {
            isRestore = false;
            setup(handler);
        }
    }

    // ============================================================================================
    //Parcelable

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Writes the RealmManager as its enum ordinal, or -1 for null. The constructor maps it
        // back with values(), so the enum order must not change between write and read.
        dest.writeInt(mRealmManager == null ? -1 : mRealmManager.ordinal());
        dest.writeSerializable(mBuilder);
        dest.writeByte(this.isEdit ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them. The stock id is cleared so the
     * restored builder cannot make setup(String) skip the reload that loadNext triggers via
     * isRestore.
     */
    protected StorageDataSource(Parcel in) {
        super(in);
        int mRealmTmp = in.readInt();
        this.mRealmManager = mRealmTmp == -1 ? null : RealmManager.values()[mRealmTmp];
        this.mBuilder = (SearchConditionBuilder) in.readSerializable();
        this.mBuilder.stockId("");
        this.isEdit = in.readByte() != 0;
        isRestore = true;
    }

    public static final Parcelable.Creator<StorageDataSource> CREATOR = new Parcelable.Creator<StorageDataSource>() {
        @Override
        public StorageDataSource createFromParcel(Parcel source) {
            return new StorageDataSource(source);
        }

        @Override
        public StorageDataSource[] newArray(int size) {
            return new StorageDataSource[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
