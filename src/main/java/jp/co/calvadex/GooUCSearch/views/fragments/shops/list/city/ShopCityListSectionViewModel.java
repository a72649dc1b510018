/*
 * Wraps one section model, exposes its section name, and at construction builds one
 * ShopCityListCellViewModel per item, in the section's order, handing each the same context.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list.city;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.models.ShopCityListModel;
import jp.co.calvadex.GooUCSearch.models.ShopCityListSectionModel;

public class ShopCityListSectionViewModel {
    private ShopCityListSectionModel mSectionModel;
    private List<ShopCityListCellViewModel> mCellViewModels;
    private Context mContext;

    public ShopCityListSectionViewModel(Context context, ShopCityListSectionModel model){
        mContext = context;
        mSectionModel = model;
        // The model and its item list must be non-null; an empty item list gives an empty cell
        // list.
        mCellViewModels = createCellViewModels(model.getItems());
    }

    public String getSectionName() {
        return mSectionModel.getSectionName();
    }

    public List<ShopCityListCellViewModel> getCellViewModels() {
        return mCellViewModels;
    }

    /**
     * A new list is filled here, and the getter returns that same list each time rather than
     * rebuilding it.
     */
    private List<ShopCityListCellViewModel> createCellViewModels(List<ShopCityListModel> models){
        List<ShopCityListCellViewModel> cellViewModels = new ArrayList<ShopCityListCellViewModel>();
        for (ShopCityListModel model : models){
            cellViewModels.add(new ShopCityListCellViewModel(mContext, model));
        }
        return cellViewModels;
    }
}
