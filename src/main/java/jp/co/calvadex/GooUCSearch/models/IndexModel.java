/*
 * Serializable record of one index row: whether it is a section, its group and child positions,
 * and its text. The constructor sets every field and each one is mutable through a setter.
 */
package jp.co.calvadex.GooUCSearch.models;

import java.io.Serializable;

public class IndexModel implements Serializable {
    private boolean isSection;
    private int mGroupPosition, mChildPosition;
    private String mIndexText;

    /**
     * Arguments are stored as given with no range check, so negative or out-of-range positions
     * pass through unchanged.
     */
    public IndexModel(boolean isSection, int groupPosition, int childPostion, String text) {
        this.isSection = isSection;
        this.mGroupPosition = groupPosition;
        this.mChildPosition = childPostion;
        this.mIndexText = text;
    }

    public boolean isSection() {
        return isSection;
    }

    public void setSection(boolean section) {
        isSection = section;
    }

    public int getGroupPosition() {
        return mGroupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.mGroupPosition = groupPosition;
    }

    public int getChildPosition() {
        return mChildPosition;
    }

    public void setChildPosition(int childPosition) {
        this.mChildPosition = childPosition;
    }

    public String getIndexText() {
        return mIndexText;
    }

    public void setIndexText(String indexText) {
        this.mIndexText = indexText;
    }
}
