/*
 * Parses a response string as JSON into a ShopPrefListResultModel; malformed text throws from
 * convert.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.connectors.Converter;

import org.json.JSONObject;

public class ShopPrefListConverter implements Converter<String, ShopPrefListResultModel> {

	@Override
	public ShopPrefListResultModel convert(final String data) throws Exception {
		JSONObject json = new JSONObject(data);
		return new ShopPrefListResultModel(json);
	}
}
