/*
 * Section model that groups CityRowViewModel rows under one display text, starting with an empty
 * list and an empty string so the getters return non-null values until a setter replaces them.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.prefs.model;

import com.teldarel.framework.view.model.FWSectionViewModel;

import java.util.ArrayList;
import java.util.List;

public class CitySectionViewModel implements FWSectionViewModel<List<CityRowViewModel>> {

    private List<CityRowViewModel> mViewModels = new ArrayList<>();
    private String mText = "";

    public CitySectionViewModel() {}

    @Override
    public List<CityRowViewModel> getRowViewModels() {
        return mViewModels;
    }

    @Override
    public void setRowViewModels(List<CityRowViewModel> rowViewModels) {
        // Keeps the given list reference itself and accepts null.
        mViewModels = rowViewModels;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }
}
