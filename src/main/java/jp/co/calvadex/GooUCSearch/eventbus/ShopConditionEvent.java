/*
 * Holds a SearchConditionBuilder plus a flag saying whether the search began from nearby shops; a
 * plain holder with no send method.
 */
package jp.co.calvadex.GooUCSearch.eventbus;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;

/**
 * 検索に必要な条件情報
 */
public class ShopConditionEvent {

    private SearchConditionBuilder builder;
    /**
     * False unless setNearBy is called after construction, because the constructor leaves it
     * untouched.
     */
    private boolean isNearBy;

    public ShopConditionEvent(SearchConditionBuilder builder) {
        this.builder = builder;
    }

    public SearchConditionBuilder getBuilder() {
        return builder;
    }

    /**
     * 検索の元の条件が近くのお店なのか
     *
     * @return
     */
    public boolean isNearBy() {
        return isNearBy;
    }

    public void setNearBy(boolean nearBy) {
        isNearBy = nearBy;
    }
}
