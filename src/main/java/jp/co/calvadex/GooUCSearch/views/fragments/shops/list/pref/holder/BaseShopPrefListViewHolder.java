/*
 * Common base for the prefecture list's row holders: each subclass finds its views in its
 * constructor and binds a ShopPrefListViewModel through updateView.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.model.ShopPrefListViewModel;

public abstract class BaseShopPrefListViewHolder extends RecyclerView.ViewHolder {
    public BaseShopPrefListViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void updateView(ShopPrefListViewModel model);
}
