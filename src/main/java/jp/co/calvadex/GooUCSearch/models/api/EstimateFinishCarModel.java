/*
 * Holds one car entry of the estimate completion response: the estimate ID, a URL and the stock ID
 * the estimate was made for, each read from JSON with optString.
 */
package jp.co.calvadex.GooUCSearch.models.api;

import org.json.JSONObject;

public class EstimateFinishCarModel {

    /**
     * 見積もりID
     */
    private String estId;
    /**
     * orico URL
     */
    private String oricoUrl;
    /**
     * 見積もり時のStockId
     */
    private String stockId;

    /**
     * コンストラクタ
     * @param json jsonObject
     */
    public EstimateFinishCarModel(JSONObject json) {
        // A null object leaves all three fields null, while a missing key gives "".
        if (json == null) {
            return;
        }

        estId = json.optString("est_id");
        oricoUrl = json.optString("orico_url");
        stockId = json.optString("stock_id");
    }

    public String getEstId() {
        return estId;
    }

    public void setEstId(String estId) {
        this.estId = estId;
    }

    public String getOricoUrl() {
        return oricoUrl;
    }

    public void setOricoUrl(String oricoUrl) {
        this.oricoUrl = oricoUrl;
    }

    public String getStockId() {
        return stockId;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }
}
