/*
 * Serializable data holder for one entry of the pref list, with text fields (title, pref code,
 * count, view type), flags for section, last search, checked, all and nearby, and a section id.
 * There is no logic: each getter returns what its setter stored, and unset fields keep Java
 * defaults (0, false, null).
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.model;

import java.io.Serializable;
import java.util.List;

/**
 * ShopPrefListViewModel
 */
public class ShopPrefListViewModel implements Serializable {
    private int mViewType;
    private String mTitle;
    /**
     * mPrefCd holds a single code as a String, while mPrefCds holds several as Integers; they are
     * set separately and nothing here keeps them in agreement.
     */
    private String mPrefCd;
    private int mCount;
    private boolean isSection;
    private boolean isLastSearch;
    private boolean isCheck;
    /**
     * Serializing this object also serializes the assigned list, so its implementation must itself
     * be Serializable.
     */
    private List<Integer> mPrefCds;
    private boolean isAll;
    private boolean isNearBy;
    /**
     * Defaults to 0 until setSectionId is called.
     */
    private int sectionId;

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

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

    public String getPrefCd() {
        return mPrefCd;
    }

    public void setPrefCd(String mPrefCd) {
        this.mPrefCd = mPrefCd;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int mCount) {
        this.mCount = mCount;
    }

    public boolean isSection() {
        return isSection;
    }

    /**
     * Boolean setters drop the "is" prefix of their fields, e.g. setSection writes isSection.
     */
    public void setSection(boolean section) {
        isSection = section;
    }

    public boolean isLastSearch() {
        return isLastSearch;
    }

    public void setLastSearch(boolean lastsearch) {
        isLastSearch = lastsearch;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public List<Integer> getPrefCds() {
        return mPrefCds;
    }

    /**
     * Stores the caller's list by reference, so later edits to that list show through getPrefCds.
     */
    public void setPrefCds(List<Integer> mPrefCds) {
        this.mPrefCds = mPrefCds;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

    public boolean isNearBy() {
        return isNearBy;
    }

    public void setNearBy(boolean nearBy) {
        isNearBy = nearBy;
    }
}
