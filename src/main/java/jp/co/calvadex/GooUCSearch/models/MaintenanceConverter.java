/*
 * Parses a response body into a JSON object and wraps it in a maintenance model for the
 * framework's connector layer.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.connectors.Converter;

import org.json.JSONObject;

/**
 * メンテナンスのコンバータ
 */
public class MaintenanceConverter implements Converter<String, MaintenanceModel> {

    public MaintenanceConverter() {
    }

    @Override
    public MaintenanceModel convert(String responseString) throws Exception {
        // Malformed text makes this constructor throw, and the exception reaches the caller
        // through the throws clause.
        JSONObject json = new JSONObject(responseString);
        return new MaintenanceModel(json);
    }
}
