/*
 * Parses a JSON object for one car into four string fields and a list of GradeModel entries, one
 * per element of the models array and in array order. Setters let callers replace any field
 * afterwards.
 */
package jp.co.calvadex.GooUCSearch.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GradeData {
    private String brandName;
    private String carCd;
    private String carName;
    private String groupId;
    private List<GradeModel> models;

    public GradeData(JSONObject jsonObject) {

        // With null input every field, the models list included, stays null.
        if (jsonObject == null) {
            return;
        }

        brandName = jsonObject.optString("brand_name");
        carCd = jsonObject.optString("car_cd");
        carName = jsonObject.optString("car_name");
        groupId = jsonObject.optString("group_id");

        // models stays null when the key is missing or is not an array, while an empty array gives
        // an empty list. Callers must handle both cases.
        JSONArray jsonModels = jsonObject.optJSONArray("models");
        if (jsonModels != null) {
            List<GradeModel> models = new ArrayList<>();
            for (int i = 0 ; i < jsonModels.length() ; i++) {
                // optJSONObject gives null for a non-object element, and that null is still passed
                // to GradeModel, so each index yields exactly one entry.
                JSONObject jsonModel = jsonModels.optJSONObject(i);
                GradeModel model = new GradeModel(jsonModel);

                models.add(model);
            }
            // The field is assigned only after the loop, so it never holds a half-built list.
            this.models = models;
        }
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCarCd() {
        return carCd;
    }

    public void setCarCd(String carCd) {
        this.carCd = carCd;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<GradeModel> getModels() {
        return models;
    }

    /**
     * Stores the caller's list itself, and getModels returns that same reference.
     */
    public void setModels(List<GradeModel> models) {
        this.models = models;
    }
}
