/*
 * Checked exception for network failures that callers must catch or declare; each constructor just
 * passes a message, a cause, or both to Exception.
 */
package jp.co.calvadex.GooUCSearch.old.exception;

public class RecoverableNetworkException extends Exception {

	public static final long serialVersionUID = 1L;

	public RecoverableNetworkException(String detailMessage) {
		super(detailMessage);
	}
	
	public RecoverableNetworkException(String detailMessage , Throwable throwable) {
		super(detailMessage , throwable);
	}
	
	public RecoverableNetworkException(Throwable throwable) {
		super(throwable);
	}
	
}
