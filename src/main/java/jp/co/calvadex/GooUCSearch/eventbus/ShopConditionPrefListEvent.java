/*
 * Carries a SearchConditionBuilder for choosing a shop's prefecture; a plain holder that is not an
 * Event and has no send method.
 */
package jp.co.calvadex.GooUCSearch.eventbus;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;

/**
 * 店舗の都道府県リスト選択
 */
public class ShopConditionPrefListEvent {

    private SearchConditionBuilder builder;

    public ShopConditionPrefListEvent(SearchConditionBuilder builder) {
        this.builder = builder;
    }

    public SearchConditionBuilder getBuilder() {
        return builder;
    }

}
