/*
 * Lists reservation kinds, each with a numeric ID and a display label, and looks kinds up by ID or
 * by constant name. None, with ID -1 and an empty label, stands for no selection and is the
 * fallback when a name lookup fails. Each kind check comes in two forms: one takes a constant and
 * returns false for null, and the other compares a raw int ID.
 */
package jp.co.calvadex.GooUCSearch.enums;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.teldarel.framework.utilitys.LogUtil;

/**
 * 在庫予約種別
 */
public enum StockReserveKind implements jp.co.calvadex.GooUCSearch.enums.BaseEnum {

    /** 未選択 */
    None(-1,""),

    /** 試乗 */
    TestDrive(1,"試乗"),

    /** 来店 */
    ComingToStore(2,"来店"),

    /** パーツ持込受付 */
    PartsCarryOn(3,"パーツ持込受付"),

    /** 整備・修理・塗装・板金 */
    Maintenance(4,"整備・修理・塗装・板金"),

    /** オイル交換 */
    OilChange(5,"オイル交換"),

    /** 車検・点検 */
    Inspection(6,"車検・点検"),

    /** イベント */
    Event(7,"イベント"),

    /** 助手席試乗 */
    TestRide(8,"助手席試乗"),

    /** オンライン商談予約 */
    OnlineBusinessTalk(9,"オンライン商談予約");

    private final int id;
    private final String value;

    private StockReserveKind(int id, String value) {
        this.id = id;
        this.value = value;
    }

    /**
     * ID -1 returns None. ID 0, or any ID above 9, throws IllegalArgumentException.
     */
    public static StockReserveKind valueOf(int id){
        for (StockReserveKind type : StockReserveKind.values()) {
            if (type.getID() == id) {
                return type;
            }
        }
        throw new IllegalArgumentException("unknown id : " + id);
    }

    @NonNull
    public static StockReserveKind valueOfName(String name) {
        try {
            return valueOf(name);
        } catch (Exception e){
            LogUtil.e(e);
            return None;
        }
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public String getValue() {
        return value;
    }

    /**
     * 試乗かどうかを判定する
     */
    public static boolean isTestDrive(StockReserveKind kind) {
        // Comparing IDs here gives the same result as comparing constants, because each constant
        // has a distinct ID.
        return kind != null && (kind.getID() == TestDrive.getID());
    }

    /**
     * 来店かどうかを判定する
     */
    public static boolean isComingToStore(StockReserveKind kind) {
        return kind != null && (kind.getID() == ComingToStore.getID());
    }

    /**
     * 助手席試乗かどうかを判定する
     */
    public static boolean isTestRide(StockReserveKind kind) {
        return kind != null && (kind.getID() == TestRide.getID());
    }

    /**
     * オンライン商談予約かどうかを判定する
     */
    public static boolean isOnlineBusinessTalk(@Nullable StockReserveKind kind) {
        return kind != null && (kind.getID() == OnlineBusinessTalk.getID());
    }

    /**
     * 試乗かどうかを判定する
     */
    public static boolean isTestDrive(int id) {
        // This form takes a raw ID, so isTestDrive(1) is true and any other value, including -1,
        // is false.
        return TestDrive.getID() == id;
    }

    /**
     * オンライン商談予約かどうかを判定する
     */
    public static boolean isOnlineBusinessTalk(int id) {
        return OnlineBusinessTalk.getID() == id;
    }

    /**
     * 来店かどうかを判定する
     */
    public static boolean isComingToStore(int id) {
        return ComingToStore.getID() == id;
    }

    /**
     * 助手席試乗かどうかを判定する
     */
    public static boolean isTestRide(int id) {
        return TestRide.getID() == id;
    }
}
