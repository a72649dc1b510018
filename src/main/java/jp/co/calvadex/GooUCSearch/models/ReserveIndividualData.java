/*
 * Parses a seat-reservation response for a single entry into a result string, a time count, and an
 * array of ReserveTimeInfo slots; toJsonObject rebuilds JSON with the same keys. The "timecount"
 * value is read separately and is never checked against the array length.
 */
package jp.co.calvadex.GooUCSearch.models;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.old.model.AbstractDataModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 座席予約個別情報JSON取得後のデータModel
 *
 */
public class ReserveIndividualData extends AbstractDataModel {

    private String mResult;
    private int mTimecount;
    private ReserveTimeInfo[] mTimeinfo;

    public ReserveIndividualData(JSONObject json){

        // A null JSON leaves the Java defaults in place: null result, count 0, null array.
        if(json == null){
            return;
        }

        mResult = json.optString("result");
        mTimecount = json.optInt("timecount");

        JSONArray timeinfoArray = json.optJSONArray("timeinfo");
        // If "timeinfo" is absent, mTimeinfo stays null. If it is present but empty, the result is
        // a zero-length array.
        if(timeinfoArray != null) {

            List<ReserveTimeInfo> timeinfoList = new ArrayList<ReserveTimeInfo>();
            for(int i = 0; i < timeinfoArray.length(); i++) {
                // optJSONObject gives null for a non-object entry, and ReserveTimeInfo then keeps
                // its default field values for it.
                JSONObject obj = timeinfoArray.optJSONObject(i);
                timeinfoList.add(new ReserveTimeInfo(obj));
            }

            // List→Array変換
            mTimeinfo = new ReserveTimeInfo[0];
            // toArray allocates a new array of the list's size, because the array passed in has
            // length zero.
            mTimeinfo = (ReserveTimeInfo[])timeinfoList.toArray(mTimeinfo);
        }
    }

    /**
     * JSONからパースします。
     * @param json
     * @return
     * @throws JSONException
     */
    public static ReserveIndividualData parseFromJson(JSONObject json) throws JSONException {
        // Simply delegates to the constructor, which reads with opt* methods.
        return new ReserveIndividualData(json);
    }

    /**
     * resultを取得します。
     * @return
     */
    public String getResult() {
        return mResult;
    }

    /**
     * resultをセットします。
     * @param result
     */
    public void setResult(String result) {
        this.mResult = result;
    }

    /**
     * timecountを取得します。
     * @return
     */
    public int getTimecount() {
        return mTimecount;
    }

    /**
     * timecountをセットします。
     * @param timecount
     */
    public void setTimecount(int timecount) {
        this.mTimecount = timecount;
    }

    /**
     * timeinfoを取得します。
     * @return
     */
    public ReserveTimeInfo[] getTimeinfo() {
        return mTimeinfo;
    }

    /**
     * timeinfoをセットします。
     * @param timeinfo
     */
    public void setTimeinfo(ReserveTimeInfo[] timeinfo) {
        this.mTimeinfo = timeinfo;
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // If mResult is null, put removes the key instead of storing it, so "result" is left
            // out.
            json.put("result", mResult);
            json.put("timecount", mTimecount);

            // A null or empty array is left out entirely. Parsing the output again therefore
            // yields null rather than an empty array.
            if(mTimeinfo != null && mTimeinfo.length > 0) {
                JSONArray array = new JSONArray();
                for(ReserveTimeInfo info : mTimeinfo) {
                    array.put(info.toJsonObject());
                }
                json.put("timeinfo", array);
            }
        } catch (JSONException e) {
            // On failure, whatever keys were put before the exception are still returned.
            e.printStackTrace();
        }
        return json;
    }
}
