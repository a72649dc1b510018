/*
 * A single grid row that the narrow-down screen can list; it carries no API parameter, since
 * getParam returns null, and an empty title.
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;

public enum NarrowRowGridModel implements NarrowRowModel {
    GRID();

    @Override
    public NarrowDownRowType getRowType() {
        return NarrowDownRowType.GRID;
    }

    @Override
    public APIParam getParam() {
        return null;
    }

    @Override
    public String getTitle() {
        return "";
    }
}
