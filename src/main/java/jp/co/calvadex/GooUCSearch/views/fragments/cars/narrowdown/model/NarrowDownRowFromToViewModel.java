/*
 * Range row with a lower and an upper drop-down, each backed by a list of display labels and a
 * parallel list of search values. Selecting a position on one side stores that side's label and
 * value and marks that side as the active one. Display text, search value and API parameter then
 * all come from the active side only. While no side is marked, text and value are empty and the
 * base parameter is returned as is. Otherwise the base parameter's relation must be a
 * FromToRelation, from which the active side's own parameter is taken.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model;

import com.teldarel.framework.utilitys.StringUtil;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.models.relation.FromToRelation;

public class NarrowDownRowFromToViewModel extends NarrowDownRowViewModel {

    private List<String> mFroms = new ArrayList<>();
    private List<String> mTos = new ArrayList<>();
    private List<String> mFromValues = new ArrayList<>();
    private List<String> mToValues = new ArrayList<>();
    private String mFromText;
    private String mToText;
    private String mFromValue;
    private String mToValue;
    private NarrowDownRowFromToViewModel.Select mSelect;

    public List<String> getFroms() {
        return mFroms;
    }

    public void setFroms(List<String> froms) {
        mFroms = froms;
    }

    public List<String> getTos() {
        return mTos;
    }

    public void setTos(List<String> tos) {
        mTos = tos;
    }

    public List<String> getFromValues() {
        return mFromValues;
    }

    public void setFromValues(List<String> fromValues) {
        mFromValues = fromValues;
    }

    public List<String> getToValues() {
        return mToValues;
    }

    public void setToValues(List<String> toValues) {
        mToValues = toValues;
    }

    /**
     * Returns 0 when no lower value is stored, otherwise the stored value's index from indexOf,
     * which is -1 if the value is absent from the list.
     */
    public int getFromSelectPosition() {

        int position = 0;

        if (StringUtil.isEmpty(mFromValue)) {
            return position;
        }

        position = mFromValues.indexOf(mFromValue);

        return position;
    }

    public int getToSelectPosition() {

        int position = 0;

        if (StringUtil.isEmpty(mToValue)) {
            return position;
        }

        position = mToValues.indexOf(mToValue);

        return position;
    }

    public void setFromText(String fromText) {
        mFromText = fromText;
    }

    public void setFromValue(String fromValue) {
        mFromValue = fromValue;
    }

    public void setToText(String toText) {
        mToText = toText;
    }

    public void setToValue(String toValue) {
        mToValue = toValue;
    }

    public void setFromSelect(int position) {

        // Bounds the position by the shorter of the value and label lists. Example: 5 values and 4
        // labels give a count of 4, so position 4 or -1 falls back to 0 before both lists are
        // read. If either list is empty, index 0 does not exist either and get throws.
        List<String> selectValues = (mFromValues.size() < mFroms.size()) ? mFromValues : mFroms;
        int count = selectValues.size();

        if (position < 0 || count <= position) {
            position = 0;
        }

        mFromValue = mFromValues.get(position);
        mFromText = mFroms.get(position);
        // Marks the lower side active, so getTextValue, getAPIValue and getAPIParam now answer for
        // it. A later setToSelect switches all three to the upper side.
        mSelect = Select.FROM;
    }

    public void setToSelect(int position) {

        // Same bounding rule as the lower side, applied to the upper label and value lists.
        List<String> selectValues = (mToValues.size() < mTos.size()) ? mToValues : mTos;
        int count = selectValues.size();

        if (position < 0 || count <= position) {
            position = 0;
        }

        mToValue = mToValues.get(position);
        mToText = mTos.get(position);
        mSelect = Select.TO;
    }


    public void setSelect(NarrowDownRowFromToViewModel.Select select) {
        mSelect = select;
    }

    @Override
    public String getTextValue() {

        if (mSelect == null) {
            return "";
        }

        return mSelect.isFrom() ? mFromText : mToText;
    }

    @Override
    public String getAPIValue() {

        if (mSelect == null) {
            return "";
        }

        return mSelect.isFrom() ? mFromValue : mToValue;
    }

    @Override
    public APIParam getAPIParam() {

        if (mSelect == null) {
            return super.getAPIParam();
        }

        // The cast requires the base parameter's relation to be a FromToRelation; any other
        // relation type throws ClassCastException here.
        FromToRelation relation = (FromToRelation) super.getAPIParam().getRelation();

        return mSelect.isFrom() ? relation.getFromParam() : relation.getToParam();
    }

    /**
     * The two sides of the range; every getter uses isFrom to choose between the lower and upper
     * fields.
     */
    private enum Select {
        FROM,
        TO,
        ;

        public boolean isFrom() {
            return this == FROM;
        }
    }
}
