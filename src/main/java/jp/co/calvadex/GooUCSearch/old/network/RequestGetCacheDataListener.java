package jp.co.calvadex.GooUCSearch.old.network;

import okhttp3.Request;

/**
 * requestError reports the Request together with a title string and the Exception.
 */
public interface RequestGetCacheDataListener {

    /** 通信終了 */
    public void requestComplete();

    /**
     * 通信エラー
     *
     * @param request
     * @param errorTitle
     * @param exception
     */
    public void requestError(Request request, String errorTitle, Exception exception);
}
