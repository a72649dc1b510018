/*
 * View holder for a selectable body type row, inflating the full row layout and keeping its name
 * text and icon views.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.body;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldarel.framework.view.controller.FWViewHolder;

import jp.co.calvadex.GooUCSearch.R;

public class BodyTypeViewHolder implements FWViewHolder {

    protected TextView mTvName;
    protected ImageView mImgType;

    @Override
    public void initialized(View view) {
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        // BodyTypeDataSource.getView fills the icon view by resource name.
        mImgType = (ImageView) view.findViewById(R.id.img_body);
    }

    @Override
    public int layoutId() {
        return R.layout.item_body_type;
    }
}
