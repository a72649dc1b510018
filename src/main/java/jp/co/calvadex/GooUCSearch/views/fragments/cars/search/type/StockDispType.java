/*
 * Layout kinds for the stock list, with a lookup that turns a stored ordinal back into its
 * constant.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type;

import java.util.EnumSet;

/**
 * 在庫リストフラグメントの一覧形式
 */
public enum StockDispType {
    LIST, GRID, LARGE;

    /**
     * Scans every constant for a matching ordinal, so 1 gives GRID and 2 gives LARGE. Any value
     * outside 0 to 2 returns null, so callers must handle null.
     */
    public static StockDispType valueOf(int ordinal) {
        for (StockDispType type : EnumSet.allOf(StockDispType.class)) {
            if (ordinal == type.ordinal()) {
                return type;
            }
        }
        return null;
    }

    public boolean isList() {
        return LIST == this;
    }

    public boolean isGrid() {
        return GRID == this;
    }

    public boolean isLarge() {
        return LARGE == this;
    }

}
