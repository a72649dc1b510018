/*
 * Holds three string forms of one value, named nap, goola and stock, set once through the
 * constructor or the equivalent create() factory and exposed only through getters.
 */
package jp.co.calvadex.GooUCSearch.models;

public class APIValue {

    private String mNapValue;
    private String mGoolaValue;
    private String mStockValue;

    public APIValue(String napValue, String goolaValue, String stockValue) {
        mNapValue = napValue;
        mGoolaValue = goolaValue;
        mStockValue = stockValue;
    }

    public static APIValue create(String napValue, String goolaValue, String stockValue) {
        return new APIValue(napValue, goolaValue, stockValue);
    }

    public String getNapValue() {
        return mNapValue;
    }

    public String getGoolaValue() {
        return mGoolaValue;
    }

    public String getStockValue() {
        return mStockValue;
    }
}
