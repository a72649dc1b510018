/*
 * Holds the views of one brand row. BrandDataSource inflates layoutId() once, calls initialized
 * with the inflated view and keeps the holder as the view's tag, so a reused row only has its
 * name, count, logo and background rebound.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.brand;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldarel.framework.view.controller.FWViewHolder;

import jp.co.calvadex.GooUCSearch.R;

public class BrandChildViewHolder implements FWViewHolder {
    /**
     * BrandDataSource reads and writes these fields directly; they stay null until initialized
     * runs.
     */
    protected TextView mBrandNameView;
    protected TextView mBrandCountView;
    protected ImageView mCarImageView;
    protected LinearLayout mBrandLayout;

    @Override
    public void initialized(View v) {
        mBrandLayout = (LinearLayout) v.findViewById(R.id.ll_brand);
        mBrandNameView = (TextView) v.findViewById(R.id.name_textview);
        mBrandCountView = (TextView) v.findViewById(R.id.count_textview);
        mCarImageView = (ImageView) v.findViewById(R.id.image_car);
    }

    @Override
    public int layoutId() {
        return R.layout.renewal_brand_row;
    }
}
