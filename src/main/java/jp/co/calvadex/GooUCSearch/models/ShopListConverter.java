/*
 * Parses a response string as JSON into a ShopListResultModel; malformed text throws from convert.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.connectors.Converter;

import org.json.JSONObject;

public class ShopListConverter implements Converter<String, ShopListResultModel> {

	@Override
	public ShopListResultModel convert(final String data) throws Exception {
		JSONObject json = new JSONObject(data);
		return new ShopListResultModel(json);
	}
}
