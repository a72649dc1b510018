/*
 * Loads prefecture data over the network for a list screen and turns the result into section and
 * row view models plus a flat index for quick jumps. setup stores the handler, registers this
 * object on the default EventBus and sends a GET built from the subclass's api, converter and
 * parameters, and keeps the returned tag. The onSuccess and onFailure subscribers ignore any
 * result whose tag does not match. On a matching result they build the view models and the
 * indexer, or report the failure, then notify the handler, unregister and drop the handler.
 * Subclasses supply the endpoint, the conversion and the view-model building. The handler is
 * transient, so a serialized copy keeps the loaded lists but no callback.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.prefs;

import android.support.annotation.NonNull;

import com.teldarel.framework.connectors.Converter;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.StringUtil;
import com.teldarel.framework.view.controller.FWDataSource;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.models.IndexModel;
import jp.co.calvadex.GooUCSearch.models.PrefResult;
import jp.co.calvadex.GooUCSearch.models.PrefSection;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockType;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.model.PrefRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.model.PrefSectionViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.type.PrefType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class PrefDataSource implements FWDataSource, Serializable {

    private PrefType                            mPrefType;
    private List<PrefSectionViewModel>          mViewModels;
    private List<IndexModel>                    mIndexer;
    private PrefResult                          mPrefResult;
    /**
     * Transient, so it is not saved with the instance state. It is set only for the time between
     * setup and the first matching result.
     */
    private transient FWDataSourceHandler       mHandler;
    /**
     * The tag returned by Net for the last request. It pairs bus events with this data source's
     * own request.
     */
    private String                              mTag;
    private StockType.SubStockType              mSubStockType;

    public PrefDataSource(PrefType prefType, StockType.SubStockType subStockType) {

        mPrefType = prefType;
        mSubStockType = subStockType;
        mViewModels = new ArrayList<>();
        mIndexer = new ArrayList<>();

    }

    @Override
    public void setup(@NonNull FWDataSourceHandler handler) {

        mHandler = handler;

        // The guard allows setup to be called again, for example for a retry after a failure has
        // already unregistered this object.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mTag = Net.with(api(), getConverter())
                .params(getStringToParamsWithPrefList())
                .connectGet();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(Success success) {

        // Every data source on the bus gets every Success, so only the one whose stored tag
        // matches goes on.
        if (!isMyConnection(success.getTag())) {
            return;
        }

        mPrefResult = (PrefResult) success.getModel();

        if (mPrefResult == null) {
            // A null model is turned into a failure under the same tag, so it passes
            // isMyConnection and takes the normal unregister-and-report path.
            onFailure(Failure.create(success.getTag(), new NullPointerException("PrefResultModel is NullObject")));
            return;
        }

        // The view models must be built first, because createIndexer reads mViewModels.
        createViewModel(mPrefResult);
        createIndexer();

        if (mHandler != null) {
            mHandler.onSuccess(success);
        }

        // Unregistered after one matching response, so a later request needs setup again to
        // listen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        mHandler = null;

    }

    /**
     * Appends and does not clear first. With section 0 holding rows [large, small, large], it adds
     * section(0,0), row(0,0) and row(0,2), so small rows can only be reached through their section
     * entry.
     */
    protected void createIndexer() {

        for (int sectionIndex = 0; sectionIndex < mViewModels.size(); sectionIndex++) {

            PrefSectionViewModel viewModel = mViewModels.get(sectionIndex);

            mIndexer.add(new IndexModel(true, sectionIndex, 0, viewModel.getText()));

            List<PrefRowViewModel> rowViewModels = viewModel.getRowViewModels();

            for (int rowIndex = 0; rowIndex < rowViewModels.size(); rowIndex++) {

                PrefRowViewModel rowViewModel = rowViewModels.get(rowIndex);

                if (rowViewModel.isLarge()) {

                    PrefSection prefSection = rowViewModel.getPrefSection();
                    mIndexer.add(new IndexModel(false, sectionIndex, rowIndex, prefSection.getSectionName()));

                }

            }
        }


    }

    /**
     * Rebuilds the index from scratch, for example after the view models change; a second plain
     * createIndexer call would add duplicate entries.
     */
    public void resetIndexer() {

        if (mIndexer == null) {
            return;
        }

        mIndexer.clear();

        createIndexer();

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailure(Failure failure) {

        if (!isMyConnection(failure.getTag())) {
            return;
        }

        // Unregisters before telling the handler, so a handler that retries at once through setup
        // registers again cleanly.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (mHandler != null) {
            mHandler.onFailure(failure);
        }

        mHandler = null;
    }

    public boolean isMyConnection (String tag) {
        // Both tags must be non-empty and equal; before the first setup mTag is null, so every
        // event is rejected.
        return (!StringUtil.isEmpty(mTag) && !StringUtil.isEmpty(tag) && tag.equals(mTag));
    }


    public List<PrefSectionViewModel> getViewModels() {
        return mViewModels;
    }

    public boolean isArea() {
        return mPrefType == PrefType.AREA;
    }

    /**
     * True for the brand, body, price and area types; false for the narrow and shop types.
     */
    public boolean isSearch() {
        return (isBrand() || isBody() || isPrice() || isArea());
    }

    public boolean isNarrow() {
        return mPrefType == PrefType.NARROW;
    }

    public boolean isShopSearch() {
        return mPrefType == PrefType.SHOP;
    }

    public boolean isPrice() {
        return mPrefType == PrefType.PRICE;
    }

    public boolean isBrand() {
        return mPrefType == PrefType.BRAND;
    }

    public boolean isBody() {
        return mPrefType == PrefType.BODY;
    }

    public abstract String api();
    public abstract PrefSectionViewModel createPrefData(PrefResult prefResult);
    public abstract Converter getConverter();
    public abstract Map<String, String> getQuery();
    public abstract Map<String, String> getStringToParamsWithPrefList();
    public abstract void createViewModel(PrefResult prefResult);

    public PrefResult getPrefResult() {
        return mPrefResult;
    }

    public StockType.SubStockType getSubStockType() {
        return mSubStockType;
    }

    public List<IndexModel> getIndexer() {
        return mIndexer;
    }

    /**
     * Drops the handler, so results that arrive after the state is saved update the lists but call
     * no handler.
     */
    public void onSavedInstanceState() {
        mHandler = null;
    }
}
