/*
 * Wraps one SearchConditionBuilder by reference for a receiver; it does not implement Event, so it
 * has no send of its own.
 */
package jp.co.calvadex.GooUCSearch.eventbus;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;

/**
 * 検索に必要な条件情報
 */
public class ShopConditionCarEvent {

    private SearchConditionBuilder builder;

    public ShopConditionCarEvent(SearchConditionBuilder builder) {
        this.builder = builder;
    }

    public SearchConditionBuilder getBuilder() {
        return builder;
    }

}
