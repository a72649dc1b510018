package jp.co.calvadex.GooUCSearch.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One model (generation) of a car and its grades, parsed from a JSON object.
 */
public class GradeModel {
    private String modelCd;
    private String modelName;
    private Integer modelStockQuantity;
    private String photoFile;
    private String startDate;
    private String endDate;
    private List<Grade> grades = new ArrayList<>();

    public GradeModel(JSONObject jsonObject) {

        // A null object leaves the strings null and the grade list empty.
        if (jsonObject == null) {
            return;
        }

        modelCd = jsonObject.optString("model_cd");
        modelName = jsonObject.optString("model_name");
        // model_stock_quantity stays null when absent or JSON null, like Grade's stock_quantity.
        if (jsonObject.has("model_stock_quantity") && jsonObject.opt("model_stock_quantity") != JSONObject.NULL) {
            modelStockQuantity = jsonObject.optInt("model_stock_quantity");
        }
        photoFile = jsonObject.optString("photo_file");
        startDate = jsonObject.optString("start_date");
        endDate = jsonObject.optString("end_date");

        JSONArray jsonGrades = jsonObject.optJSONArray("grades");
        if (jsonGrades != null) {
            for (int i = 0; i < jsonGrades.length(); i++) {
                grades.add(new Grade(jsonGrades.optJSONObject(i)));
            }
        }
    }

    public String getModelCd() {
        return modelCd;
    }

    public String getModelName() {
        return modelName;
    }

    public Integer getModelStockQuantity() {
        return modelStockQuantity;
    }

    public String getPhotoFile() {
        return photoFile;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public List<Grade> getGrades() {
        return grades;
    }
}
