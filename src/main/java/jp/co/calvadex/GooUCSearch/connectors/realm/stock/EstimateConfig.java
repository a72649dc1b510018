/*
 * Supplies the store name "estimate"; every other setting is inherited from StockConfig.
 */
package jp.co.calvadex.GooUCSearch.connectors.realm.stock;

public class EstimateConfig extends StockConfig {

    @Override
    public String name() {
        return "estimate";
    }

}
