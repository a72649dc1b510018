/*
 * Top-level model for a multi-select screen, holding its sections in order.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model;

import com.teldarel.framework.view.model.FWViewModel;

import java.util.List;

public class MultiSelectViewModel implements FWViewModel {

    /**
     * Unlike the section's row list, this has no default and stays null until setSectionViewModels
     * is called.
     */
    private List<MultiSelectSectionViewModel> mSectionViewModels;

    public List<MultiSelectSectionViewModel> getSectionViewModels() {
        return mSectionViewModels;
    }

    public void setSectionViewModels(List<MultiSelectSectionViewModel> sectionViewModels) {
        mSectionViewModels = sectionViewModels;
    }
}
