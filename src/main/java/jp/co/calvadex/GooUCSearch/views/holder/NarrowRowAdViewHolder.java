/*
 * Binds an advertisement row of the narrow-down list. bindable accepts only
 * NarrowDownRowAdViewModel, and bindView passes that model's image and link URLs to the GooAdView
 * found in initialized.
 */
package jp.co.calvadex.GooUCSearch.views.holder;

import android.view.View;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowAdViewModel;
import jp.co.calvadex.GooUCSearch.views.librarys.GooAdView;

public class NarrowRowAdViewHolder implements NarrowRowViewHolder<NarrowDownRowAdViewModel> {

    private GooAdView mAdView;

    @Override
    public void initialized(View view) {
        mAdView = (GooAdView) view.findViewById(R.id.narrow_ad);
    }

    public GooAdView getAdView() {
        return mAdView;
    }

    /**
     * Lets a caller substitute the ad view; bindView then loads into whichever view was set last.
     */
    public void setAdView(GooAdView adView) {
        mAdView = adView;
    }


    @Override
    public void bindView(NarrowDownRowAdViewModel viewModel) {
        // Needs initialized or setAdView to have run first, because mAdView starts as null.
        mAdView.loadAdImageUrl(viewModel.getImageUrl(), viewModel.getLinkUrl(), true);
    }

    @Override
    public boolean bindable(Object object) {
        return object instanceof NarrowDownRowAdViewModel;
    }

    @Override
    public int layoutId() {
        return R.layout.narrow_row_ad;
    }
}
