/*
 * Requests prefecture shop counts through the framework Net connector and passes the outcome to a
 * handler. setup stores the handler and connects. connect registers this object on the default
 * EventBus and keeps the tag the request returns. A matching Success or Failure event stores or
 * clears the result model, unregisters, and then forwards to the handler. setup must therefore run
 * before any event arrives, and getResultModel holds data only after a success.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref;

import android.support.annotation.NonNull;

import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;

import jp.co.calvadex.GooUCSearch.API;
import jp.co.calvadex.GooUCSearch.models.ShopPrefListConverter;
import jp.co.calvadex.GooUCSearch.models.ShopPrefListResultModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopPrefListDataSource implements ConnectorInterface {

    private static final String API_NAME = "prefectures/shops/numbers";
    private ShopPrefListResultModel mResultModel;
    private String mApiTag;
    private ConnectorInterface mHandler;

    public void setup(@NonNull ConnectorInterface handler) {
        mHandler = handler;
        connect();
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(Success success) {
        // Other requests post on the same bus, so only the event carrying this request's tag is
        // handled.
        if (!success.getTag().equals(mApiTag)) return;
        mResultModel = (ShopPrefListResultModel) success.getModel();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        mHandler.onSuccess(success);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailure(Failure failure) {
        if (!failure.getTag().equals(mApiTag)) return;
        mResultModel = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mHandler.onFailure(failure);
    }

    protected void connect() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Registration comes before the request so a reply posted quickly is not missed; each call
        // replaces the tag, so replies to earlier calls are ignored.
        mApiTag = Net.with(API.create(API_NAME), new ShopPrefListConverter()).connectGet();

    }

    public ShopPrefListResultModel getResultModel() {
        return mResultModel;
    }
}
