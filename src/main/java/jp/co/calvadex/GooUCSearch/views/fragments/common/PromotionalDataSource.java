/*
 * Fetches campaign promotion data with a GET to the promotions/campaigns API and keeps the result.
 * create fixes the prefecture code and client ID, and setup with a ConnectorInterface stores the
 * callback and starts the request. Results arrive as Success or Failure events on the default
 * EventBus. Each event is checked against this request's tag; on a match, the source unregisters,
 * stores or clears the model, and forwards the event to the connector. The FWDataSourceHandler
 * overload of setup does nothing, so the ConnectorInterface overload must be called for any
 * loading to happen.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.common;

import android.support.annotation.NonNull;

import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.StringUtil;
import com.teldarel.framework.view.controller.FWDataSource;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import java.util.HashMap;

import jp.co.calvadex.GooUCSearch.API;
import jp.co.calvadex.GooUCSearch.models.PromotionalConverter;
import jp.co.calvadex.GooUCSearch.models.PromotionalModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

/**
 * キャンペーンコーナーを構成するViewのデータを保持するDataSourceクラスです。
 */

public class PromotionalDataSource implements FWDataSource {


    /**
     * Path handed to API.create when the request is built in connect.
     */
    protected static final String API_NAME = "promotions/campaigns";

    private static final String API_PREF_CD_KEY = "pref_cd";

    private static final String API_CLIENT_ID_KEY = "client_id";

    // 全国を表す都道府県コード
    private static final String API_PREF_CD_ALL = "00";

    /**
     * Receives the event after the stored state is updated. If it is null, results are only
     * stored.
     */
    protected ConnectorInterface mHandler;
    /**
     * Tag returned by connectGet. isMyConnection compares incoming event tags with it, so events
     * from other requests on the same bus are ignored.
     */
    protected String mApiTag;

    protected boolean mConnecting;
    protected boolean mIsFailed;

    @Nullable
    protected PromotionalModel mResultModel;

    /**
     * Guards connect so an instance sends at most one request. Nothing in this class clears it, so
     * a second setup call only replaces the connector.
     */
    protected boolean isLoading;

    // APIを実行するための都道府県コード
    private String mPrefCd = "";

    // APIを実行するためのクライアントID
    private String mClientId = "";

    /**
     * 生成
     *
     * @param prefCd 都道府県コード。未指定またはカンマを含む場合は全国とします
     * @param ubcId  指定したIDのデータを表示します
     * @return 生成したインスタンス
     */
    @NonNull
    public static PromotionalDataSource create(String prefCd, @Nullable String ubcId) {
        // All state flags and the model are set to their initial values explicitly before the
        // request parameters are fixed.
        PromotionalDataSource dataSource = new PromotionalDataSource();
        dataSource.mIsFailed = false;
        dataSource.mConnecting = false;
        dataSource.mResultModel = null;

        // For example, "13" is kept as is, while "13,14", null or an empty string become "00".
        if (StringUtil.isEmpty(prefCd) || prefCd.contains(",")) {
            // パラメータなし、またはカンマを含む場合は全国とする
            dataSource.mPrefCd = API_PREF_CD_ALL;
        } else {
            dataSource.mPrefCd = prefCd;
        }

        // A null or empty ubcId leaves mClientId empty, so getParams then omits client_id.
        if (!StringUtil.isEmpty(ubcId)) {
            dataSource.mClientId = ubcId;
        }
        return dataSource;
    }

    /**
     * The connector is stored before connect, so the result handlers can forward to it once the
     * response arrives.
     */
    public void setup(@NonNull ConnectorInterface connector) {
        mHandler = connector;
        connect();
    }

    private void connect() {

        if (isLoading == true) {
            return;
        }

        isLoading = true;

        // API結果のイベントを受け取るため登録する
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check is needed because EventBus throws if the same subscriber
            // registers twice.
            EventBus.getDefault().register(this);
        }

        // Registration comes before the request is sent. The returned tag identifies this request,
        // and the PromotionalConverter is handed to Net along with it.
        mApiTag = Net.with(API.create(API_NAME), new PromotionalConverter())
                .params(getParams()).connectGet();

    }

    /**
     * Only non-empty values are sent. After create, mPrefCd is never empty, so pref_cd is always
     * present, while client_id appears only when an ID was given.
     */
    private HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();

        // 都道府県コードの埋め込み
        if (!StringUtil.isEmpty(mPrefCd)) {
            params.put(API_PREF_CD_KEY, mPrefCd);
        }

        // クライアントIDの埋め込み
        if (!StringUtil.isEmpty(mClientId)) {
            params.put(API_CLIENT_ID_KEY, mClientId);
        }

        return params;
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(Success success) {
        // Events carrying other tags are ignored without unregistering, so the source keeps
        // listening until its own result arrives.
        if (isMyConnection(success)) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            // The cast expects the model from this request's success to be a PromotionalModel.
            mResultModel = (PromotionalModel) success.getModel();
            mConnecting = false;
            mIsFailed = false;

            if (mHandler != null) {
                mHandler.onSuccess(success);
            }
        }

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailure(Failure failure) {
        if (isMyConnection(failure)) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            // A failure clears the model, so getModel returns null, just as it does before any
            // result arrives.
            mResultModel = null;
            mIsFailed = true;
            mConnecting = false;

            if (mHandler != null) {
                mHandler.onFailure(failure);
            }
        }
    }

    /**
     * Returns true only for a Success or Failure whose tag equals mApiTag; any other object gives
     * false.
     */
    public boolean isMyConnection(Object object) {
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
     * Null until a success arrives, and null again after a failure.
     */
    @Nullable
    public PromotionalModel getModel() {
        return mResultModel;
    }

    /**
     * Empty by design of this class; loading starts only through setup with a ConnectorInterface.
     */
    @Override
    public void setup(@NonNull FWDataSourceHandler handler) {
    }
}
