/*
 * Groups region rows under one section name and is Serializable, so a whole list of sections can
 * be put in a Bundle and restored. A new instance starts with an empty name and an empty, growable
 * row list.
 */
package jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.region;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EstimateRegionSectionViewModel implements Serializable {
    private String mSectionName;
    private List<EstimateRegionRowViewModel> mRowViewModels;

    /**
     * Sets only the name; rows are added afterwards through getRowViewModels.
     */
    public static EstimateRegionSectionViewModel create(String section) {
        EstimateRegionSectionViewModel model = new EstimateRegionSectionViewModel();
        model.setSectionName(section);
        return model;
    }

    public EstimateRegionSectionViewModel() {
        this.mSectionName = "";
        this.mRowViewModels = new ArrayList<>();
    }

    /**
     * Returns the field itself, so rows added by the caller become part of this section.
     */
    public List<EstimateRegionRowViewModel> getRowViewModels() {
        return this.mRowViewModels;
    }

    public String getSectionName() {
        return mSectionName;
    }

    public void setSectionName(String section) {
        this.mSectionName = section;
    }
}
