/*
 * Parses the JSON text into a JSONObject and wraps it in ReserveMenuTypeData; any parse exception
 * from JSONObject propagates to the caller.
 */
package jp.co.calvadex.GooUCSearch.models.converters;

import com.teldarel.framework.connectors.Converter;

import jp.co.calvadex.GooUCSearch.models.ReserveMenuTypeData;

import org.json.JSONObject;

/**
 * 予約メニューを変換するConverter。
 */
public class ReserveMenuConverter implements Converter<String, ReserveMenuTypeData> {
	@Override
	public ReserveMenuTypeData convert(String data) throws Exception{
		JSONObject object = new JSONObject(data);
		return new ReserveMenuTypeData(object);
	}
}
