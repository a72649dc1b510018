/*
 * Holds the title text view of a middle section header in the narrow-down list. Only the inflated
 * layout differs from the large section holder, which looks up a view with the same id.
 */
package jp.co.calvadex.GooUCSearch.views.holder;

import android.view.View;
import android.widget.TextView;

import jp.co.calvadex.GooUCSearch.R;

public class NarrowSectionMiddleViewHolder implements NarrowSectionViewHolder {


    private TextView mTitle;

    @Override
    public void initialized(View view) {
        mTitle = (TextView) view.findViewById(R.id.narrow_section_title);
    }

    @Override
    public TextView getTitle() {
        return mTitle;
    }

    @Override
    public int layoutId() {
        return R.layout.narrow_section_middle;
    }

}
