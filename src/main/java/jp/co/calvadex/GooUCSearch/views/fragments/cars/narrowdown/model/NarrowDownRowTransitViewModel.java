/*
 * Row whose value is chosen on another screen; it keeps the shown label and the search value
 * separately.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model;

/**
 * 画面遷移でデータを選択する
 */
public class NarrowDownRowTransitViewModel extends NarrowDownRowViewModel {

    private String mValue = "";
    /**
     * Has no default, so getAPIValue returns null until setAPIValue is called, unlike the label,
     * which starts empty.
     */
    private String mAPIValue;

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    @Override
    public String getTextValue() {
        return mValue;
    }

    @Override
    public String getAPIValue() {
        return mAPIValue;
    }

    public void setAPIValue(String APIValue) {
        mAPIValue = APIValue;
    }
}
