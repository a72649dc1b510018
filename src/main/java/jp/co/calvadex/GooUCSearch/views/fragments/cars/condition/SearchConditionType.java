/*
 * Chooses which saved list the condition screen shows and marks each row's kind; NOTICE_IMAGE rows
 * never open a search.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.condition;

/**
 * 検索条件タイプ
 */

public enum SearchConditionType
{
    HISTORY, FAVORITE, NOTICE_IMAGE;


    public boolean isHistory()
    {
        return this == HISTORY;
    }

    public boolean isFavorite()
    {
        return this == FAVORITE;
    }

    public boolean isImage()
    {
        return this == NOTICE_IMAGE;
    }
}
