/*
 * Holds one price-range choice from JSON, with a name, a count and lower and upper values, exposed
 * through PriceViewModel.
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.price.PriceViewModel;

import org.json.JSONObject;

public class Price implements PriceViewModel {
    private int count;
    private String name;
    private String value1;
    private String value2;

    public Price(JSONObject row) {
        if (row == null) {
            return;
        }

        // optInt and optString give 0 and an empty string for missing keys; a null row leaves the
        // strings null and the count 0.
        count = row.optInt("count");
        name = row.optString("name");
        value1 = row.optString("value1");
        value2 = row.optString("value2");

        // The else-if clears at most one bound. value1 "0" becomes "" and value2 is left as is, so
        // "0" with "9999" keeps value2 "9999". value2 "9999" is cleared only when value1 is not
        // "0".
        if ("0".equals(value1)) {
            value1 =  "";
        } else if ("9999".equals(value2)) {
            value2 = "";
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String getText() {
        return name;
    }

    @Override
    public void setText(String text) {
        this.name = text;
    }

    @Override
    public String getMinValue() {
        return value1;
    }

    @Override
    public void setMinValue(String minValue) {
        value1 = minValue;
    }

    @Override
    public String getMaxValue() {
        return value2;
    }

    @Override
    public void setMaxValue(String maxValue) {
        value2 = maxValue;
    }
}
