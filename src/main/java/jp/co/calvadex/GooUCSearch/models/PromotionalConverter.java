/*
 * Parses a response string into a JSONObject and wraps it in a PromotionalModel. Malformed JSON
 * makes the JSONObject constructor throw, and convert passes that on.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.connectors.Converter;

import org.json.JSONObject;

public class PromotionalConverter implements Converter<String, PromotionalModel> {
    @Override
    public PromotionalModel convert(String value) throws Exception {
        JSONObject json = new JSONObject(value);
        return new PromotionalModel(json);
    }
}
