/*
 * Looks up the single section text view of a navigation section header once in initialized and
 * returns it from a getter. The caller sets its text, since this class sets none.
 */
package jp.co.calvadex.GooUCSearch.views.holder;

import android.view.View;
import android.widget.TextView;

import com.teldarel.framework.view.controller.FWViewHolder;

import jp.co.calvadex.GooUCSearch.R;

/**
 * ナビゲーションのセクションサイズのView Holder
 */
public class NavigationSectionViewHolder implements FWViewHolder {

    private TextView mSectionText;

    @Override
    public void initialized(View view) {
        mSectionText = (TextView) view.findViewById(R.id.navigation_section);
    }

    public TextView getSectionText() {
        return mSectionText;
    }

    @Override
    public int layoutId() {
        return R.layout.navigation_section;
    }

}
