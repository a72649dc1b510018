/*
 * Holds one small-area entry: its ID, name and count, parsed from a JSON row and adjustable
 * through setters.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

import org.json.JSONObject;

public class PrefChild extends BaseModel {
    private String smallAreaId; //小地域id
    private String smallAreaName; // 小地域名
    private int smallAreaCount; // 小地域件数



    /**
     * A null row leaves the ID and name null and the count 0. Otherwise a missing small_area_id
     * becomes an empty string through optString's default, as does a missing name, and a missing
     * or non-numeric count becomes 0.
     */
    public PrefChild(JSONObject row) {
        if (row == null) {
            return;
        }

        // 小地域id
        smallAreaId = row.optString("small_area_id");
        // 小地域名
        smallAreaName = row.optString("small_area_name","");
        // 小地域件数
        smallAreaCount = row.optInt("small_area_count",0);


    }




    public String getSmallAreaId() {
        return smallAreaId;
    }


    public void setSmallAreaId(String smallAreaId) {
        this.smallAreaId = smallAreaId;
    }

    public String getSmallAreaName() {
        return smallAreaName;
    }


    public void setSmallAreaName(String smallAreaName) {
        this.smallAreaName = smallAreaName;
    }


    public int getSmallAreaCount() {
        return smallAreaCount;
    }



    public void setSmallAreaCount(int smallAreaCount) {
        this.smallAreaCount = smallAreaCount;
    }

}
