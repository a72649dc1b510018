/*
 * Fetches the top-screen banner list once per connect() and keeps it for the view.
 * setup(ConnectorInterface) stores the handler and calls connect(), which registers on the
 * EventBus, clears the previous result and sends a GET whose tag is kept in mApiTag. onSuccess and
 * onFailure act only on events with that tag. They unregister, set mResultModel and the flags, and
 * forward the event to the handler. isResponse() is true only after a success with a non-null
 * list.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.top;

import android.support.annotation.NonNull;

import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.view.controller.FWDataSource;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.models.AdModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopAdDataSource implements FWDataSource {

    /**
     * Tag of the request in flight, matched by isMyConnection().
     */
    protected String mApiTag;
    protected boolean mConnecting;
    protected ConnectorInterface mHandler;
    protected boolean mIsFailed;
    protected ArrayList<AdModel> mResultModel;

    public static TopAdDataSource create() {
        TopAdDataSource dataSource = new TopAdDataSource();
        dataSource.mIsFailed = false;
        dataSource.mConnecting = false;
        dataSource.mResultModel = null;
        return dataSource;
    }

    public ArrayList<AdModel> getResultModels() {
        return mResultModel;
    }

    /**
     * This variant starts no request; only setup(ConnectorInterface) calls connect().
     */
    @Override public void setup(@NonNull FWDataSourceHandler handler) {
        // do nothing.
    }

    public void setup(@NonNull ConnectorInterface connectorInterface) {
        mHandler = connectorInterface;
        connect();
    }

    @Subscribe(threadMode = ThreadMode.MAIN) @Override public void onSuccess(Success success) {
        if (!isMyConnection(success)) {
            return;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // mConnecting is cleared here so a later connect() can send a new request.
        mResultModel = (ArrayList<AdModel>) success.getModel();
        mConnecting = false;
        mIsFailed = false;

        if (mHandler != null) {
            mHandler.onSuccess(success);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) @Override public void onFailure(Failure failure) {
        if (!isMyConnection(failure)) {
            return;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        mResultModel = null;
        mIsFailed = true;
        mConnecting = false;

        if (mHandler != null) {
            mHandler.onFailure(failure);
        }
    }

    public boolean isResponse() {
        return !mIsFailed && !mConnecting && mResultModel != null;
    }

    /**
     * Only a Success or a Failure can match; any other object gives false.
     */
    public boolean isMyConnection(final Object object) {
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

    /**
     * 通信中かどうか
     *
     * @return 通信中の場合は {@code true}
     */
    public boolean isConnecting() {
        return mConnecting;
    }

    /**
     * Returns false without sending when a request is already running, and true once a new one is
     * sent.
     */
    protected boolean connect() {
        // 既に通信中だったら何もしない
        if (isConnecting()) {
            return false;
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // State is reset before sending so isResponse() stays false until the new success arrives.
        mResultModel = null;
        mIsFailed = false;
        mConnecting = true;
        mApiTag = Net.with(AppConst.WEBAPI_GOO_APP_BANNER, new TopAdConverter())
            .connectGet();

        return true;
    }
}
