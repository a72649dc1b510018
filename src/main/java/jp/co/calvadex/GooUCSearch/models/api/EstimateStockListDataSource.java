/*
 * Fetches used-car listings for a set of stock IDs and reports the outcome to one
 * ConnectorInterface handler. create joins the IDs into a search condition.
 * setup(ConnectorInterface) stores the handler and calls connect, which registers with EventBus,
 * sends a GET built from the condition's query and keeps the returned tag. onSuccess and onFailure
 * act only on events carrying that tag: they record the result or the failure, clear the loading
 * flag, unregister and pass the event on. isResponse is true only once a successful reply has been
 * stored.
 */
package jp.co.calvadex.GooUCSearch.models.api;

import android.support.annotation.NonNull;

import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import java.util.ArrayList;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.API;
import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.models.UsedCarResultModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.SearchDataSource;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.helper.StringUtil;

public class EstimateStockListDataSource extends SearchDataSource {

    protected boolean isFailed;
    protected UsedCarResultModel mResultModel;

    protected ConnectorInterface mHandler;

    public EstimateStockListDataSource(SearchConditionBuilder builder) {
        super(StockType.SEARCH, StockType.SubStockType.NONE, builder);
    }

    /**
     * Null and blank IDs are skipped and the rest are joined with commas. For example, ["12", "",
     * null, "34"] gives "12,34", and an all-blank list gives an empty stockId. A null list throws
     * when iterated.
     */
    public static EstimateStockListDataSource create(ArrayList<String> stockIds) {
        SearchConditionBuilder builder = SearchConditionHelper.create();
        StringBuilder sb = new StringBuilder();
        for (String id : stockIds) {
            if (id == null || StringUtil.isBlank(id)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(id);
        }
        builder.stockId(sb.toString());
        return new EstimateStockListDataSource(builder);
    }

    public UsedCarResultModel getResultModel() {
        return mResultModel;
    }

    /**
     * The inherited setup path is left unchanged; only the ConnectorInterface overload starts this
     * class's request.
     */
    @Override
    public void setup(@NonNull FWDataSourceHandler handler) {
        super.setup(handler);
    }

    /**
     * The handler must be non-null, because both callbacks call it without checking.
     */
    public void setup(@NonNull ConnectorInterface handler) {
        mHandler = handler;
        connect();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onSuccess(Success success) {
        // Every event on the bus reaches this subscriber, so the tag check filters out other
        // requests. Unregistering after the first match stops any further deliveries.
        if (isMyConnection(success)) {
            mResultModel = (UsedCarResultModel) success.getModel();
            isFailed = false;
            isLoading = false;
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            mHandler.onSuccess(success);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onFailure(Failure failure) {
        if (isMyConnection(failure)) {
            mResultModel = null;
            isFailed = true;
            isLoading = false;
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            mHandler.onFailure(failure);
        }
    }

    @Override
    public boolean isResponse() {
        return !isFailed && !isLoading && mResultModel != null;
    }

    public boolean isMyConnection(Object isSuccess) {
        if (isSuccess instanceof Success) {
            Success success = (Success) isSuccess;
            // The event's tag must be non-null, since equals is called on it.
            if(success.getTag().equals(mTag)) {
                return true;
            }
        } else if (isSuccess instanceof Failure) {
            Failure failure = (Failure) isSuccess;
            if(failure.getTag().equals(mTag)) {
                return true;
            }
        }
        return false;
    }

    protected void connect() {
        // While a request is in flight, repeated calls return early instead of sending duplicates.
        // The previous result is cleared before the new request is sent.
        if (isLoading) {
            return;
        }
        mResultModel = null;
        isFailed = false;
        isLoading = true;
        // Registration happens before the request, so the main-thread reply finds a subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mTag = Net.with(API.create("usedcars"), new EstimateStockListConverter()).params(getQuery()).connectGet();
    }

    /**
     * Returns the stock ID parameter from the query, or an empty string when the query is null,
     * empty or has no such parameter.
     */
    public String getRequestStockID() {
        Map<String, String> request = getQuery();
        if (request == null || request.size() <= 0 || !request.containsKey(APIParam.STOCK_ID.param())) {
            return "";
        }
        return request.get(APIParam.STOCK_ID.param());
    }
}
