package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在庫詳細の応答。一覧 API と同じ形で、"data" の "usedcars" に詳細が並ぶ。
 */
public class StockDetailResultModel extends BaseModel {

    private List<StockDetailModel> stockDetailModels = new ArrayList<>();

    /**
     * Without "data" or "usedcars" the list stays empty.
     */
    public StockDetailResultModel(JSONObject object) {
        JSONObject data = object.optJSONObject("data");
        JSONArray usedcars = data == null ? null : data.optJSONArray("usedcars");
        if (usedcars != null) {
            for (int i = 0; i < usedcars.length(); i++) {
                stockDetailModels.add(new StockDetailModel(usedcars.optJSONObject(i)));
            }
        }
    }

    /**
     * 1件目の詳細。無ければ null。
     */
    public StockDetailModel getStockDetailModel() {
        return stockDetailModels.isEmpty() ? null : stockDetailModels.get(0);
    }

    /**
     * An ArrayList, since callers cast it to one.
     */
    public List<StockDetailModel> getStockDetailModels() {
        return stockDetailModels;
    }
}
