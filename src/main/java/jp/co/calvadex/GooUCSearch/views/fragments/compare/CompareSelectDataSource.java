/*
 * Requests stock details for a list of ids over the network and passes the result to a callback.
 * Each setup stores the handler or the new ids and then calls connect. connect registers this
 * object on the default EventBus, sends a GET for the ids joined by StringUtil.csv, and keeps the
 * returned tag. Success and failure events arrive on the main thread. Only events whose tag
 * matches are forwarded, and the object unregisters before forwarding.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.compare;

import android.support.annotation.NonNull;

import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.StringUtil;

import java.util.List;

import jp.co.calvadex.GooUCSearch.API;
import jp.co.calvadex.GooUCSearch.models.api.StockDetailConverter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompareSelectDataSource implements ConnectorInterface
{
    private static final String API_NAME = "usedcars/goocar-ids/";
    private List<String>        mRequestIds;
    private ConnectorInterface  mHandler;
    private String              mApiTag;
    /**
     * True when the instance is reused through setup(List), which tags the request with
     * API_TAG_SINGLE.
     */
    private boolean             mSingle;

    public static final String  API_TAG_SINGLE = "SINGLE";

    /**
     * コンストラクタ
     * @param requestId 詳細を持つIDのリスト
     */
    public CompareSelectDataSource(List<String> requestId)
    {
        mRequestIds = requestId;
    }

    /**
     * 初期化と通信の開始を行う
     * @param handler コールバック
     */
    public void setup(@NonNull ConnectorInterface handler)
    {
        mHandler = handler;
        mSingle = false;
        connect();
    }

    /**
     * インスタンスを使いまわす場合
     * 情報の初期化と通信の開始を行う
     * @param requestId 詳細を持つIDのリスト
     */
    public void setup(List<String> requestId)
    {
        // Keeps the existing mHandler, so setup(ConnectorInterface) must have run on this instance
        // first.
        this.mRequestIds = requestId;
        mSingle = true;
        connect();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(Success success)
    {
        // Events for other requests are ignored, and the subscription stays in place.
        if (!success.getTag().equals(mApiTag)) return;
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
        mHandler.onSuccess(success);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailure(Failure failure)
    {
        if (!failure.getTag().equals(mApiTag)) return;
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
        mHandler.onFailure(failure);
    }

    private void connect()
    {
        // Registration happens before the request so the result event can reach this instance. The
        // check avoids registering twice when the instance is reused.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        if (mSingle)
        {
            // mApiTag holds what connectGet returns, and both event handlers compare incoming
            // event tags against it.
            mApiTag = Net.with(API.create(API_NAME + StringUtil.csv(mRequestIds)), new StockDetailConverter()).tag(API_TAG_SINGLE).connectGet();
        } else
        {
            mApiTag = Net.with(API.create(API_NAME + StringUtil.csv(mRequestIds)), new StockDetailConverter()).connectGet();
        }

    }
}
