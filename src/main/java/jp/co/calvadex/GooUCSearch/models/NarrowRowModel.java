/*
 * Each narrow-down row exposes its row type, API parameter and title.
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;

public interface NarrowRowModel {
    NarrowDownRowType getRowType();
    APIParam getParam();
    String getTitle();
}
