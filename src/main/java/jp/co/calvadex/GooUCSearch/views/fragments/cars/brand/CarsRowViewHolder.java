/*
 * View holder for car rows: it names the cars_list_row layout and, after inflation, keeps its
 * image, name and count views. CarsFragment inflates the same layout for its all-cars header, so
 * these view ids are shared.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.brand;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldarel.framework.view.controller.FWViewHolder;

import jp.co.calvadex.GooUCSearch.R;

public class CarsRowViewHolder implements FWViewHolder {

    public ImageView mCarImageView;
    public TextView mCarNameView;
    public TextView mCountTextView;

    @Override
    public int layoutId() {
        return R.layout.cars_list_row;
    }

    @Override
    public void initialized(View view) {
        this.mCarImageView = (ImageView) view.findViewById(R.id.image_car);
        this.mCarNameView = (TextView) view.findViewById(R.id.carname_textview);
        this.mCountTextView = (TextView) view.findViewById(R.id.count_textview);
    }
}
