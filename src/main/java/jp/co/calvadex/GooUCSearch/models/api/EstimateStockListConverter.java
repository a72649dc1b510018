/*
 * Converter that parses the response string as a JSON object and builds a UsedCarResultModel.
 * EstimateStockListDataSource uses it for its "usedcars" request.
 */
package jp.co.calvadex.GooUCSearch.models.api;

import com.teldarel.framework.connectors.Converter;

import jp.co.calvadex.GooUCSearch.models.UsedCarResultModel;

import org.json.JSONObject;

public class EstimateStockListConverter implements Converter<String, UsedCarResultModel> {
    @Override
    public UsedCarResultModel convert(String input) throws Exception {
        JSONObject json = new JSONObject(input);
        return new UsedCarResultModel(json);
    }
}
