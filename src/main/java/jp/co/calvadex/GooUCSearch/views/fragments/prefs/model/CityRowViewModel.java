/*
 * Plain mutable row model holding a display text, a value string and an integer count, each read
 * and written through its own accessor with no checks.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.prefs.model;

import com.teldarel.framework.view.model.FWRowViewModel;

public class CityRowViewModel implements FWRowViewModel {

    private String mText;
    private String mValue;
    /**
     * Zero until setCount is called.
     */
    private int mCount;

    public CityRowViewModel() {
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }
}
