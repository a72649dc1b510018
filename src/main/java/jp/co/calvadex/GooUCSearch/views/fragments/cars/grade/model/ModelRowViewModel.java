/*
 * Holds the display and selection state for one row in the grade/model selection list: a title, a
 * value and a select code (all empty strings by default), a stock count and a checked flag, read
 * and written through plain getters and setters.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.grade.model;

import com.teldarel.framework.view.model.FWRowViewModel;

public class ModelRowViewModel implements FWRowViewModel {

    private String mTitle = "";
    private String mValue = "";
    private String mModelSelectCd = "";

    /**
     * A boxed Integer that starts at 0; the setter stores whatever it is given, including null.
     */
    private Integer mStockQuantity = 0;
    private boolean isChecked = false;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public String getModelSelectCd() {
        return mModelSelectCd;
    }

    public void setModelSelectCd(String modelSelectCd) {
        mModelSelectCd = modelSelectCd;
    }

    public Integer getStockQuantity() {
        return mStockQuantity;
    }

    public void setStockQuantity(Integer stockQuantity) {
        mStockQuantity = stockQuantity;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
