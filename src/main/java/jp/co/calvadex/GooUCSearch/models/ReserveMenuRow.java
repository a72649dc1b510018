/*
 * Holds one reservation menu entry, read from its "reserve_kind" and "reserve_kind_name" keys.
 */
package jp.co.calvadex.GooUCSearch.models;

import org.json.JSONObject;

public class ReserveMenuRow {

    private int    reserveKind;
    private String reserveKindName;

    public ReserveMenuRow(JSONObject json){

        // A null JSON leaves kind 0 and a null name. Absent keys instead give 0 and "", via the
        // opt* defaults.
        if(json == null){
            return;
        }

        this.reserveKind = json.optInt("reserve_kind");
        this.reserveKindName =json.optString("reserve_kind_name");

    }

    public int getReserveKind() {
        return reserveKind;
    }

    public void setReserveKind(int reserveKind) {
        this.reserveKind = reserveKind;
    }

    public String getReserveKindName() {
        return reserveKindName;
    }

    public void setReserveKindName(String reserveKindName) {
        this.reserveKindName = reserveKindName;
    }
}
