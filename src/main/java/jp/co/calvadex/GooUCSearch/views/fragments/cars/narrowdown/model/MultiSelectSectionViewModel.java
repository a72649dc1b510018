/*
 * Holds one titled group of multi-select rows, pairing a title with a row list that the
 * framework's section interface exposes to whatever renders the list.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model;

import com.teldarel.framework.view.model.FWSectionViewModel;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectSectionViewModel implements FWSectionViewModel<List<MultiSelectRowViewModel>> {

    private String mTitle = "";
    /**
     * Starts as an empty list, so getRowViewModels is non-null before any setter call.
     * setRowViewModels stores the caller's list reference directly, so later changes to that list
     * show here.
     */
    private List<MultiSelectRowViewModel> mRowViewModels = new ArrayList<>();

    @Override
    public List<MultiSelectRowViewModel> getRowViewModels() {
        return mRowViewModels;
    }

    @Override
    public void setRowViewModels(List<MultiSelectRowViewModel> rowViewModels) {
        mRowViewModels = rowViewModels;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
