/*
 * Loads the detail of one shop by client ID and passes the outcome to an optional
 * ConnectorInterface handler. create stores the ID in mRequestParams. setup stores the handler and
 * calls connect, which registers with EventBus, sends a GET with the ID appended to the shops path
 * and saves the returned tag. onSuccess and onFailure act only on events carrying that tag: they
 * store the result, copy the requested ID onto a single returned shop, unregister and notify the
 * handler if one is attached. After onDestroy, late replies still update state but notify nobody.
 */
package jp.co.calvadex.GooUCSearch.models.api;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.API;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopDetailDataSource implements ConnectorInterface {

    public static final String PARAM_CLIENT_ID = "client_id";
    protected static final String API_NAME = "shops/";

    protected boolean connecting;
    protected boolean isFailed;

    @Nullable
    protected ShopDetailResultModel mResultModel;
    @Nullable
    protected ConnectorInterface mHandler;

    protected Map<String, String> mRequestParams;

    protected String apiTag;

    /**
     * Goes through the Bundle overload so the same checks apply. A null clientId still passes the
     * containsKey check and is stored as null.
     */
    public static ShopDetailDataSource create(String clientId) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_CLIENT_ID, clientId);
        return create(bundle);
    }

    /**
     * Throws IllegalArgumentException for a null bundle or one without the client ID key.
     */
    protected static ShopDetailDataSource create(Bundle args) {
        if (args == null) {
            throw new IllegalArgumentException("args is null");
        }
        if (!args.containsKey(PARAM_CLIENT_ID)) {
            throw new IllegalArgumentException("args required PARAM_CLIENT_ID");
        }
        ShopDetailDataSource fragment = new ShopDetailDataSource();
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put(PARAM_CLIENT_ID, args.getString(PARAM_CLIENT_ID));
        fragment.mRequestParams = requestParams;
        fragment.isFailed = false;
        fragment.connecting = false;
        return fragment;
    }

    @Nullable
    public ShopDetailModel getResultModel() {
        if (mResultModel != null && !mResultModel.getDataArray().isEmpty()) {
            // Returns only the first shop, or null when a successful response carries no
            // entry.
            return mResultModel.getDataArray().get(0);
        }
        return null;
    }

    public void setup(@NonNull ConnectorInterface handler) {
        mHandler = handler;
        connect();
    }

    public void onDestroy() {
        mHandler = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onSuccess(Success success) {
        if (!isMyConnection(success)) {
            return;
        }
        mResultModel = (ShopDetailResultModel) success.getModel();
        ArrayList<ShopDetailModel> models = mResultModel.getDataArray();
        // The requested client ID is copied onto the model only when exactly one shop comes back,
        // so callers find the ID on the model itself.
        if (models.size() == 1 && mRequestParams.containsKey(PARAM_CLIENT_ID)) {
            ShopDetailModel model = models.get(0);
            model.setClientId(mRequestParams.get(PARAM_CLIENT_ID));
            models.set(0, model);
            mResultModel.dataArray = models;
        }

        isFailed = false;
        connecting = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The handler is null after onDestroy, so the check avoids a call once the owner has
        // detached.
        if (mHandler != null) {
            mHandler.onSuccess(success);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onFailure(Failure failure) {
        if (!isMyConnection(failure)) {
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

    public boolean isResponse() {
        return !isFailed && !connecting && mResultModel != null;
    }

    /**
     * Matches an event against the tag saved by connect; the event's tag must be non-null.
     */
    public boolean isMyConnection(Object isSuccess) {
        if (isSuccess instanceof Success) {
            Success success = (Success) isSuccess;
            if(success.getTag().equals(apiTag)) {
                return true;
            }
        } else if (isSuccess instanceof Failure) {
            Failure failure = (Failure) isSuccess;
            if(failure.getTag().equals(apiTag)) {
                return true;
            }
        }
        return false;
    }

    public boolean isConnecting() {
        return connecting;
    }

    /**
     * The previous result is cleared first. The method returns false without registering when
     * there are no params, and true only after a request has been sent. There is no in-flight
     * guard, so a second call sends another request, and only the latest tag is matched.
     */
    protected boolean connect() {
        mResultModel = null;
        isFailed = false;

        if (mRequestParams == null || mRequestParams.size() < 1) {
            return false;
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (mRequestParams.containsKey(PARAM_CLIENT_ID)) {
            connecting = true;
            // The ID goes into the path rather than the query: for example, ID "123" requests
            // "shops/123".
            apiTag = Net.with(API.create(API_NAME + mRequestParams.get(PARAM_CLIENT_ID)), new ShopDetailConverter()).connectGet();
            return true;
        }
        return false;
    }
}
