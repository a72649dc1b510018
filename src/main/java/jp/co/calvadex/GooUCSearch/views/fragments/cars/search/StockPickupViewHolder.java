package jp.co.calvadex.GooUCSearch.views.fragments.cars.search;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockDispType;

/**
 * ピックアップ車リスト
 */
public class StockPickupViewHolder extends StockViewHolder {
    protected TextView mShopName;
    protected TextView mPickupComment;


    public StockPickupViewHolder(Context context, StockDataSource dataSource) {
        super(context, dataSource);
    }

    @Override
    public int layoutId() {
        // The layout follows the data source's display type, checked in the order grid, large,
        // list. Any other type, or no data source, falls back to the list layout.
        if (mDataSource == null) {
            return R.layout.fragment_stock_list_row_pickup;
        }
        StockDispType dispType = mDataSource.getDispType();
        if (dispType.isGrid()) {
            return R.layout.fragment_stock_grid_row_pickup;
        } else if (dispType.isLarge()) {
            return  R.layout.fragment_stock_large_row_pickup;
        } else if (dispType.isList()) {
            return  R.layout.fragment_stock_list_row_pickup;
        }

        //とりあえずリストを返す
        return R.layout.fragment_stock_list_row_pickup;
    }

    @Override
    public void initialized(View view) {
        super.initialized(view);

        // Looked up after super.initialized. Every pickup layout needs these ids on TextViews, or
        // the casts fail.
        mShopName = (TextView)view.findViewById(R.id.stock_shop_name);
        mPickupComment = (TextView)view.findViewById(R.id.stock_comment);
    }
}
