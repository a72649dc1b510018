/*
 * Fetches the packages for one car ID over the network and passes the outcome to a single handler.
 * The factory stores the ID in the request params, and setup records the handler and calls
 * connect. connect registers with the default EventBus and starts a GET, keeping the returned tag.
 * Success and Failure events are delivered on the main thread, and only those carrying that tag
 * are handled. A matching event stores or clears the result model, unregisters, and forwards the
 * event, so setup must run before any reply arrives.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.pack;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;

import java.util.HashMap;

import jp.co.calvadex.GooUCSearch.API;
import jp.co.calvadex.GooUCSearch.models.PackConverter;
import jp.co.calvadex.GooUCSearch.models.PackResultModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PackDataSource implements ConnectorInterface {
    private PackResultModel mResultModel;
    private ConnectorInterface mHandler;
    /**
     * Tag returned by connectGet; events with any other tag belong to other requests and are
     * ignored.
     */
    private String mApiTag;
    private HashMap<String, String> mRequestParams;
    private static final String PARAM_GOOCAR_ID = "PARAM_GOOCAR_ID";
    private static final String API_NAME_GOOCAR_IDS = "usedcars/goocar-id/%1$s/packages";

    public static PackDataSource createWithGooCarID(String goocarId) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_GOOCAR_ID, goocarId);
        return create(bundle);
    }

    /**
     * The ID is copied from the bundle into the request params only when present; without it
     * connect starts nothing.
     */
    private static PackDataSource create(Bundle args) {
        PackDataSource instance = new PackDataSource();
        HashMap<String, String> requestParams = new HashMap<>();
        if (args.containsKey(PARAM_GOOCAR_ID)) {
            requestParams.put(PARAM_GOOCAR_ID, args.getString(PARAM_GOOCAR_ID));
        }
        instance.mRequestParams = requestParams;
        return instance;
    }

    public void setup(@NonNull ConnectorInterface handler) {
        mHandler = handler;
        connect();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(Success success) {
        if (!success.getTag().equals(mApiTag)) {
            return;
        }
        // The model is stored before the handler is called, so the handler can read it through
        // getmResultModel.
        mResultModel = (PackResultModel) success.getModel();
        // Unregistering after the matching reply means one connect yields at most one callback; a
        // later connect registers again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mHandler.onSuccess(success);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailure(Failure failure) {
        if (!failure.getTag().equals(mApiTag)) {
            return;
        }
        mResultModel = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mHandler.onFailure(failure);
    }

    protected void connect() {
        if (mRequestParams.containsKey(PARAM_GOOCAR_ID)) {
            // The isRegistered check avoids EventBus rejecting a second registration of the same
            // subscriber on retry.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // The ID fills the %1$s slot, e.g. "123" gives usedcars/goocar-id/123/packages, which
            // is passed to API.create; registration happens first so the reply cannot be missed.
            String api = API.create(String.format(API_NAME_GOOCAR_IDS, mRequestParams.get(PARAM_GOOCAR_ID)));
            Net connector = Net.with(api, new PackConverter());
            mApiTag = connector.connectGet();
        }
    }

    public PackResultModel getmResultModel() {
        return mResultModel;
    }
}
