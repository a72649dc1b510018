/*
 * Free-text keyword row: the typed text is both the display text and the search value, and it is
 * an empty string by default.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model;

public class NarrowDownRowKeywordViewModel extends NarrowDownRowViewModel {

    private String mText = "";

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    @Override
    public String getTextValue() {
        return mText;
    }

    @Override
    public String getAPIValue() {
        return mText;
    }
}
