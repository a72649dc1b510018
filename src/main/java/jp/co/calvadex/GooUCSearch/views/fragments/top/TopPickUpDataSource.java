/*
 * Fetches the pick-up banner list and hands out one entry at random. connect() registers on the
 * EventBus, clears the last result and sends a GET whose tag is kept in mApiTag. onSuccess and
 * onFailure act only on events with that tag; they unregister, update mResultModel and the flags,
 * and forward to mHandler when one is set. Both setup() variants start a request, but only
 * setup(ConnectorInterface) sets a handler to be told of the result.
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
import java.util.Random;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.models.AdModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopPickUpDataSource implements FWDataSource {

    private static final String API = AppConst.GOO_APP_PICKUP_BANNER;
    protected ConnectorInterface mHandler;

    protected String mApiTag;
    protected boolean mConnecting;
    protected boolean mIsFailed;
    /**
     * Null before the first success, during a request, after a failure, and when the API returned
     * an empty array, which TopPickupConverter turns into null.
     */
    protected ArrayList<AdModel> mResultModel;

    public static TopPickUpDataSource create() {
        TopPickUpDataSource dataSource = new TopPickUpDataSource();
        dataSource.mIsFailed = false;
        dataSource.mConnecting = false;
        dataSource.mResultModel = null;
        return dataSource;
    }

    public ArrayList<AdModel> getResultModel() {
        return mResultModel;
    }

    /**
     * Returns null when there is nothing to pick; otherwise nextInt(size) picks an index from 0 to
     * size − 1, so with three banners each comes back with equal chance.
     */
    public AdModel getResultModelAtRandom() {
        if (mResultModel == null || mResultModel.isEmpty()) {
            return null;
        }
        int size = mResultModel.size();
        Random rn = new Random();
        return mResultModel.get(rn.nextInt(size));
    }

    @Override
    public void setup(@NonNull FWDataSourceHandler handler) {
        // Without a handler the result is only stored, to be read later through getResultModel()
        // or isResponse().
        connect();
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

        // Reset before sending so isResponse() stays false until the new success arrives.
        mResultModel = null;
        mIsFailed = false;
        mConnecting = true;
        mApiTag = Net.with(API, new TopPickupConverter())
                .connectGet();

        return true;
    }

    public void cancelCall(){
        // Cancels by the stored tag through a fresh Net builder for the same API; mConnecting and
        // the EventBus registration are not changed here.
        Net.with(API, new TopPickupConverter())
                .cancelCall(mApiTag);
    }
}
