package jp.co.calvadex.GooUCSearch.old.network;

/**
 * 通信時のエラーアラート、リトライアラート時の対処用インターフェイス
 */
public interface ErrorOrRetryRequestListener {

	/**
	 * Yesのときの処理
	 */
	public void onRetryFunction();

	/**
	 * Noのときの処理
	 */
	public void onCancel();
}
