/*
 * Wraps one ShopListModel with a Context so that list rows can read its fields and get
 * resource-formatted strings for the stock count and the phone and fax numbers; getShopLisModel
 * exposes the held model object itself.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list;

import android.content.Context;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.ShopListModel;

public class ShopListViewModel {
    private Context mContext;
    private ShopListModel mShopLisModel;

    public ShopListViewModel(Context context, ShopListModel shopLisModel) {
        mContext = context;
        mShopLisModel = shopLisModel;
    }

    public String getAddress() {
        return mShopLisModel.getAddress();
    }

    public String getShopImage() {
        return mShopLisModel.getShopImage();
    }

    public String getShopName() {
        return mShopLisModel.getShopName();
    }

    /**
     * Fills the stock count into a string resource; String.format uses the default locale.
     */
    public String getStockQuantity() {
        return String.format(mContext.getResources().getString(R.string.shop_list_stock_quantity), mShopLisModel.getStockQuantity());
    }

    /**
     * Puts the phone number first and the fax number second into the format resource.
     */
    public String getTelFax() {
        return String.format(mContext.getResources().getString(R.string.shop_list_tel_fax), mShopLisModel.getTel(), mShopLisModel.getFax());
    }

    public ShopListModel getShopLisModel() {
        return mShopLisModel;
    }
}
