/*
 * Holds the state of one list row: its title, municipality id, count text, check flag, all flag
 * and view type.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list.city;

import java.io.Serializable;

/**
 * Serializable is needed because the fragment puts the adapter's list of these rows into the
 * instance-state bundle; every field is a String, boolean or int.
 */
public class ShopCityListViewModel implements Serializable {
    private String mTitle;
    private String mMunicipalityId;
    private String mCount;
    private boolean isCheck;
    private boolean isAll;
    private int mViewType;

    public int getViewType() {
        return mViewType;
    }

    public void setViewType(int mViewType) {
        this.mViewType = mViewType;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getMunicipalityId() {
        return mMunicipalityId;
    }

    public void setMunicipalityId(String mMunicipalityId) {
        this.mMunicipalityId = mMunicipalityId;
    }

    public String getCount() {
        return mCount;
    }

    public void setCount(String mCount) {
        this.mCount = mCount;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }
}
