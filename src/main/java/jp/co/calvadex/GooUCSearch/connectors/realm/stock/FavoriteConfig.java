/*
 * Supplies the store name "favorite"; every other setting is inherited from StockConfig.
 */
package jp.co.calvadex.GooUCSearch.connectors.realm.stock;

public class FavoriteConfig extends StockConfig {

    @Override
    public String name() {
        return "favorite";
    }

}
