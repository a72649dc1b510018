/*
 * Parses a reservation menu-type response into a result string, a row count, and an array of
 * ReserveMenuRow entries, one per element of "rows".
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.old.model.AbstractDataModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReserveMenuTypeData extends AbstractDataModel {

    private String mResult;
    private int mRowcount;
    private ReserveMenuRow[] rows;

    public ReserveMenuTypeData(JSONObject json){

        // A null JSON leaves result and rows null and the count at 0.
        if(json == null){
            return;
        }

        mResult   = json.optString("result");
        // The count is taken as sent and is not compared with the actual length of "rows".
        mRowcount = json.optInt("rowcount");

        JSONArray rowArray = json.optJSONArray("rows");

        // Unlike the other reservation parsers, an empty "rows" array leaves rows null rather than
        // zero-length, so callers must check for null.
        if (rowArray != null && rowArray.length() > 0) {
            rows = new ReserveMenuRow[rowArray.length()];

            for (int i = 0; i < rowArray.length(); i++) {
                JSONObject obj = rowArray.optJSONObject(i);
                // A non-object element gives a null obj, which produces a row with default values.
                rows[i] = new ReserveMenuRow(obj);
            }
        }
    }

    public String getResult() {
        return mResult;
    }

    public void setResult(String mResult) {
        this.mResult = mResult;
    }

    public int getRowcount() {
        return mRowcount;
    }

    public void setRowcount(int mRowcount) {
        this.mRowcount = mRowcount;
    }

    public ReserveMenuRow[] getReserveMenuRows() {
        return rows;
    }

    public void setReserveMenuRows(ReserveMenuRow[] reserveMenuRows) {
        this.rows = reserveMenuRows;
    }
}
