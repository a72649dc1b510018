/*
 * Loads the detail of one stock, by stock id or goocar id, and keeps the result for later reads.
 * create checks the Bundle and copies the id into mRequestParams. setup stores the handler and
 * calls connect, which resets the result, registers this object on the default EventBus and starts
 * a GET through Net with StockDetailConverter, keeping the tag that connectGet returns. onSuccess
 * and onFailure run on the main thread and ignore events carrying another tag. When an event
 * matches, they record the outcome, unregister and pass it on to the handler, if onDestroy has not
 * cleared it.
 */
package jp.co.calvadex.GooUCSearch.models.api;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;

import java.io.Serializable;
import java.util.HashMap;

import jp.co.calvadex.GooUCSearch.API;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.models.StockDetailResultModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ストック詳細情報を取得する.
 */
public class StockDetailDataSource implements Serializable, ConnectorInterface {

    /**
     * These keys are used both in the Bundle passed to create and in mRequestParams.
     */
    public static final String PARAM_STOCK_ID = "PARAM_STOCK_ID";
    public static final String PARAM_GOOCAR_ID = "PARAM_GOOCAR_ID";
    /**
     * The id is appended to the prefix before API.create, so stock id "123" gives
     * "usedcars/stock-ids/123".
     */
    protected static final String API_NAME_STOCK_IDS = "usedcars/stock-ids/";
    protected static final String API_NAME_GOOCAR_IDS = "usedcars/goocar-ids/";
    /**
     * This holds the tag returned by connectGet for the current request. Success and Failure
     * events with any other tag belong to other requests.
     */
    protected String apiTag;
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public HashMap<String, String> mRequestParams;
    @Nullable
    protected StockDetailResultModel mResultModel;
    @Nullable
    protected ConnectorInterface mHandler;
    protected boolean connecting;
    protected boolean isFailed;

    public static StockDetailDataSource createWithStockID(String stockID) {
        Bundle args = new Bundle();
        args.putString(PARAM_STOCK_ID, stockID);
        return create(args);
    }

    public static StockDetailDataSource createWithGooCarID(String gooCarID) {
        Bundle args = new Bundle();
        args.putString(PARAM_GOOCAR_ID, gooCarID);
        return create(args);
    }

    /**
     * @param args PARAM_STOCK_ID or PARAM_GOOCAR_ID を含む Bundle
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public static StockDetailDataSource create(Bundle args) {
        if (args == null) {
            throw new IllegalArgumentException("args is null");
        }
        // At least one id is required. If both keys are given, both are stored, but connect uses
        // the stock id first.
        if (!args.containsKey(PARAM_STOCK_ID) && !args.containsKey(PARAM_GOOCAR_ID)) {
            throw new IllegalArgumentException("args required PARAM_STOCK_ID or PARAM_GOOCAR_ID");
        }

        StockDetailDataSource model = new StockDetailDataSource();

        HashMap<String, String> params = new HashMap<>();
        if (args.containsKey(PARAM_STOCK_ID)) {
            params.put(PARAM_STOCK_ID, args.getString(PARAM_STOCK_ID));
        }
        if (args.containsKey(PARAM_GOOCAR_ID)) {
            params.put(PARAM_GOOCAR_ID, args.getString(PARAM_GOOCAR_ID));
        }
        model.mRequestParams = params;
        model.connecting = false;
        return model;
    }

    @Nullable
    public StockDetailResultModel getStockDetailResultModel() {
        return mResultModel != null ? mResultModel : null;
    }

    @Nullable
    public StockDetailModel getResultModel() {
        return mResultModel != null ? mResultModel.getStockDetailModel() : null;
    }

    /**
     * The handler is stored before connect so a response has somewhere to go. Calling setup again
     * discards the previous result and starts a new request.
     */
    public void setup(@NonNull ConnectorInterface connectorInterface) {
        this.mHandler = connectorInterface;
        connect();
    }

    /**
     * Clearing the handler leaves the EventBus registration in place. A late response is still
     * stored, and it unregisters this object, but it is not forwarded.
     */
    public void onDestroy() {
        mHandler = null;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(Success success) {
        // EventBus delivers every Success to each registered subscriber, so results from other
        // requests must be filtered out here.
        if (!success.getTag().equals(apiTag)) {
            return;
        }
        // The cast holds because a matching tag means the request was made with
        // StockDetailConverter.
        mResultModel = (StockDetailResultModel) success.getModel();
        isFailed = false;
        connecting = false;
        // Unregistering here makes each connect handle exactly one matching response.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // onDestroy後に応答が来た場合はハンドラがない
        if (mHandler != null) {
            mHandler.onSuccess(success);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailure(Failure failure) {
        if (!failure.getTag().equals(apiTag)) {
            return;
        }
        mResultModel = null;
        isFailed = true;
        connecting = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mHandler != null) {
            mHandler.onFailure(failure);
        }
    }

    /**
     * This is true only after a successful response that produced a non-null model, and it turns
     * false again while a new request is running.
     */
    public boolean isResponse() {
        return !isFailed && !connecting && mResultModel != null;
    }

    /**
     * Callers that receive the same events can use this to check the tag. Other types, including
     * null, give false.
     */
    public boolean isMyConnection(Object connectorResult) {
        if (connectorResult instanceof Success) {
            if (((Success) connectorResult).getTag().equals(apiTag)) {
                return true;
            }
        } else if (connectorResult instanceof Failure) {
            if (((Failure) connectorResult).getTag().equals(apiTag)) {
                return true;
            }
        }
        return false;
    }

    public boolean isConnecting() {
        return connecting;
    }

    /**
     * Registration happens before connectGet so the response cannot be posted before this object
     * is subscribed. If mRequestParams has neither key, only the reset happens.
     */
    protected void connect() {
        mResultModel = null;
        isFailed = false;
        if (mRequestParams.containsKey(PARAM_STOCK_ID)) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            connecting = true;
            apiTag = Net.with(API.create(API_NAME_STOCK_IDS + mRequestParams.get(PARAM_STOCK_ID)), new StockDetailConverter()).connectGet();
        } else if (mRequestParams.containsKey(PARAM_GOOCAR_ID)) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            connecting = true;
            apiTag = Net.with(API.create(API_NAME_GOOCAR_IDS + mRequestParams.get(PARAM_GOOCAR_ID)), new StockDetailConverter()).connectGet();
        }
    }
}
