/*
 * Parses a response string as JSON and wraps it in a ShopCityListResultModel; malformed text
 * throws from convert.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.connectors.Converter;

import org.json.JSONObject;

public class ShopCityListConverter implements Converter<String, ShopCityListResultModel> {

	@Override
	public ShopCityListResultModel convert(final String data) throws Exception {
		JSONObject json = new JSONObject(data);
		return new ShopCityListResultModel(json);
	}
}
