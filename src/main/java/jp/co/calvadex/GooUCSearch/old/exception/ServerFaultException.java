/*
 * Unchecked exception for server-side faults: extending RuntimeException lets it propagate without
 * throws clauses, and the constructors only forward message and cause.
 */
package jp.co.calvadex.GooUCSearch.old.exception;

public class ServerFaultException extends RuntimeException {

	public static final long serialVersionUID = 1L;
	
	public ServerFaultException(String detailMessage) {
		super(detailMessage);
	}
	
	public ServerFaultException(String detailMessage , Throwable throwable) {
		super(detailMessage , throwable);
	}
	
	public ServerFaultException(Throwable throwable) {
		super(throwable);
	}

}
