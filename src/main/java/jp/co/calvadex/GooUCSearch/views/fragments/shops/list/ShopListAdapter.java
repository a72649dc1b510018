/*
 * Feeds a ListView from a ShopListResultViewModel, whose list view models supply the row count and
 * the items. getView obtains a holder from LVHolder.create for the recycled view, gives it the
 * item, that position's shop photo and the click listener, and returns the view produced by its
 * build.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import jp.co.calvadex.GooUCSearch.old.view.LVHolder;

public class ShopListAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * 展示するデータ
     */
    private ShopListResultViewModel mViewModel;
    private ShopListClickListener mListener;

    public ShopListAdapter(Context context, ShopListResultViewModel viewModels, ShopListClickListener listener){
        mContext = context;
        mViewModel = viewModels;
        mListener = listener;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ShopListViewHolder shopListViewHolder = LVHolder.create(mContext, view, ShopListViewHolder.class);
        shopListViewHolder.setData(getItem(position));
        shopListViewHolder.setPhoto(mViewModel.getShopImage(position));
        shopListViewHolder.setListener(mListener);
        return shopListViewHolder.build(view, position);
    }

    @Override
    public int getCount() {
        return mViewModel.getListViewModels().size();
    }

    @Override
    public ShopListViewModel getItem(int position) {
        return mViewModel.getListViewModels().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not distinguish rows.
        return 0;
    }
}
