/*
 * Shows each StockIconData as a small fixed-height label, taking its text, size, background and
 * text colour from the item. Text colours resolved from resource ids are cached for all later
 * rows.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.search;

import android.support.v4.content.ContextCompat;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.StockIconData;

public class StockIconDataSource extends BaseAdapter {

    /**
     * The adapter's own list; setStockIconDatas replaces its contents instead of keeping the
     * caller's list.
     */
    private List<StockIconData> mStockIconDatas = new ArrayList<>();
    private SparseIntArray mColorCache = new SparseIntArray();

    public void setStockIconDatas(List<StockIconData> stockIconData) {
        mStockIconDatas.clear();
        mStockIconDatas.addAll(stockIconData);
    }

    @Override
    public int getCount() {
        return mStockIconDatas.size();
    }

    @Override
    public StockIconData getItem(int position) {
        return mStockIconDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_stock_icon_row, parent, false);
            //16dpをpxに変換(px = dp * density)
            float density = textView.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the cast rounds to the nearest pixel: at density 1.3, 16 dp is
            // 20.8, plus 0.5 gives 21.3, which casts to 21 instead of 20.
            int height = (int) (16 * density + 0.5f);
            textView.setHeight(height);
        } else textView = (TextView) convertView;

        StockIconData data = getItem(position);
        // SparseIntArray returns 0 for a missing key, so 0 marks an uncached colour; a colour that
        // resolves to 0 is looked up again on each call.
        int textColor = mColorCache.get(data.getTextColor());
        if (textColor == 0) {
            textColor = ContextCompat.getColor(parent.getContext(), data.getTextColor());
            mColorCache.put(data.getTextColor(), textColor);
        }
        textView.setText(data.getText());
        textView.setBackgroundResource(data.getBackgroundColor());
        textView.setTextColor(textColor);
        textView.setTextSize(data.getTextSize());
        return textView;
    }

}
