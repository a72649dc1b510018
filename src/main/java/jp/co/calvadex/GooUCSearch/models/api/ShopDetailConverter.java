/*
 * Converter that parses the response as a JSON object and builds a ShopDetailResultModel;
 * ShopDetailDataSource uses it for its shop request.
 */
package jp.co.calvadex.GooUCSearch.models.api;

import com.teldarel.framework.connectors.Converter;

import org.json.JSONObject;

public class ShopDetailConverter implements Converter<String, ShopDetailResultModel> {
    @Override
    public ShopDetailResultModel convert(String input) throws Exception {
        JSONObject json = new JSONObject(input);
        return new ShopDetailResultModel(json);
    }
}
