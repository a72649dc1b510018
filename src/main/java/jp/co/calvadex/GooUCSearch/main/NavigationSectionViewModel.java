/*
 * Represents a titled group of drawer rows. The row list starts as an empty ArrayList, so
 * getRowViewModels is non-null until setRowViewModels runs, and the setter keeps the caller's list
 * itself instead of a copy.
 */
package jp.co.calvadex.GooUCSearch.main;

import com.teldarel.framework.view.model.FWSectionViewModel;

import java.util.ArrayList;
import java.util.List;

public class NavigationSectionViewModel implements FWSectionViewModel<List<NavigationRowViewModel>> {

    private String mTitle;
    private List<NavigationRowViewModel> mRowViewModels = new ArrayList<>();

    @Override
    public List<NavigationRowViewModel> getRowViewModels() {
        return mRowViewModels;
    }

    @Override
    public void setRowViewModels(List<NavigationRowViewModel> rowViewModels) {
        this.mRowViewModels = rowViewModels;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }
}
