/*
 * Wraps a shop search response: it reads the total hit count and builds one shop model per element
 * of the docs array, in order. A null JSON object leaves the list null and the total at 0.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 業者リストModel
 */
public class KeywordShopListResultModel extends BaseModel {
    protected List<KeywordShopListModel> data;
    protected int resTotal;
    public KeywordShopListResultModel(JSONObject json) {
        if (json == null) {
            return;
        }

        // optInt gives 0 when res_total is missing or not numeric.
        resTotal = json.optInt("res_total");

        // data stays null when docs is missing or not an array, so getData can return null.
        JSONArray docs = json.optJSONArray("docs");
        if (docs != null) {
            List<KeywordShopListModel> list = new ArrayList<>();
            for (int i = 0; i < docs.length(); i++) {
                // A non-object element yields null here, which still produces a model with
                // all-default fields. The list therefore always matches the length of docs.
                JSONObject jsonObject = docs.optJSONObject(i);
                KeywordShopListModel model = new KeywordShopListModel(jsonObject);
                list.add(model);
            }
            data = list;
        }
    }

    public int getResTotal() {
        return resTotal;
    }

    public List<KeywordShopListModel> getData() {
        return data;
    }

}
