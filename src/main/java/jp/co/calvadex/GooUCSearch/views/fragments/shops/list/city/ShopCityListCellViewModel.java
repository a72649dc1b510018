/*
 * Wraps one ShopCityListModel with a Context to give display text: the municipality name, and the
 * shop count formatted through the shop_list_area_count string resource.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list.city;

import android.content.Context;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.ShopCityListModel;

public class ShopCityListCellViewModel {

	private ShopCityListModel mCityModel;
	private Context mContext;

	public ShopCityListCellViewModel(Context context, ShopCityListModel model) {
		mContext = context;
		mCityModel = model;
	}

	public String getText() {
		return mCityModel.getMunicipalityName();
	}

	public String getDetailText() {
		return String.format(mContext.getString(R.string.shop_list_area_count), mCityModel.getCount());
	}

	public ShopCityListModel getCityModel() {
		return mCityModel;
	}

}
