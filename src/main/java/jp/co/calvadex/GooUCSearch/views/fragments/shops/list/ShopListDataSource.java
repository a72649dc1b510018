/*
 * Loads the paged shop list from the "shops" API and keeps the accumulated ShopListResultModel.
 * setup and loadNext register this object on the default EventBus and start a GET request with
 * getParams. Only Success or Failure events whose tag matches the current request are handled, on
 * the main thread, and they are passed to the handler given to setup. A PageIndexer tracks the
 * next page and the last page. setSort and setShopConditionBuilder mark a reload, so the next
 * setup restarts from a fresh indexer and the next response replaces the results instead of
 * appending to them.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list;

import android.support.annotation.NonNull;

import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.PageIndexer;
import com.teldarel.framework.utilitys.StringUtil;

import java.util.HashMap;

import jp.co.calvadex.GooUCSearch.API;
import jp.co.calvadex.GooUCSearch.models.ShopListConverter;
import jp.co.calvadex.GooUCSearch.models.ShopListResultModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.HttpStatusException;

public class ShopListDataSource implements ConnectorInterface {

    private static final String API_NAME = "shops";
    private static final String API_KEY_PREF_CD = "pref_cd";
    private static final String API_KEY_MUNICIPALITY_ID = "municipality_id";
    private static final String API_KEY_MILEAGE = "mileage";
    private static final String API_KEY_LAT = "lat";
    private static final String API_KEY_LON = "lon";
    private static final String API_KEY_PAGE = "page";
    private static final String API_SORT_KEY = "sort_key";
    private static final String API_SORT_VALUE = "sort_value";
    public static final String CITY_ALL = "all";

    /**
     * Receives the current request's result; onSuccess drops it after forwarding, onFailure keeps
     * it.
     */
    protected ConnectorInterface mHandler;

    private String mApiTag;
    private ShopListResultModel mResultModel;
    private String mPrefCode;
    private String mCityCode;
    private Double mLon;
    private Double mLat;
    private boolean isNearBy;
    /**
     * While set, setup restarts paging and the next success replaces the model; onSuccess clears
     * it.
     */
    protected boolean isReload;
    /**
     * True while a page request is in flight; loadNext and connect return early while it is set.
     */
    protected boolean isLoading;

    /**
     * Passed with the total count to ceilMaxPage to set the last page.
     */
    protected static final int MAX_ONE_PAGE_COUNT = 30;
    protected PageIndexer mPageIndexer;
    protected ShopListSortType mShopListSortType;
    private SearchConditionBuilder mShopConditionBuilder;

    /**
     * With isMileage true, the source runs in near-by mode and prefCode is sent as the mileage
     * value.
     */
    ShopListDataSource(String prefCode, String cityCode, boolean isMileage) {
        mPrefCode = prefCode;
        mCityCode = cityCode;
        isNearBy = isMileage;
        mPageIndexer = PageIndexer.newInstance();
    }

    public ShopListDataSource(SearchConditionBuilder shopConditionBuilder) {
        mShopConditionBuilder = shopConditionBuilder;
        mPageIndexer = PageIndexer.newInstance();
    }

    /**
     * Leaves mPageIndexer null, so a subclass must set it before setup or loadNext.
     */
    protected ShopListDataSource() {
        // only use override
    }

    public void setup(@NonNull ConnectorInterface handler) {
        mHandler = handler;
        // On reload, a fresh indexer and a cleared isLoading let the request start again from the
        // first page even if one was pending.
        if (isReload) {
            mPageIndexer = PageIndexer.newInstance();
            isLoading = false;
        }
        connect();
    }

    public void loadNext(ConnectorInterface handler) {
        if (isLoading) {
            return;
        }
        if (!mPageIndexer.hasNextPage()) {
            return;
        }
        // Order matters: setup calls connect while isLoading is still false, and only then does
        // isLoading block further calls until a response clears it.
        setup(handler);
        isLoading = true;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(Success success) {
        // Events belonging to other requests are ignored.
        if (!success.getTag().equals(mApiTag)) {
            return;
        }

        isLoading = false;
        // The first response or a reload replaces the model; otherwise the new page's data is
        // appended to the existing list.
        if (mResultModel == null) {
            isReload = false;
            mResultModel = (ShopListResultModel) success.getModel();
        } else {
            if(isReload) {
                isReload = false;
                mResultModel = (ShopListResultModel) success.getModel();
            }else{
                ShopListResultModel model = (ShopListResultModel) success.getModel();
                if (model != null && model.getData() != null) {
                    mResultModel.getData().addAll(model.getData());
                }
            }
        }
        // Unregistered after each response; connect registers again for the next request.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Advances the page, then recomputes the last page from the latest total count.
        mPageIndexer.addPage();
        mPageIndexer.setMaxPage(mPageIndexer.ceilMaxPage(MAX_ONE_PAGE_COUNT, mResultModel.getTotalCount()));

        // The handler receives the success once and is then dropped.
        if(mHandler != null) {
            mHandler.onSuccess(success);
            mHandler = null;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailure(Failure failure) {
        if (!failure.getTag().equals(mApiTag)) {
            return;
        }
        isLoading = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        Exception exception = failure.getException();
        // A 404 clears the loaded data so the list shows empty, and the handler is still notified.
        if ((exception instanceof HttpStatusException) && (((HttpStatusException) exception).getStatusCode()) == HTTP_NOT_FOUND) {
            if (mResultModel != null) {
                mResultModel.getData().clear();
            }
        }
        mHandler.onFailure(failure);
    }



    static final int HTTP_NOT_FOUND = 404;

    protected void connect() {
        if (isLoading) {
            return;
        }
        // Registers before starting the request so the response event has a subscriber; the tag
        // returned by connectGet marks which events belong here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mApiTag = Net.with(API.create(API_NAME), new ShopListConverter())
                .params(getParams())
                .connectGet();
    }


    /**
     * Same parameters without sort and page, so the tracking event reflects only the search
     * conditions.
     */
    public HashMap<String, String> getParamsForRepro() {
        HashMap<String,String> map = getParams();

        // ソートに使用する情報及び　apiページング情報削除
        map.remove(API_SORT_KEY);
        map.remove(API_SORT_VALUE);
        map.remove(API_KEY_PAGE);

        return map;
    }

    /**
     * Near-by mode sends lat and lon plus either the builder's params or mPrefCode as mileage;
     * area mode sends the builder's params or the prefecture and city codes. Sort keys are added
     * unless the sort is null or NONE. The page is put last and so overrides any page key from the
     * builder, for example pref "13", city "all" and page 2 give {pref_cd=13, page=2}.
     */
    public HashMap<String, String> getParams() {
        HashMap<String, String> map = new HashMap<String, String>();

        if (isMileage()) {
            map.put(API_KEY_LAT, String.valueOf(mLat));
            map.put(API_KEY_LON, String.valueOf(mLon));
            if (mShopConditionBuilder != null) {
                map.putAll(mShopConditionBuilder.getParams());
            } else {
                map.put(API_KEY_MILEAGE, mPrefCode);
            }
        } else {
            if (mShopConditionBuilder != null) {
                map.putAll(mShopConditionBuilder.getParams());
            } else {
                addPrefCityCode(map);
            }
        }

        if (mShopListSortType != null && mShopListSortType != ShopListSortType.NONE) {
            map.put(API_SORT_KEY, mShopListSortType.getSortKey());
            map.put(API_SORT_VALUE, mShopListSortType.getSortValue());
        }

        map.put(API_KEY_PAGE, String.valueOf(mPageIndexer.getPage()));
        return map;
    }

    private void addPrefCityCode(HashMap<String, String> map) {
        // Prefecture "0" sends no area at all, and an empty or "all" city sends the prefecture
        // alone.
        if (mPrefCode.equals("0")) return;
        map.put(API_KEY_PREF_CD, mPrefCode);
        if (StringUtil.isEmpty(mCityCode) || mCityCode.equals(CITY_ALL)) {
            return;
        }
        map.put(API_KEY_MUNICIPALITY_ID, mCityCode);
    }

    /**
     * Sent only in near-by mode; if they are never set, String.valueOf turns them into the text
     * "null".
     */
    void setMileage(Double lon, Double lat) {
        this.mLon = lon;
        this.mLat = lat;
    }

    public boolean isMileage() {
        return isNearBy;
    }

    /**
     * True when a Success or Failure carries this source's current request tag; any other object
     * gives false.
     */
    public boolean isMyConnection(Object object) {
        if (object instanceof Success) {
            if (((Success) object).getTag().equals(mApiTag)) {
                return true;
            }
        } else if (object instanceof Failure) {
            if (((Failure) object).getTag().equals(mApiTag)) {
                return true;
            }
        }
        return false;
    }

    public ShopListResultModel getResultModel() {
        return mResultModel;
    }

    public int getTotalCount() {
        if (mResultModel != null) {
            return mResultModel.getTotalCount();
        }
        return 0;
    }

    /**
     * Takes effect at the next setup, which restarts paging with this sort.
     */
    public void setSort(ShopListSortType sort) {
        isReload = true;
        this.mShopListSortType = sort;
    }

    public ShopListSortType getSort() {
        return mShopListSortType;
    }

    public void setShopConditionBuilder(SearchConditionBuilder builder) {
        isReload = true;
        mShopConditionBuilder = builder;
    }
}
