/*
 * Shows a filter's title and its current value in a title-and-description view, with no listeners.
 * The brand row subclass reuses initialized and bindView and adds its own controls.
 */
package jp.co.calvadex.GooUCSearch.views.holder;

import android.view.View;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowTransitViewModel;
import jp.co.calvadex.GooUCSearch.views.librarys.TitleToDiscriptionView;

/**
 * 絞り込み Transitの View Holder
 */
public class NarrowRowTransitViewHolder implements NarrowRowViewHolder<NarrowDownRowTransitViewModel> {

    private TitleToDiscriptionView mTitle;

    @Override
    public void initialized(View view) {
        mTitle = (TitleToDiscriptionView) view.findViewById(R.id.narrow_title);
    }

    public TitleToDiscriptionView getTitle() {
        return mTitle;
    }

    @Override
    public void bindView(NarrowDownRowTransitViewModel model) {
        mTitle.setTitleText(model.getTitle());

        // The model's value is shown as the description text under the title.
        mTitle.setDescriptionText(model.getValue());
    }

    @Override
    public boolean bindable(Object object) {
        return object instanceof NarrowDownRowTransitViewModel;
    }

    @Override
    public int layoutId() {
        return R.layout.narrow_row_transit;
    }
}
