package jp.co.calvadex.GooUCSearch.models.api;

import com.teldarel.framework.model.BaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parsed result of a shop detail response: one ShopDetailModel per element of "data".
 */
public class ShopDetailResultModel extends BaseModel {

    /**
     * Package-visible: ShopDetailDataSource replaces it after filling in the requested client id.
     */
    ArrayList<ShopDetailModel> dataArray = new ArrayList<>();

    public ShopDetailResultModel(JSONObject json) {
        JSONArray array = json.optJSONArray("data");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                dataArray.add(new ShopDetailModel(array.optJSONObject(i)));
            }
        }
    }

    public ArrayList<ShopDetailModel> getDataArray() {
        return dataArray;
    }
}
