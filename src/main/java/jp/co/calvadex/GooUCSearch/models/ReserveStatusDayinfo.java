/*
 * Holds one day of seat-reservation status: total count, day string, day number, and remaining
 * count. It can be filled from JSON or from a Parcel and written back to either. equals compares
 * all four fields, so two separately parsed copies of the same day are equal. writeToParcel and
 * the Parcel constructor must read and write in the same order: int, String, int, int.
 */
package jp.co.calvadex.GooUCSearch.models;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.calvadex.GooUCSearch.old.model.AbstractDataModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 座席予約状況日付
 *
 */
public class ReserveStatusDayinfo extends AbstractDataModel implements Parcelable {

    private int mAllCnt;
    private String mDay;
    private int mDayNo;
    private int mRemainderCnt;

    /**
     * This constructor sets mDay to "". The JSON constructor given null leaves it null instead.
     */
    public ReserveStatusDayinfo() {
        mAllCnt = 0;
        mDay = "";
        mDayNo = 0;
        mRemainderCnt = 0;
    }

    public ReserveStatusDayinfo(JSONObject json) {
        if(json == null){
            return;
        }

        // Absent keys give 0 for the counts and "" for the day, via the opt* defaults.
        mAllCnt       = json.optInt("all_cnt");
        mDay          = json.optString("day");
        mDayNo        = json.optInt("day_no");
        mRemainderCnt = json.optInt("remainder_cnt");
    }

    /**
     * all_cntを取得します。
     * @return
     */
    public int getAllCnt() {
        return mAllCnt;
    }

    /**
     * all_cntを設定します。
     * @param AllCnt
     */
    public void setAllCnt(int AllCnt) {
        this.mAllCnt = AllCnt;
    }

    /**
     * dayを取得します。
     * @return
     */
    public String getDay() {
        return mDay;
    }

    /**
     * dayを設定します。
     * @param Day
     */
    public void setDay(String Day) {
        this.mDay = Day;
    }

    /**
     * day_noを取得します。
     * @return
     */
    public int getDayNo() {
        return mDayNo;
    }

    /**
     * day_noを設定します。
     * @param DayNo
     */
    public void setDayNo(int DayNo) {
        this.mDayNo = DayNo;
    }

    /**
     * remainder_cntを取得します。
     * @return
     */
    public int getRemainderCnt() {
        return mRemainderCnt;
    }

    /**
     * remainder_cntを設定します。
     * @param RemainderCnt
     */
    public void setRemainderCnt(int RemainderCnt) {
        this.mRemainderCnt = RemainderCnt;
    }

    public JSONObject toJsonObject(){
        JSONObject json = new JSONObject();
        try {
            json.put("all_cnt", mAllCnt);
            // A null mDay makes put remove the "day" key rather than store a null.
            json.put("day", mDay);
            json.put("day_no", mDayNo);
            json.put("remainder_cnt", mRemainderCnt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Equalsをオーバーライドします。
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof ReserveStatusDayinfo) {
            ReserveStatusDayinfo r2 = (ReserveStatusDayinfo)o;
            return mAllCnt        == r2.getAllCnt()
                && (mDay == null ? r2.getDay() == null : mDay.equals(r2.getDay()))
                && mDayNo         == r2.getDayNo()
                && mRemainderCnt  == r2.getRemainderCnt();
        }
        return false;
    }

    // parcelable interface
    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // The write order here must match the read order in the Parcel constructor, or the fields
        // come back shifted.
        dest.writeInt(mAllCnt);
        dest.writeString(mDay);
        dest.writeInt(mDayNo);
        dest.writeInt(mRemainderCnt);
    }

    /**
     * Android requires this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ReserveStatusDayinfo> CREATOR = new Parcelable.Creator<ReserveStatusDayinfo>() {
        @Override
        public ReserveStatusDayinfo createFromParcel(Parcel in) {
            return new ReserveStatusDayinfo(in);
        }

        @Override
        public ReserveStatusDayinfo[] newArray(int size) {
            return new ReserveStatusDayinfo[size];
        }
    };

    /**
     * Reads the fields in the same order writeToParcel wrote them.
     */
    protected ReserveStatusDayinfo(Parcel in) {
        mAllCnt = in.readInt();
        mDay = in.readString();
        mDayNo = in.readInt();
        mRemainderCnt = in.readInt();
    }
}
