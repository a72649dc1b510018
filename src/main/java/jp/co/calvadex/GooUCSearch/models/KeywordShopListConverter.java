/*
 * Converter that parses a response string into a JSONObject and hands it to
 * KeywordShopListResultModel for field mapping.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.connectors.Converter;

import org.json.JSONObject;

public class KeywordShopListConverter implements Converter<String, KeywordShopListResultModel> {
    @Override
    public KeywordShopListResultModel convert(String string)
            throws Exception
    {
        // Malformed text makes this constructor throw, and the exception leaves convert, as its
        // throws clause allows.
        JSONObject jsonObject = new JSONObject(string);
        KeywordShopListResultModel model = new KeywordShopListResultModel(jsonObject);
        return model;
    }
}
