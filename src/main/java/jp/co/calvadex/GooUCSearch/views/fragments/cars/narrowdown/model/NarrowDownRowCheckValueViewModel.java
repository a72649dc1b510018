/*
 * Checkbox row whose search value depends on its checked state. The value given at construction is
 * returned only while the row is checked, otherwise an empty string, and the display text is the
 * row title.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model;

/**
 * NarrowDownRowCheckValueViewModel
 * チェック時のみ値を返す
 */
public class NarrowDownRowCheckValueViewModel extends NarrowDownRowViewModel {

    private boolean isChecked;
    private String mApiValue;
    private String mLink;

    public NarrowDownRowCheckValueViewModel(String value) {
        mApiValue = value;
        mLink = "";
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public String getTextValue() {
        return getTitle();
    }

    @Override
    public String getAPIValue() {
        // Example: built with "true", this gives "true" when checked and "" when unchecked. The
        // stored value is kept while unchecked, so setApiValue changes what a later check returns.
        return isChecked ? mApiValue : "";
    }

    public void setApiValue(String apiValue) {
        this.mApiValue = apiValue;
    }

    public String getLink() {
        return mLink;
    }

    public void setLink(String link) {
        this.mLink = link;
    }
}
