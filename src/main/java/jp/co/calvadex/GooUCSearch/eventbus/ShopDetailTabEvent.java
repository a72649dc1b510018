/*
 * Tab switch event for the shop detail screen, with an optional SearchConditionBuilder attached
 * before send.
 */
package jp.co.calvadex.GooUCSearch.eventbus;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;

import org.greenrobot.eventbus.EventBus;

/**
 * ShopDetailのタブ表示を切り替えるイベント
 */
public enum ShopDetailTabEvent implements Event {

    STOCK,
    SHOP_GROUP;

    /**
     * Stored on the enum constant, so a builder set on STOCK stays there for later sends until
     * replaced; builder() differs from setBuilder() only by returning the constant for chaining.
     */
    private SearchConditionBuilder builder;

    public ShopDetailTabEvent builder(SearchConditionBuilder builder) {
        this.builder = builder;
        return this;
    }

    public SearchConditionBuilder getBuilder() {
        return builder;
    }

    public void setBuilder(SearchConditionBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void send() {
        EventBus.getDefault()
                .post(this);
    }
}
