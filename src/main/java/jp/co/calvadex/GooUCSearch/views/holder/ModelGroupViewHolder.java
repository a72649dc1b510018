/*
 * Caches the six views of a model_section group header: the image, title, year, stock quantity,
 * section checkbox and pulldown arrow indicator. initialized looks each one up by id once on the
 * inflated row. After that, the getters hand the views to the code that binds data; before that
 * call, every getter returns null.
 */
package jp.co.calvadex.GooUCSearch.views.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldarel.framework.view.controller.FWViewHolder;

import jp.co.calvadex.GooUCSearch.R;

public class ModelGroupViewHolder implements FWViewHolder {

    private ImageView mImage;
    private TextView mTitle;
    private TextView mYear;
    private TextView mModelStockQuantity;
    private CheckBox mCheckBox;
    private ImageView mIndicator;

    @Override
    public void initialized(View view) {
        mImage = (ImageView) view.findViewById(R.id.image);
        mTitle = (TextView) view.findViewById(R.id.title);
        mYear = (TextView) view.findViewById(R.id.year);
        mModelStockQuantity = (TextView) view.findViewById(R.id.model_stock_quantity);
        // The checkbox id here is section_checkbox, which differs from the checkbox id used in the
        // model child row.
        mCheckBox = (CheckBox) view.findViewById(R.id.section_checkbox);
        mIndicator = (ImageView) view.findViewById(R.id.pulldown_arrow);
    }

    public ImageView getImage() {
        return mImage;
    }

    public CheckBox getCheckBox() {
        return mCheckBox;
    }

    public ImageView getIndicator() {
        return mIndicator;
    }

    public TextView getTitle() {
        return mTitle;
    }

    public TextView getYear() {
        return mYear;
    }
    public TextView getModelStockQuantity() {return mModelStockQuantity;}

    @Override
    public int layoutId() {
        return R.layout.model_section;
    }
}
