/*
 * Loads T-Drive data for one client id. create checks the Bundle and stores the id. setup keeps
 * the handler and calls connect, which builds a full URL from AppConst.getTDriveUrl() with fixed
 * ver and baitai query values plus the client id. It then registers on the default EventBus,
 * starts a GET through Net with TDriveConverter and keeps the returned tag. Events are matched to
 * that tag through isMyConnection, then stored, unregistered and passed on to the handler if it is
 * still set. Unlike the stock detail source, the URL does not go through API.create, and connect
 * reports whether a request was started.
 */
package jp.co.calvadex.GooUCSearch.models.api;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;

import java.util.HashMap;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.AppConst;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * T-DriveのURLを取得する.
 */
public class TDriveDataSource implements ConnectorInterface {

    /**
     * These names and fixed values make up the query string. For client id "C1" the URL becomes
     * the T-Drive base followed by "?ver=6&baitai=iphone&client_id=C1".
     */
    public static final String PARAM_CLIENT_ID = "client_id";
    public static final String PARAM_VER = "ver";
    public static final String PARAM_VER_VALUE = "6";
    public static final String PARAM_BAITAI = "baitai";
    public static final String PARAM_BAITAI_VALUE = "iphone";
    protected static final String API_NAME = "shops/";
    protected Map<String, String> mRequestParams;
    protected TDriveModel mResultModel;
    protected ConnectorInterface mHandler;
    protected boolean connecting;
    protected boolean isFailed;
    protected String apiTag;

    public static TDriveDataSource create(String clientId) {
        Bundle args = new Bundle();
        args.putString(PARAM_CLIENT_ID, clientId);
        return create(args);
    }

    /**
     * @param args PARAM_CLIENT_ID を含む Bundle
     */
    protected static TDriveDataSource create(Bundle args) {
        if (args == null) {
            throw new IllegalArgumentException("args is null");
        }
        // The client id is required. create(String) always supplies it, even when the id itself is
        // null.
        if (!args.containsKey(PARAM_CLIENT_ID)) {
            throw new IllegalArgumentException("args required PARAM_CLIENT_ID");
        }

        TDriveDataSource model = new TDriveDataSource();

        HashMap<String, String> params = new HashMap<>();
        // The value is stored as given and later appended to the query as given.
        params.put(PARAM_CLIENT_ID, args.getString(PARAM_CLIENT_ID));
        model.mRequestParams = params;
        model.isFailed = false;
        model.connecting = false;
        return model;
    }

    public TDriveModel getResultModel() {
        return mResultModel;
    }

    /**
     * The handler is stored before connect. A repeat call clears the previous result and starts a
     * fresh request.
     */
    public void setup(@NonNull ConnectorInterface connectorInterface) {
        this.mHandler = connectorInterface;
        connect();
    }

    /**
     * The EventBus registration stays in place until a matching response arrives, and that
     * response is then stored but not forwarded.
     */
    public void onDestroy() {
        mHandler = null;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(Success success) {
        // Matching goes by the tag from the last connect. Before any connect apiTag is null, so a
        // non-null tag never matches it.
        if (!isMyConnection(success)) {
            return;
        }
        // The cast holds because a matching tag means the request was made with TDriveConverter.
        mResultModel = (TDriveModel) success.getModel();
        isFailed = false;
        connecting = false;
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

    /**
     * This is true only after a successful response, and only while no new request is in progress.
     */
    public boolean isResponse() {
        return !isFailed && !connecting && mResultModel != null;
    }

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
     * It returns false without registering when the parameters are missing or empty. It returns
     * true once connectGet has been called and its tag stored.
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
            apiTag = Net.with(new StringBuilder(AppConst.getTDriveUrl())
                            .append("?")
                            .append(PARAM_VER).append("=").append(PARAM_VER_VALUE)
                            .append("&")
                            .append(PARAM_BAITAI).append("=").append(PARAM_BAITAI_VALUE)
                            .append("&")
                            .append(PARAM_CLIENT_ID).append("=").append(mRequestParams.get(PARAM_CLIENT_ID))
                            .toString()
                    , new TDriveConverter()).connectGet();
        } else {
            return false;
        }

        return true;
    }

}
