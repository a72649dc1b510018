/*
 * Turns the response's data array into one GradeData per element. A missing data key leaves the
 * list empty, and jsonObject must be non-null.
 */
package jp.co.calvadex.GooUCSearch.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * モデル・グレードの応答。data は車種ごとの GradeData。
 */
public class GradeModelResult {
    private List<GradeData> data = new ArrayList<>();

    public GradeModelResult(JSONObject jsonObject) {
        JSONArray array = jsonObject.optJSONArray("data");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // A non-object element gives null from optJSONObject, which is passed to GradeData
                // as is.
                data.add(new GradeData(array.optJSONObject(i)));
            }
        }
    }

    public List<GradeData> getData() {
        return data;
    }
}
