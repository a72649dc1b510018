/*
 * Titled section of narrow-down rows with a section type, LARGE by default. The framework's
 * section interface exposes its rows.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model;

import com.teldarel.framework.view.model.FWSectionViewModel;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowSectionType;

public class NarrowDownSectionViewModel implements FWSectionViewModel<List<NarrowDownRowViewModel>> {

    private NarrowSectionType mType = NarrowSectionType.LARGE;
    /**
     * Typed to the abstract base row, so one section can mix checkbox, range, keyword and other
     * rows. It starts empty, and the setter keeps the given list reference.
     */
    private List<NarrowDownRowViewModel> mRowViewModels = new ArrayList<>();
    private String mTitle = "";

    @Override
    public List<NarrowDownRowViewModel> getRowViewModels() {
        return mRowViewModels;
    }

    @Override
    public void setRowViewModels(List<NarrowDownRowViewModel> rowViewModels) {
        mRowViewModels = rowViewModels;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public NarrowSectionType getType() {
        return mType;
    }

    public void setType(NarrowSectionType type) {
        mType = type;
    }
}
