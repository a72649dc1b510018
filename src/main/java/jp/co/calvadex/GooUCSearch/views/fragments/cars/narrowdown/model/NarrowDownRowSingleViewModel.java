/*
 * Single-choice row holding a label list, a parallel value list and the selected index, which
 * starts at 0.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model;

import java.util.ArrayList;
import java.util.List;

public class NarrowDownRowSingleViewModel extends NarrowDownRowViewModel {

    private List<String> mList = new ArrayList<>();
    private List<String> mValue = new ArrayList<>();
    private int mSelectPosition = 0;

    public List<String> getList() {
        return mList;
    }

    public void setList(List<String> list) {
        mList = list;
    }

    public List<String> getValue() {
        return mValue;
    }

    public void setValue(List<String> value) {
        mValue = value;
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        mSelectPosition = selectPosition;
    }

    @Override
    public String getTextValue() {
        // Position 0 counts as no selection and yields "", as does any index past the list.
        // Example: with labels [A, B, C], position 2 gives C, while position 0 or 3 gives "".
        if (mSelectPosition > 0 && mSelectPosition < mList.size()) {
            return mList.get(mSelectPosition);
        }
        return "";
    }

    @Override
    public String getAPIValue() {
        // Applies the same rule to the value list, checked against its own size, so labels and
        // values of different lengths cause no exception.
        if (mSelectPosition > 0 && mSelectPosition < mValue.size()) {
            return mValue.get(mSelectPosition);
        }
        return "";
    }
}
