/*
 * Looks up the image view and the title view of a navigation row once in initialized and exposes
 * them through getters. This class sets no content itself, so the caller fills both views after
 * initialization.
 */
package jp.co.calvadex.GooUCSearch.views.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldarel.framework.view.controller.FWViewHolder;

import jp.co.calvadex.GooUCSearch.R;

/**
 * ナビゲーションのコンテンツサイズレイアウトの
 * View Holder
 */
public class NavigationRowViewHolder implements FWViewHolder {

    private ImageView mImageView;
    private TextView mTitleText;

    @Override
    public void initialized(View view) {
        mImageView = (ImageView) view.findViewById(R.id.navigation_image);
        mTitleText = (TextView) view.findViewById(R.id.navigation_title);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public TextView getTitleText() {
        return mTitleText;
    }

    @Override
    public int layoutId() {
        return R.layout.navigation_row;
    }

}
