package jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.region;

import java.io.Serializable;

/**
 * 都道府県・市区町村の1行（表示名とコード）
 */
public class EstimateRegionRowViewModel implements Serializable {
    private String mTitle;
    private String mValue;

    public static EstimateRegionRowViewModel create(String title, String value) {
        EstimateRegionRowViewModel model = new EstimateRegionRowViewModel();
        model.mTitle = title;
        model.mValue = value;
        return model;
    }

    /**
     * An empty row has an empty title and a null value, so it matches no selected code.
     */
    public EstimateRegionRowViewModel() {
        this.mTitle = "";
    }

    public String getTitle() {
        return mTitle;
    }

    public String getValue() {
        return mValue;
    }
}
