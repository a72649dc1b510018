/*
 * Finds the image, text and check box in the row layout named by layoutId and exposes them through
 * getters. initialized must run first; before that, every getter returns null.
 */
package jp.co.calvadex.GooUCSearch.views.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldarel.framework.view.controller.FWViewHolder;

import jp.co.calvadex.GooUCSearch.R;

/**
 * 複数選択リストの行。チェックは行のタップで切り替えるので、CheckBox 自体はタップを受けない。
 */
public class MultiSelectRowViewHolder implements FWViewHolder {

    private ImageView mImageView;
    private TextView mTextView;
    private CheckBox mCheckBox;

    @Override
    public void initialized(View view) {
        mImageView = (ImageView) view.findViewById(R.id.multi_choice_image);
        mTextView = (TextView) view.findViewById(R.id.multi_choice_text);
        mCheckBox = (CheckBox) view.findViewById(R.id.multi_choice_check);
        // With clicks and focus turned off, the CheckBox cannot take the tap or focus itself. The
        // tap reaches the row, and the row's handler sets the checked state.
        mCheckBox.setClickable(false);
        mCheckBox.setFocusable(false);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public TextView getTextView() {
        return mTextView;
    }

    public CheckBox getCheckBox() {
        return mCheckBox;
    }

    @Override
    public int layoutId() {
        return R.layout.multi_choice_child_row;
    }
}
