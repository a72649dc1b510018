/*
 * Turns a ShopPrefListSectionModel into view models by building, once in the constructor, one
 * ShopPrefListCellViewModel per item, each given the same Context and mArround flag. It exposes
 * those cells together with the section name.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.models.ShopPrefListModel;
import jp.co.calvadex.GooUCSearch.models.ShopPrefListSectionModel;

/**
 * ShopPrefListSectionViewModel
 */
public class ShopPrefListSectionViewModel {

    private Context mContext;
    private ShopPrefListSectionModel mSectionModel;
    private List<ShopPrefListCellViewModel> mCellViewModels;
    private boolean mArround;

    public ShopPrefListSectionViewModel(Context context, ShopPrefListSectionModel model, boolean areaFlg) {
        mContext = context;
        mSectionModel = model;
        mArround = areaFlg;
        // Must stay after the assignments above, because createCellViewModels reads mContext and
        // mArround from the fields.
        mCellViewModels = createCellViewModels(model.getItems());
    }

    public String getSectionName() {
        return mSectionModel.getSectionName();
    }

    /**
     * Hands out the internal list itself, so a caller's changes alter this section's cells.
     */
    public List<ShopPrefListCellViewModel> getCellViewModels() {
        return mCellViewModels;
    }

    private List<ShopPrefListCellViewModel> createCellViewModels(List<ShopPrefListModel> list){
        List<ShopPrefListCellViewModel> returnList = new ArrayList<>();
        // Keeps the item order of model.getItems(); an empty item list yields an empty, non-null
        // list.
        for (ShopPrefListModel prefModel:list) {
            returnList.add(new ShopPrefListCellViewModel(mContext, prefModel, mArround));
        }
        return returnList;
    }
}
