/*
 * The leaf of the municipality response, read once from JSON as a string id, a string name and an
 * int count.
 */
package jp.co.calvadex.GooUCSearch.models;

import org.json.JSONObject;

/**
 * 市区町村1件
 */
public class MunicipalitieItem {
    private String municipalityId;
    private String municipalityName;
    private int count;

    /**
     * A null object leaves the id and name null and the count 0.
     */
    public MunicipalitieItem(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        municipalityId = jsonObject.optString("municipality_id");
        municipalityName = jsonObject.optString("municipality_name");
        // optInt gives 0 when count is absent or not numeric, the same as for a null object, so a
        // 0 cannot tell these cases apart.
        count = jsonObject.optInt("count");
    }

    public String getMunicipalityId() {
        return municipalityId;
    }

    public String getMunicipalityName() {
        return municipalityName;
    }

    public int getCount() {
        return count;
    }
}
