/*
 * Parses a seat-reservation date-status response into an array of ReserveStatusDayinfo entries
 * plus a result string. The two are read independently of each other.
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
 * 座席予約状況日付JSON取得後のデータModel
 *
 */
public class ReserveStatusData extends AbstractDataModel {

    private ReserveStatusDayinfo[] mDayinfo;
    private String mResult;

    public ReserveStatusData(JSONObject json){

        // A null JSON leaves both fields null.
        if(json == null){
            return;
        }

        JSONArray dayinfoArray = json.optJSONArray("dayinfo");
        // If "dayinfo" is absent, mDayinfo stays null. If it is present but empty, the result is a
        // zero-length array.
        if(dayinfoArray != null) {

            List<ReserveStatusDayinfo> dayinfoList = new ArrayList<ReserveStatusDayinfo>();
            for(int i = 0; i < dayinfoArray.length(); i++) {
                JSONObject obj = dayinfoArray.optJSONObject(i);
                dayinfoList.add(new ReserveStatusDayinfo(obj));
            }

            // List→Array変換
            mDayinfo = new ReserveStatusDayinfo[0];
            // toArray allocates a correctly sized array, because the one passed in is empty.
            mDayinfo = (ReserveStatusDayinfo[])dayinfoList.toArray(mDayinfo);
        }

        mResult = json.optString("result");
    }

    /**
     * JSONからパースします。
     * @param json
     * @return
     * @throws JSONException
     */
    public static ReserveStatusData parseFromJson(JSONObject json) throws JSONException {
        return new ReserveStatusData(json);
    }

    /**
     * dayinfoを取得します。
     * @return
     */
    public ReserveStatusDayinfo[] getReserveStatusDayinfo() {
        return mDayinfo;
    }

    public String getResult() {
        return mResult;
    }

}
