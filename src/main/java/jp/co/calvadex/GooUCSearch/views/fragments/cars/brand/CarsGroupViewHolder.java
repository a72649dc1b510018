/*
 * View holder for the list's group header rows; it names the header layout and keeps the section
 * title TextView for binding code to fill.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.brand;

import android.view.View;
import android.widget.TextView;

import com.teldarel.framework.view.controller.FWViewHolder;

import jp.co.calvadex.GooUCSearch.R;

public class CarsGroupViewHolder implements FWViewHolder {

    public TextView mHeaderTextView;

    @Override
    public int layoutId() {
        return R.layout.gird_header_row;
    }

    @Override
    public void initialized(View view) {
        this.mHeaderTextView = (TextView) view.findViewById(R.id.tv_section_title);
    }
}
