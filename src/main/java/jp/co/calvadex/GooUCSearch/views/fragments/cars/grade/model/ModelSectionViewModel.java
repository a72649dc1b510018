/*
 * Groups a list of row view models under one section of the model list, along with section-level
 * display data (title, year, image, car code, stock count, value) and a section type. The checked
 * state is derived from the rows rather than stored: reading it scans the rows, and writing it
 * pushes the flag down to every row. This keeps a section checkbox and its rows consistent.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.grade.model;

import com.teldarel.framework.view.model.FWSectionViewModel;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.grade.type.ModelSectionType;

public class ModelSectionViewModel implements FWSectionViewModel<List<ModelRowViewModel>> {

    private List<ModelRowViewModel> mRowViewModels;
    private ModelSectionType mSectionType;
    private String mTitle;
    private String mYear;
    private String mImage;
    private String mIntegrationCarCode;
    private Integer mModelStockQuantity;
    private String mValue;

    /**
     * Starts as an empty TITLE section with empty strings and zero stock; the car code and value
     * stay null until they are set.
     */
    public ModelSectionViewModel() {
        mRowViewModels = new ArrayList<>();
        mSectionType = ModelSectionType.TITLE;
        mTitle = "";
        mYear = "";
        mImage = "";
        mModelStockQuantity = 0;
    }

    @Override
    public List<ModelRowViewModel> getRowViewModels() {
        return mRowViewModels;
    }

    @Override
    public void setRowViewModels(List<ModelRowViewModel> rowViewModels) {
        mRowViewModels = rowViewModels;
    }

    public ModelSectionType getSectionType() {
        return mSectionType;
    }

    public void setSectionType(ModelSectionType sectionType) {
        mSectionType = sectionType;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getYear() {
        return mYear;
    }

    public void setYear(String year) {
        mYear = year;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public String getIntegrationCarCode() {
        return mIntegrationCarCode;
    }

    public void setIntegrationCarCode(String integrationCarCode) {
        mIntegrationCarCode = integrationCarCode;
    }

    public Integer getModelStockQuantity() {
        return mModelStockQuantity;
    }

    public void setModelStockQuantity(Integer modelStockQuantity) {
        mModelStockQuantity = modelStockQuantity;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    /**
     * True only when every row is checked: it returns false at the first unchecked row, and an
     * empty section counts as checked.
     */
    public boolean isChecked() {
        boolean answer = false;
        for (ModelRowViewModel rowViewModel : mRowViewModels) {
            if (!rowViewModel.isChecked()) {
                return answer;
            }
        }
        return !answer;
    }

    public void setChecked(boolean checked) {
        for (ModelRowViewModel rowViewModel : mRowViewModels) {
            rowViewModel.setChecked(checked);
        }
    }
}
