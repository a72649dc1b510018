/*
 * Loads municipality sections from the API, filtered by mPrefCode, and exposes them as section
 * view models plus an index list. setup must run first: it registers on the EventBus, starts a
 * cached GET and keeps its tag. The matching Success or Failure then unregisters, reports to the
 * handler once and drops it. CityAdapter reads the sections, and createNarrowViewModel turns a
 * chosen row into a narrow-down transit row.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.API;
import jp.co.calvadex.GooUCSearch.models.IndexModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowPrefModel;
import jp.co.calvadex.GooUCSearch.models.converters.CityConverter;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.NarrowDownHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.model.CityRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.model.CitySectionViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.type.CityType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CityDataSource implements FWDataSource, Serializable {

    private CityType mCityType;
    private String mPrefCode;
    private List<CitySectionViewModel> mViewModels;
    private List<IndexModel> mIndexer;
    private String mApiTag;
    /**
     * Transient, so a deserialized instance has no handler until setup runs again.
     */
    private transient FWDataSourceHandler mHandler;

    public CityDataSource(CityType cityType, String prefCode) {
        mCityType = cityType;
        mPrefCode = prefCode;
        mViewModels = new ArrayList<>();
        mIndexer = new ArrayList<>();
    }

    @Override
    public void setup(@NonNull FWDataSourceHandler handler) {
        mHandler = handler;

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // onSuccess and onFailure compare against this tag, because every Success and Failure
        // posted on the bus reaches each registered subscriber.
        mApiTag = Net.with(api(), getConverter())
                .params(getQuery())
                .cache(true)
                .connectGet();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onSuccess(Success success) {
        if (success.getTag().equals(mApiTag) == false) {
            return;
        }

        // A null or empty result is turned into a Failure with the same tag and sent to onFailure.
        // getViewModels then returns that null or empty list.
        mViewModels = (List<CitySectionViewModel>) success.getModel();
        if (mViewModels == null || mViewModels.isEmpty()) {
            CityDataSource.this.onFailure(Failure.create(success.getTag(), new NullPointerException("CityViewModels is null Or Empty Object")));
            return;
        }

        createIndexer();

        // The handler is told only after the indexer is built, so it can read both getViewModels
        // and getIndexer.
        mHandler.onSuccess(success);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        mHandler = null;
    }


    /**
     * Appends one entry per section without clearing first; e.g. sections "A" and "B" add
     * IndexModel(true, 0, 0, "A") and IndexModel(true, 1, 0, "B").
     */
    protected void createIndexer() {
        for (int i = 0; i < mViewModels.size(); i++) {
            CitySectionViewModel cityModel = mViewModels.get(i);
            IndexModel indexModel = new IndexModel(true, i, 0, cityModel.getText());
            mIndexer.add(indexModel);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onFailure(Failure failure) {
        if (failure.getTag().equals(mApiTag) == false) {
            return;
        }

        // Unregisters before notifying, so no further responses arrive; the handler is dropped
        // after this single report.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        mHandler.onFailure(failure);
        mHandler = null;
    }


    public List<CitySectionViewModel> getViewModels() {
        return mViewModels;
    }

    public List<IndexModel> getIndexer() {
        return mIndexer;
    }

    public String api() {
        return API.create("municipalities/shops/numbers");
    }

    public Converter getConverter() {
        return new CityConverter();
    }

    public Map<String, String> getQuery() {
        Map<String, String> map = new HashMap<>();
        // pref_cd is sent only for a non-empty code other than "0"; e.g. "13" gives {pref_cd=13},
        // while "" or "0" sends no parameters.
        if (StringUtil.isEmpty(mPrefCode) == false && mPrefCode.equalsIgnoreCase("0") == false) {
            map.put("pref_cd", mPrefCode);
        }

        return map;
    }

    public CityType getCityType() {
        return mCityType;
    }

    public NarrowDownRowViewModel createNarrowViewModel(CityRowViewModel cityRowViewModel) {
        SearchConditionBuilder forBuilder = SearchConditionHelper.create();
        // A row with no value yields a transit row with an unfiltered builder. Otherwise the
        // municipality id and name go into the builder, and the row gets the label "指定なし".
        if (cityRowViewModel.getValue() == null) {
            return NarrowDownHelper.createTransitViewModel(NarrowRowPrefModel.CITY, forBuilder);
        } else {
            forBuilder.municipalityId(cityRowViewModel.getValue(), cityRowViewModel.getText());
            return NarrowDownHelper.createTransitViewModel(NarrowRowPrefModel.CITY, "指定なし", forBuilder);
        }
    }

}
