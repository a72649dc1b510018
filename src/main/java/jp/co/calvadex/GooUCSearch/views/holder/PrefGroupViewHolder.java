/*
 * Holds the views of a region header row: a sticky view, the name text, the count text and a check
 * box. They are looked up once in initialized and exposed through getters. No listeners or values
 * are set here, so callers fill the views and handle the check box.
 */
package jp.co.calvadex.GooUCSearch.views.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.teldarel.framework.view.controller.FWViewHolder;

import jp.co.calvadex.GooUCSearch.R;

/**
 * 地方表示の View Holder
 */
public class PrefGroupViewHolder implements FWViewHolder {


    private View mPrefSectionStickey;

    private TextView mSectionNameView;

    private CheckBox mSectionCheckView;

    private TextView mSectionCountView;



    @Override
    public void initialized(View view) {
        mPrefSectionStickey = view.findViewById(R.id.pref_stickey);

        mSectionNameView = (TextView) view.findViewById(R.id.section_title);
        mSectionCheckView = (CheckBox) view.findViewById(R.id.pref_section_check);
        mSectionCountView = (TextView) view.findViewById(R.id.section_count);

    }

    public View getPrefSectionStickey() {
        return mPrefSectionStickey;
    }

    public TextView getSectionNameView() {
        return mSectionNameView;
    }

    public TextView getSectionCountView() {
        return mSectionCountView;
    }

    public CheckBox getSectionCheckView() {
        return mSectionCheckView;
    }

    @Override
    public int layoutId() {
        return R.layout.renewal_pref_section_row;
    }


}
