/*
 * Trace names: the fixed constants each carry their own trace name string. DYNAMIC starts as an
 * empty string and receives a caller-supplied name through dynamic().
 */
package jp.co.calvadex.GooUCSearch.firebase.pref;

import android.support.annotation.NonNull;

public enum GFPTraceName
{
    TRACE("TRACE"),

    TEST_TRACE("TEST_TRACE"),

    // 花丸送信画面
    SPREAD_MAIN_TRACE("spread_main_trace"),

    // 動的インスタンス
    DYNAMIC(""),

    // 検索： 車種一覧
    CAR_LIST_TRACE_BRAND("car_list_trace_brand"),
    CAR_LIST_TRACE_BODYTYPE("car_list_trace_bodytype"),

    // 検索：車の一括査定
    STOCK_LIST_TRACE_NAP("stock_list_trace_nap"),

    // 検索：グーラ
    STOCK_LIST_TRACE_GOOLA("stock_list_trace_goola"),

    // 在庫一覧：ホットリストTAB
    STOCK_LIST_TRACE_FAVORITE("stock_list_trace_favorite"),

    // 在庫一覧：最近見た車TAB
    STOCK_LIST_TRACE_HISTORY("stock_list_trace_history"),

    // 在庫一覧：在庫車TAB
    STOCK_LIST_TRACE_INVENTORY("stock_list_trace_inventory"),

    // 在庫一覧：査定額TAB
    STOCK_LIST_TRACE_NEGOTIATION("stock_list_trace_negotiation"),

    // 在庫詳細：BFC
    STOCK_DETAIL_TRACE("stock_detail_trace");


    private String mName;

    /**
     * Sets the name on the single DYNAMIC constant and returns it, so a later call replaces the
     * name seen by every earlier holder; e.g. dynamic("a") then dynamic("b") leaves both
     * references reading "b".
     */
    public static GFPTraceName dynamic(@NonNull String name){
        GFPTraceName trace = DYNAMIC;
        trace.mName = name;
        return trace;
    }

    GFPTraceName(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }


}
