/*
 * Wraps one ShopPrefListModel for display, choosing its main and detail text by the mArround flag
 * given at construction. Both texts are computed on each call, not cached.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.model;

import android.content.Context;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.ShopPrefListModel;

/**
 * ShopPrefListCellViewModel
 */
public class ShopPrefListCellViewModel {
    private ShopPrefListModel mPrefModel;
    private Context mContext;
    private boolean mArround;

    public ShopPrefListCellViewModel(Context context, ShopPrefListModel model, boolean areaFlg) {
        mContext = context;
        mPrefModel = model;
        mArround = areaFlg;
    }

    public String getText() {
        // With mArround set, the pref value fills the shop_pref_around format string; otherwise
        // the raw pref value is returned.
        if (mArround) {
            return String.format(mContext.getString(R.string.shop_pref_around), mPrefModel.getPref());
        }

        return mPrefModel.getPref();
    }

    public String getDetailText() {
        // Rows with mArround set show no count, so an empty string rather than null is returned;
        // other rows get getCount() in the shop_list_area_count format.
        if (mArround) {
            return "";
        }
        return String.format(mContext.getString(R.string.shop_list_area_count), mPrefModel.getCount());
    }

    public ShopPrefListModel getPrefModel() {
        return mPrefModel;
    }

    public boolean isArround() {
        return mArround;
    }
}
