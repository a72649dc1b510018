package jp.co.calvadex.GooUCSearch.old.network;

import okhttp3.Request;

/**
 * For one key, BaseConnector may call onSuccessResponse with cached data and later onErrorResponse
 * when the fresh response is not 2xx.
 */
public interface ConnectionObserver {

	/**
	 * 通信時のエラーの場合Observerのメッセージ(errorResponse)を呼び出すメソッド
	 *
	 * @param observerKey リクエストのObserver用のキー
	 * @param request	   リクエストオブジェクト
	 * @param exception 通信エラーの例外オブジェクト
	 */
    public void onErrorResponse(String observerKey, Request request, Exception exception);

	/**
	 * 通信成功時にObserverのメッセージ(successResponse)を呼び出すメソッド
	 *
	 * @param observerKey リクエストのObserver用のキー
	 * @param response	取得したレスポンス
	 * @param request	   リクエストオブジェクト
	 */
	public void onSuccessResponse(String observerKey, String response, Request request);

}
