/*
 * Holds the header and footer choices that MainActivityEvent inherits and carries.
 */
package jp.co.calvadex.GooUCSearch.eventbus;

public abstract class BaseEvent {

    public enum HeaderType {NONE, STOCK_LIST}

    public enum FooterType {NONE, MYPAGE}

}
