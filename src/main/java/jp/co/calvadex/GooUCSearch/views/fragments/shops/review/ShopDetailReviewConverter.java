/*
 * Turns a response body into a ShopDetailReviewResultModel by parsing it as a JSON object; a body
 * that is not a JSON object makes the JSONObject constructor throw out of convert.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.review;

import com.teldarel.framework.connectors.Converter;

import org.json.JSONObject;

/**
 * 店舗詳細(クチコミ)のコンバーター
 */

public class ShopDetailReviewConverter implements Converter<String, ShopDetailReviewResultModel> {
    @Override
    public ShopDetailReviewResultModel convert(String body) throws Exception {
        JSONObject data = new JSONObject(body);
        return new ShopDetailReviewResultModel(data);
    }
}
