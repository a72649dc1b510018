/*
 * Sends the estimate completion request and relays its outcome. create stores the request JSON,
 * and setup stores the handler and calls connect. connect registers this object on the default
 * EventBus, posts the JSON with an API-KEY header to the estimate URL, and keeps the returned tag.
 * Success and Failure events arrive on the main thread and are ignored unless their tag matches. A
 * matching event updates the result, failure and connecting flags, unregisters this object and
 * forwards the event to the handler. A request therefore needs setup and not just create.
 */
package jp.co.calvadex.GooUCSearch.models.api;

import android.support.annotation.NonNull;

import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.Converter;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;

import java.util.HashMap;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.AppConst;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 声がけ見積もり AppAPI データソースクラス
 */
public class EstimateFinishDataSource implements ConnectorInterface {

    private static final String API_KEY = "API-KEY";
    /**
     * APIキー
     */
    private static final String API_KEY_VALUE = "YOUR_API_KEY";

    /**
     * Sent as the POST body. It is set by create or setRequestJsonObject before connect runs.
     */
    protected JSONObject mRequestJsonObject;

    /**
     * The tag Net returns for the current request. It is null until connect runs, and incoming
     * events are matched against it.
     */
    protected String mApiTag;
    protected boolean mConnecting;
    protected EstimateFinishResultModel mResultModel;
    protected boolean mIsFailed;
    protected ConnectorInterface mHandler;

    // region インスタンス化・通信メソッド
    /**
     * インスタンス化メソッド
     *
     * @return EstimateFinishDataSource
     */
    public static EstimateFinishDataSource create(JSONObject jsonObject) {
        EstimateFinishDataSource dataSource = new EstimateFinishDataSource();
        dataSource.setRequestJsonObject(jsonObject);
        return dataSource;
    }

    /**
     * 通信結果モデルゲッター
     *
     * @return ResultModel
     */
    public EstimateFinishResultModel getResultModel() {
        return mResultModel;
    }

    /**
     * リクエストjsonObjectを設定
     *
     * @param requestJsonObject リクエストjsonObject
     */
    public void setRequestJsonObject(JSONObject requestJsonObject) {
        mRequestJsonObject = requestJsonObject;
    }

    /**
     * 設定・通信メソッド
     *
     * @param handler 受け取り
     */
    public void setup(@NonNull ConnectorInterface handler) {
        // The handler is stored before connect so that it is in place when the result event
        // arrives.
        mHandler = handler;
        connect();
    }

    // endregion

    // region Connector delegate
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(Success success) {
        // Events from other requests on the same bus are ignored.
        if (!isMyConnection(success)) {
            return;
        }

        try {
            // If the model is not an EstimateFinishResultModel, or the handler throws, the catch
            // turns the error into a Failure with the same tag. That Failure passes the tag check,
            // so the handler then gets onFailure.
            mResultModel = (EstimateFinishResultModel) success.getModel();
            mIsFailed = false;
            mConnecting = false;
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            // State is updated before forwarding, so isResponse is already true when the handler
            // runs.
            mHandler.onSuccess(success);
        } catch (final Exception err) {
            onFailure(Failure.create(success.getTag(), err));
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailure(Failure failure) {
        if (!isMyConnection(failure)) {
            return;
        }

        // Clears the result and marks failure before notifying, so isResponse is false inside the
        // handler.
        mResultModel = null;
        mIsFailed = true;
        mConnecting = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mHandler.onFailure(failure);
    }
    // endregion

    /**
     * オブジェクト取得可能フラグ
     *
     * @return 取得可能ならtrue
     */
    public boolean isResponse() {
        // True only after a matched success. A failure sets mIsFailed, an in-flight request sets
        // mConnecting, and before any result the model is null.
        return !mIsFailed && !mConnecting && mResultModel != null;
    }

    /**
     * 通信つながれているかの判断メソッド
     *
     * @param object eventBus引数
     * @return 自分の通信結果の場合true
     */
    public boolean isMyConnection(Object object) {
        // Any other object type, or a tag different from mApiTag, gives false. Before connect,
        // mApiTag is null and no non-null tag matches it.
        boolean result = false;
        if (object instanceof Success) {
            if (((Success) object).getTag().equals(mApiTag)) {
                result = true;
            }

        } else if (object instanceof Failure) {
            if (((Failure) object).getTag().equals(mApiTag)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 通信中フラグ
     *
     * @return 通信中ならtrue
     */
    public boolean isConnecting() {
        return mConnecting;
    }

    /**
     * connector パターン追加メソッド
     *
     * @return 成功時true
     */
    protected boolean connect() {


        // 通信
        mResultModel = null;
        // Resets the result and failure first, so isResponse stays false while the request is in
        // flight. Registration is skipped if already registered, because EventBus rejects
        // registering the same subscriber twice.
        mIsFailed = false;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mConnecting = true;


        final Converter converter = new EstimateFinishConverter();
        Map<String, String> headers = new HashMap<>();
        headers.put(API_KEY, API_KEY_VALUE);
        // The tag is stored so that only the events for this POST pass isMyConnection. The method
        // always returns true.
        mApiTag = Net.with(AppConst.getEstimateNativeUrl(), converter).connectPost(headers, mRequestJsonObject);
        return true;
    }
}
