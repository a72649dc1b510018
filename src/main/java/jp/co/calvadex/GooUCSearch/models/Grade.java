/*
 * Holds one grade entry read from a JSON object. The constructor copies four string fields and an
 * optional stock count, and setters allow later changes.
 */
package jp.co.calvadex.GooUCSearch.models;

import org.json.JSONObject;

public class Grade {
    private String gradeCd;
    private String gradeName;
    private String index;
    private String modelSelectCd;
    private Integer stockQuantity;

    public Grade(JSONObject jsonObject) {

        // A null object leaves every field null instead of throwing.
        if (jsonObject == null) {
            return;
        }

        // optString gives an empty string for a missing key, so these fields hold "" rather than
        // null when the key is absent.
        gradeCd = jsonObject.optString("grade_cd");
        gradeName = jsonObject.optString("grade_name");
        index = jsonObject.optString("index");
        modelSelectCd = jsonObject.optString("model_select_cd");
        // The count stays null when the key is absent or holds JSON null, which keeps an unknown
        // count apart from zero. optInt alone would turn both cases into 0, and it also gives 0
        // for a non-numeric value.
        if (jsonObject.has("stock_quantity") && jsonObject.opt("stock_quantity") != JSONObject.NULL) {
            stockQuantity = jsonObject.optInt("stock_quantity");
        } else {
            stockQuantity = null;
        }
    }

    public String getGradeCd() {
        return gradeCd;
    }

    public void setGradeCd(String gradeCd) {
        this.gradeCd = gradeCd;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getModelSelectCd() {
        return modelSelectCd;
    }

    public void setModelSelectCd(String modelSelectCd) {
        this.modelSelectCd = modelSelectCd;
    }

    public Integer getStockQuantity() {
        return stockQuantity;
    }

    public void setStockQuantity(Integer stockQuantity) {
        this.stockQuantity = stockQuantity;
    }
}
