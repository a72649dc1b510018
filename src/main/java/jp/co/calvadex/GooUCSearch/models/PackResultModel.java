/*
 * Wraps a pack-list response, turning each element of its data array into a PackModel.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackResultModel extends BaseModel {
    private List<PackModel> packModels;

    public PackResultModel(JSONObject root) {
        if (root == null) {
            return;
        }

        // If root is null or has no data array, packModels stays null rather than empty. A
        // non-object element yields a PackModel built from null, so the list length equals the
        // array length.
        JSONArray array = root.optJSONArray("data");
        if (array != null) {
            List<PackModel> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                list.add(new PackModel(obj));
            }
            packModels = list;
        }


    }


    public List<PackModel> getpackModels() {
        return packModels;
    }
}
