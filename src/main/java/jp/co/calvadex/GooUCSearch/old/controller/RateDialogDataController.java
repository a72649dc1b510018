/*
 * Fetches the rating-dialog JSON from AppConst.JSON_REVIEW, parses it into RateDialogData held by
 * the singleton, and forwards the raw outcome to one pending listener. execute stores the
 * listener, registers under a fixed key and starts the GET. On success the data is parsed and
 * stored before the key is unregistered and the listener is notified. A parse failure is routed to
 * the error path instead.
 */
package jp.co.calvadex.GooUCSearch.old.controller;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.old.model.RateDialogData;
import jp.co.calvadex.GooUCSearch.old.network.BaseConnector;
import jp.co.calvadex.GooUCSearch.old.network.ConnectionObserver;

import okhttp3.Request;

import org.json.JSONObject;

public class RateDialogDataController implements ConnectionObserver {
    private static RateDialogDataController mInstance;
    private final String EXECUTE_KEY = "ReviewDialogDataController_EXECUTE_KEY";
    private RateDialogData mData;
    private ConnectionObserver mListener;


    private RateDialogDataController() {
    }

    public static RateDialogDataController getInstance() {
        if (mInstance == null) {
            mInstance = new RateDialogDataController();

        }

        return mInstance;
    }

    public void execute() {
        execute(null);
    }

    public void execute(ConnectionObserver listener) {
        this.mListener = listener;
        BaseConnector.getInstance().addObserver(EXECUTE_KEY, this);
        BaseConnector.getInstance().doRequestGetConnection(EXECUTE_KEY, AppConst.JSON_REVIEW, null);
    }

    /**
     * Returns null until a response has parsed successfully; a later failed run keeps the earlier
     * data.
     */
    public RateDialogData getData() {
        if (mData == null) {
            return null;
        }
        return mData;
    }


    @Override
    public void onSuccessResponse(String tag,final String response, Request req) {
        try {
            if (tag.equals(EXECUTE_KEY)) {
                // Parsing comes first, so if it throws, the key stays registered, mData keeps its
                // old value and the listener receives the error.
                mData = RateDialogData.parseFromJson(new JSONObject(response));
                BaseConnector.getInstance().deleteObserver(EXECUTE_KEY);
                ConnectionObserver listener = this.mListener;
                this.mListener = null;
                if (listener != null) listener.onSuccessResponse(tag, response, req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.onErrorResponse(tag, req, e);
        }
    }

    @Override
    public void onErrorResponse(String tag, Request req, Exception e) {
        e.printStackTrace();
        // The listener is read and cleared before delivery, so each execute call is answered at
        // most once.
        ConnectionObserver listener = this.mListener;
        this.mListener = null;
        if (listener != null) listener.onErrorResponse(tag, req, e);
    }
}
