/*
 * Holds one time slot of a seat reservation: total count, remaining free count, and a time string.
 * toJsonObject writes back the same keys the constructor reads, which lets ReserveIndividualData
 * serialize its slot array.
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.old.model.AbstractDataModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ReserveTimeInfo extends AbstractDataModel{

    private int mAllCnt;
    private int mRemainderCnt;  // 空き枠
    private String mTime;

    public ReserveTimeInfo(JSONObject json){

        // A null JSON leaves both counts at 0 and mTime null. Absent keys instead give 0 and "".
        if(json == null){
            return;
        }

        mAllCnt = json.optInt("all_cnt");
        mRemainderCnt = json.optInt("remainder_cnt");
        mTime = json.optString("time");

    }

    public int getAllCnt() {
        return mAllCnt;
    }

    public void setAllCnt(int mAllCnt) {
        this.mAllCnt = mAllCnt;
    }

    public int getRemainderCnt() {
        return mRemainderCnt;
    }

    public void setRemainderCnt(int mRemainderCnt) {
        this.mRemainderCnt = mRemainderCnt;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String mTime) {
        this.mTime = mTime;
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("all_cnt", mAllCnt);
            json.put("remainder_cnt", mRemainderCnt);
            // A null mTime makes put remove the "time" key, so the output then has only the two
            // counts.
            json.put("time", mTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
