/*
 * Parses the response text as a JSON object and wraps it in a TDriveModel, while a malformed
 * response throws out of convert instead of returning a model.
 */
package jp.co.calvadex.GooUCSearch.models.api;

import com.teldarel.framework.connectors.Converter;

import org.json.JSONObject;

/**
 * {@link com.teldarel.framework.connectors.Connector} のデータ変換処理.
 */
public class TDriveConverter implements Converter<String, TDriveModel> {

    /**
     * [入力パラメータ]
     * String : JSONレスポンス
     * [出力パラメータ]
     * {@link TDriveModel} : T-Drive情報
     */
    @Override
    public TDriveModel convert(String input) throws Exception {
        // JSONからモデルを作成
        JSONObject jsonResponse = new JSONObject(input);
        TDriveModel model = new TDriveModel(jsonResponse);
        return model;
    }

}
