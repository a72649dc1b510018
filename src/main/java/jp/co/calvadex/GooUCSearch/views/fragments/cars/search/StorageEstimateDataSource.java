/*
 * Loads the list of stocks recorded as estimate inquiries. The stock ids of stored
 * EstimatedStockDataModel records go into one GET request with a default estimated sort. The
 * result arrives through EventBus and is matched by tag. On success, stored records whose goo car
 * id is missing from the returned rows are deleted, and a 404 counts as an empty list. A
 * parcel-restored instance clears its stock id and reloads on its first loadNext.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.search;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.teldarel.framework.connectors.Converter;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.StringUtil;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.API;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.old.controller.EstimatedController;
import jp.co.calvadex.GooUCSearch.old.model.EstimatedStockDataModel;
import jp.co.calvadex.GooUCSearch.util.StockSortTypeManager;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model.StockListRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model.StockListViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockSortType;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.HttpStatusException;

public class StorageEstimateDataSource extends StockDataSource {

    /**
     * Query parameters for the request; the stock id is reset to "" on parcel restore.
     */
    private SearchConditionBuilder mBuilder;
    private boolean isEdit;
    /**
     * Set only by the parcel constructor; loadNext uses it to run setup once after restore.
     */
    private boolean isRestore;

    public StorageEstimateDataSource(StockType type, StockType.SubStockType subType) {
        super(type, subType);
        mBuilder = SearchConditionHelper.create();
    }

    @Override
    public String getQueryString() {
        return mBuilder.buildParam();
    }

    @Override
    public String getQueryNameString() { return mBuilder.buildParamName(); }

    @Override
    public String getTitle() {
        return "問い合わせ済のクルマ";
    }

    @Override
    public String screenName(boolean isCombination) {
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
        // Returns 0 before any response, otherwise the total the server reported.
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
        // Registers before anything can post a result, including the locally built empty success
        // below.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Takes the ids in the controller's descending order; the request sort is set separately
        // below.
        RealmResults<EstimatedStockDataModel> realmResults = EstimatedController.getInstance().findEstimatedStockDatasSortDesc();
        List<String> stockIds = new ArrayList<>();
        for (EstimatedStockDataModel model : realmResults) {
            stockIds.add(model.getStockId());
        }

        // With no stored estimates no request is made. An empty StockListViewModel is delivered
        // through onSuccess with tag "".
        if (stockIds.isEmpty()) {
            onSuccess(Success.create("", "", new Converter<Object, StockListViewModel>() {
                @Override
                public StockListViewModel convert(Object response) throws Exception {
                    return new StockListViewModel();
                }
            }));
            return;
        }

        // Unlike the favorites source, there is no same-ids check, so every setup call sends a
        // request.
        mBuilder.stockId(StringUtil.csv(stockIds));
        mBuilder = StockSortTypeManager.getInstance().setDefaultSortEstimated(mBuilder);
        mTag = Net.with(API.create("usedcars"), new StockJsonConverter())
                .params(getQuery())
                .connectGet();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(Success success) {
        if (!isMyConnection(success.getTag())) return;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        clear();
        super.onSuccess(success);

        // Matching uses goo car ids, while the request was made with stock ids.
        List<String> currentIds = new ArrayList<>();
        for (StockListRowViewModel model : getViewModel().getRowViewModels()) {
            currentIds.add(model.getGooCarId());
        }

        // Remove stored estimates that are no longer in the response
        RealmResults<EstimatedStockDataModel> realmResults = EstimatedController.getInstance().findEstimatedStockDatasSortAsc();
        // Deletion waits until the scan ends, because removing stored records can change the
        // RealmResults being walked by index.
        List<String> staleIds = new ArrayList<>();
        for (int i = 0; i < realmResults.size(); i++) {
            String id = realmResults.get(i).getGooCarId();
            if (currentIds.contains(id)) continue;
            staleIds.add(id);
        }
        for (String id : staleIds) {
            EstimatedController.getInstance().deleteEstimateData(id);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailure(Failure failure) {
        if (!isMyConnection(failure.getTag())) return;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (failure.getException() instanceof HttpStatusException) {
            HttpStatusException e = (HttpStatusException) failure.getException();
            // Treats a 404 as an empty result by re-entering onSuccess with the same tag and an
            // empty view model. That also prunes every stored estimate, since no rows match.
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
        super.onFailure(failure);
    }

    @Override
    public void sort(StockSortType sortType) {
        super.sort(sortType);
        // Only updates the builder. The next setup applies setDefaultSortEstimated to this builder
        // again.
        mBuilder.sort(sortType.getOrder(), sortType.getTitle(), sortType.getTypeValue());
    }

    /**
     * Builds the same comma-separated id list that setup sends, in descending stored order.
     */
    protected String stockIds() {
        List<String> stockIds = new ArrayList<>();
        List<EstimatedStockDataModel> storedDatas = EstimatedController.getInstance().findEstimatedStockDatasSortDesc();
        for (EstimatedStockDataModel data : storedDatas) {
            stockIds.add(data.getStockId());
        }
        return StringUtil.csv(stockIds);
    }

    public List<StockListRowViewModel> checkModels() {
        // Returns a new list of the checked rows, or an empty list before any response.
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

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public void loadNext(FWDataSourceHandler handler) {
        // Acts only after a parcel restore, where it runs a full setup once; otherwise it does
        // nothing.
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
        // The builder and the edit flag are read back in this same order by the parcel
        // constructor; isRestore is not written.
        dest.writeSerializable(mBuilder);
        dest.writeByte(this.isEdit ? (byte) 1 : (byte) 0);
    }

    protected StorageEstimateDataSource(Parcel in) {
        super(in);
        this.mBuilder = (SearchConditionBuilder) in.readSerializable();
        // Cleared so that the restored builder does not carry stale ids into the reload.
        this.mBuilder.stockId("");
        this.isEdit = in.readByte() != 0;
        this.isRestore = true;
    }

    public static final Parcelable.Creator<StorageEstimateDataSource> CREATOR = new Parcelable.Creator<StorageEstimateDataSource>() {
        @Override
        public StorageEstimateDataSource createFromParcel(Parcel source) {
            return new StorageEstimateDataSource(source);
        }

        @Override
        public StorageEstimateDataSource[] newArray(int size) {
            return new StorageEstimateDataSource[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
