/*
 * Supplies the icon views for one stock row, from a list of StockIconData that the adapter copies
 * into its own list. setStockData replaces the contents, and in LARGE display mode it drops the
 * purchase-pack icon. getView then renders each position through a StockListIconViewHolder that
 * receives the whole list.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.models.StockIconData;
import jp.co.calvadex.GooUCSearch.old.view.LVHolder;
import jp.co.calvadex.GooUCSearch.old.viewcontroller.stocklist.StockListIconViewHolder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockDispType;

public class StockListIconAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<StockIconData> mStockIconDatas;
    private StockDispType mDispType;

    public StockListIconAdapter(Context context, StockDispType type) {
        mContext = context;
        mStockIconDatas = new ArrayList<StockIconData>();
        mDispType = type;
    }

    public void setStockData(List<StockIconData> stockIconDatas) {
        mStockIconDatas.clear();
        mStockIconDatas.addAll(stockIconDatas);

        // Only the first icon whose text is 購入パック is removed.
        if (mDispType == StockDispType.LARGE) {
            for (StockIconData data : mStockIconDatas) {
                if ("購入パック".equals(data.getText())) {
                    mStockIconDatas.remove(data);
                    // The break is required: removing an element while the for-each loop keeps
                    // iterating would throw ConcurrentModificationException.
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        if (mStockIconDatas == null) {
            return 0;
        } else {
            return mStockIconDatas.size();
        }
    }

    /**
     * getItem always returns null and getItemId always returns 0, so callers must not rely on
     * either method to identify an icon.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final StockListIconViewHolder vh = LVHolder
                .create(mContext, view, StockListIconViewHolder.class);

        // The holder gets the full list and the position, and builds that position's icon itself.
        vh.setStockIconDatas(mStockIconDatas);

        return vh.build(view, i);
    }
}
