/*
 * Extends the transit row with a delete button for brand rows. The parent fills the title and
 * value, and this class then treats the model as a brand model. It shows the delete button only
 * for normal brand types and keeps the model in the button's tag. A tap marks that model as DELETE
 * and posts it on the default EventBus.
 */
package jp.co.calvadex.GooUCSearch.views.holder;

import android.view.View;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowBrandViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowTransitViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownBrandType;

import org.greenrobot.eventbus.EventBus;

/**
 * 絞り込みブランドのView Holder
 */
public class NarrowRowTransitBrandViewHolder extends NarrowRowTransitViewHolder {





    private View mDeleteView;


    @Override
    public void initialized(View view) {
        super.initialized(view);



        // super.initialized has already looked up the title view in the same row view.
        mDeleteView = view.findViewById(R.id.narrow_delete);

        mDeleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!OneClickUtil.isClickEvent()) {
                    return;
                }
                //個別削除ボタン
                NarrowDownRowBrandViewModel brandViewModel = (NarrowDownRowBrandViewModel) view.getTag();

                brandViewModel.setBrandType(NarrowDownBrandType.DELETE);

                EventBus.getDefault().post(brandViewModel);
            }
        });
    }






    @Override
    public void bindView(NarrowDownRowTransitViewModel viewModel) {
        super.bindView(viewModel);
        // The cast requires that this holder is bound only to brand models, even though the
        // inherited bindable accepts any transit model.
        NarrowDownRowBrandViewModel model = (NarrowDownRowBrandViewModel) viewModel;

        // For types that are not normal the button is hidden and its tag is not updated; a hidden
        // button cannot be tapped.
        if (model.getBrandType().isNormalType()) {
            mDeleteView.setVisibility(View.VISIBLE);
            mDeleteView.setTag(model);
        } else {
            mDeleteView.setVisibility(View.GONE);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.narrow_row_transit_brand;
    }
}
