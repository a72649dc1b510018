/*
 * Turns the data array into PrefSection objects. Unlike GradeModelResult and Municipalitie, it
 * accepts a null json and leaves the list empty.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 都道府県ごとの件数の応答。data は地域セクションの一覧。
 */
public class PrefResult extends BaseModel {
    private List<PrefSection> data = new ArrayList<>();

    public PrefResult(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONArray array = json.optJSONArray("data");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // A non-object element is passed to PrefSection as null.
                data.add(new PrefSection(array.optJSONObject(i)));
            }
        }
    }

    public List<PrefSection> getData() {
        return data;
    }
}
