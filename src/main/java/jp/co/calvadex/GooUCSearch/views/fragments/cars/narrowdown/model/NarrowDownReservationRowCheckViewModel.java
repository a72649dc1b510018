/*
 * Check row whose display text is set directly and defaults to an empty string, instead of coming
 * from the title as in its parent class.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model;

public class NarrowDownReservationRowCheckViewModel extends NarrowDownRowCheckViewModel {

    protected String mTextValue = "";

    @Override
    public String getTextValue() {
        return mTextValue;
    }

    public void setTextValue(String textValue) {
        mTextValue = textValue;
    }
}
