/*
 * Parses the JSON text into a PrefResult; malformed JSON makes the JSONObject constructor throw,
 * and convert passes that exception on.
 */
package jp.co.calvadex.GooUCSearch.models.converters;

import com.teldarel.framework.connectors.Converter;

import jp.co.calvadex.GooUCSearch.models.PrefResult;

import org.json.JSONObject;

/**
 * 都道府県情報を変換するConverter。
 */
public class PrefConverter implements Converter<String, PrefResult> {
	@Override
	public PrefResult convert(String data) throws Exception{
		return new PrefResult(new JSONObject(data));
	}
}
