/*
 * Converts the estimate completion response text into an EstimateFinishResultModel by parsing it
 * as a JSON object.
 */
package jp.co.calvadex.GooUCSearch.models.api;

import com.teldarel.framework.connectors.Converter;

import org.json.JSONObject;

/**
 * Connectorコンバータークラス
 */

public class EstimateFinishConverter implements Converter<String, EstimateFinishResultModel> {

    /**
     * 変換メソッド
     *
     * @param text 変換前文字列
     * @return EstimateFinishResultModel
     * @throws Exception 変換失敗
     */
    @Override
    public EstimateFinishResultModel convert(String text) throws Exception {
        // Text that is not a JSON object throws JSONException, which propagates to the caller
        // through the declared throws Exception.
        final JSONObject object = new JSONObject(text);
        return new EstimateFinishResultModel(object);
    }

}
