/*
 * Check row with extra presentation data: an icon id, a description, a link URL and its own
 * display text.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model;

public class NarrowDownRowSpecialViewModel extends NarrowDownRowCheckViewModel {

    /**
     * Icon value that means no icon; it is also the default.
     */
    public static final int NONE = 0;

    protected String mTextValue = "";
    private int mIconImage = NONE;
    private String mDescription = "";
    private String mLinkUrl = "";

    public int getIconImage() {
        return mIconImage;
    }

    public void setIconImage(int iconImage) {
        mIconImage = iconImage;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        mLinkUrl = linkUrl;
    }

    /**
     * Returns the text set here rather than the title the parent returns. The search value still
     * comes from the parent chain and is "true" only while the row is checked.
     */
    @Override
    public String getTextValue() {
        return mTextValue;
    }

    public void setTextValue(String textValue) {
        mTextValue = textValue;
    }
}
