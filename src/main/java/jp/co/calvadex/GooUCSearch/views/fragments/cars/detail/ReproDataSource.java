/*
 * Posts a prebuilt JSON body to the app log URL through the shared BaseConnector. setUp registers
 * this object as observer under a fixed key and then sends the request under the same key. Either
 * callback removes the observer by its tag, and the response content is never read.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.detail;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.old.network.BaseConnector;
import jp.co.calvadex.GooUCSearch.old.network.ConnectionObserver;

import okhttp3.Request;

import org.json.JSONObject;

public class ReproDataSource implements ConnectionObserver {
    private final String REPRO_OBSERVER_KEY = "repro_review_api";
    private JSONObject mJsonObject;

    public ReproDataSource(JSONObject body) {
        mJsonObject = body;
    }

    /**
     *  接続処理
     */
    public void setUp() {
        BaseConnector connector = BaseConnector.getInstance();
        String url = AppConst.getGoonetAppLogURL();
        // The observer is registered before the request so that the response callback can reach
        // it.
        connector.addObserver(REPRO_OBSERVER_KEY, this);
        connector.doRequestPostConnection(REPRO_OBSERVER_KEY, url, mJsonObject);
    }

    @Override
    public void onSuccessResponse(String tag, String body, Request request) {
        BaseConnector connector = BaseConnector.getInstance();
        // Success and error both only unregister the observer; the body is ignored.
        connector.deleteObserver(tag);
    }

    @Override
    public void onErrorResponse(String tag, Request request, Exception error) {
        BaseConnector connector = BaseConnector.getInstance();
        connector.deleteObserver(tag);
    }
}
