/*
 * Reuses all checkbox row behavior with the narrow_row_check_space layout, which must still
 * contain narrow_check.
 */
package jp.co.calvadex.GooUCSearch.views.holder;

import jp.co.calvadex.GooUCSearch.R;

public class NarrowRowCheckSpaceViewHolder extends NarrowRowCheckViewHolder {

    @Override
    public int layoutId() {
        return R.layout.narrow_row_check_space;
    }
}
