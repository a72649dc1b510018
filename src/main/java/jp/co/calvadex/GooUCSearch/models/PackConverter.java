/*
 * Adapts the framework Converter to parse a response string into a JSONObject and wrap it in
 * PackResultModel; malformed JSON throws JSONException.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.connectors.Converter;

import org.json.JSONObject;

public class PackConverter implements Converter<String, PackResultModel> {
    @Override
    public PackResultModel convert(String s) throws Exception {
        JSONObject root = new JSONObject(s);
        return new PackResultModel(root);
    }
}
