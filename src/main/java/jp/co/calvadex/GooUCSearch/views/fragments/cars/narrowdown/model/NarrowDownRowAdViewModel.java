/*
 * Advertisement row in the narrow-down list that carries an image URL and a link URL, both empty
 * by default.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model;

/**
 * NarrowDownRowAdViewModel
 * 広告用ViewModel
 */
public class NarrowDownRowAdViewModel extends NarrowDownRowViewModel {

    private String mImageUrl = "";
    private String mLinkUrl = "";

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        mLinkUrl = linkUrl;
    }

    /**
     * Returns null for both the search value and the display text, so code that reads these values
     * across all rows must handle null from ad rows.
     */
    @Override
    public String getAPIValue() {
        return null;
    }

    @Override
    public String getTextValue() {
        return null;
    }
}
