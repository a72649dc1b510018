/*
 * Transit row for choosing a brand; it adds a brand type, FIRST by default, and an integer index
 * to the inherited label and search value.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownBrandType;

public class NarrowDownRowBrandViewModel extends NarrowDownRowTransitViewModel {

    private NarrowDownBrandType mBrandType = NarrowDownBrandType.FIRST;
    private int mIndex;

    public NarrowDownBrandType getBrandType() {
        return mBrandType;
    }

    public void setBrandType(NarrowDownBrandType brandType) {
        this.mBrandType = brandType;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    /**
     * True only when the inherited API value is exactly four characters long. That value starts
     * null, so this throws NullPointerException if setAPIValue was never called.
     */
    public boolean isBrandOnly() {
        return getAPIValue().length() == 4;
    }
}
