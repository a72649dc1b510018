/*
 * Fetches the notice data from the notice URL through the shared connector and passes the outcome
 * to at most one caller-supplied observer. execute stores the listener, registers this singleton
 * under a fixed key and then starts a GET tagged with that key. The success handler unregisters
 * the key, clears the stored listener and forwards the response. The error handler also clears the
 * listener before forwarding. Calling execute again before a response arrives replaces the pending
 * listener.
 */
package jp.co.calvadex.GooUCSearch.old.controller;

import com.teldarel.framework.utilitys.LogUtil;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.old.network.BaseConnector;
import jp.co.calvadex.GooUCSearch.old.network.ConnectionObserver;

import okhttp3.Request;

public class NoticeDataController implements ConnectionObserver {
	private static NoticeDataController mInstance;
	private ConnectionObserver mListener;
	private final String NOTICE_EXECUTE_KEY = "NOTICE_EXECUTE";

	private NoticeDataController() {
	}

	public static NoticeDataController getInstance() {
		if (mInstance == null) {
			mInstance = new NoticeDataController();
		}
		return mInstance;
	}

	public void execute() {

		execute(null);
	}

	public void execute(ConnectionObserver listener) {
		// Stored before the request starts, so the listener is in place whenever the response
		// comes back.
		mListener = listener;
		BaseConnector.getInstance().addObserver(NOTICE_EXECUTE_KEY, this);
		BaseConnector.getInstance().doRequestGetConnection(NOTICE_EXECUTE_KEY, AppConst.getNoticeURL(), null);
	}

	@Override
	public void onSuccessResponse(String tag, String response, Request req) {
		try {
			// Responses with any other tag are ignored and leave the pending listener in place.
			if (tag.equals(NOTICE_EXECUTE_KEY)) {
				BaseConnector.getInstance().deleteObserver(NOTICE_EXECUTE_KEY);
				ConnectionObserver listener = mListener;
				mListener = null;
				if (listener != null) listener.onSuccessResponse(tag, response, req);
			}
		} catch (Exception e) {
			LogUtil.e(e);
			// The listener is released before delivery, so if its own success handler throws, the
			// exception is only logged and does not go back to it.
			onErrorResponse(tag, req, e);
		}
	}

	@Override
	public void onErrorResponse(String tag, Request req, Exception e) {
		e.printStackTrace();
		// Unlike the success path, this does not check the tag, so any error routed here reaches
		// the pending listener.
		ConnectionObserver listener = mListener;
		mListener = null;
		if (listener != null) listener.onErrorResponse(tag, req, e);
	}

}
