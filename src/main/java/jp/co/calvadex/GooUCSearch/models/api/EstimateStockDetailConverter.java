/*
 * Converter that parses the response string as a JSON object and wraps it in a
 * StockDetailResultModel. Malformed input throws JSONException out of convert.
 */
package jp.co.calvadex.GooUCSearch.models.api;

import com.teldarel.framework.connectors.Converter;

import jp.co.calvadex.GooUCSearch.models.StockDetailResultModel;

import org.json.JSONObject;

public class EstimateStockDetailConverter implements Converter<String, StockDetailResultModel> {
    @Override
    public StockDetailResultModel convert(String input) throws Exception {
        JSONObject json = new JSONObject(input);
        return new StockDetailResultModel(json);
    }
}
