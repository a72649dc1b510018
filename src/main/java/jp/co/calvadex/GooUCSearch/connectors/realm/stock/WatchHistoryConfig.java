/*
 * Supplies the store name "watchhistory"; every other setting is inherited from StockConfig.
 */
package jp.co.calvadex.GooUCSearch.connectors.realm.stock;

public class WatchHistoryConfig extends StockConfig {

    @Override
    public String name() {
        return "watchhistory";
    }

}
