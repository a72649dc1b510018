/*
 * Declares nine named constants with no fields or behavior.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.top;

public enum TopType {
    NORMAL,
    CATALOG,
    APP_INDEXING,
    MESSENGER,
    NOTICE_FAVORITE,
    NOTICE_NEWCAR,
    DMP,
    WEB_VIEW,
    NOTICE,
}
