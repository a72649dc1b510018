/*
 * Binds one StockIconData entry to one row. initView treats the whole row view as the TextView,
 * and updateView looks up the entry by position in the list given to setStockIconDatas, so that
 * setter has to be called before any update.
 */
package jp.co.calvadex.GooUCSearch.old.viewcontroller.stocklist;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.StockIconData;
import jp.co.calvadex.GooUCSearch.old.view.LVHolder;

/**
 * 在庫一覧Adapter用のViewHolder
 */
public class StockListIconViewHolder extends LVHolder
{
    //-------------------メンバ変数--------------------------//

    //アイコンそれぞれのレイアウトの高さを設定
    private final int LAYOUT_HEIGHT_DP = 16;
    private TextView mTextView;
    private ArrayList<StockIconData> mStockIconDatas;

    //-------------------メンバメソッド--------------------------//

    @Override
    protected void initView(View convertView)
    {
        mTextView = (TextView) convertView;
    }

    @Override
    protected void updateView(View view, int position) {
        super.updateView(view, position);

        // The position must fall inside the list, and the list must already be set.
        StockIconData stockIconData = mStockIconDatas.get(position);

        mTextView.setText(stockIconData.getText());
        mTextView.setBackgroundResource(stockIconData.getBackgroundColor());
        // The text colour is stored as a resource id and resolved to a colour value here.
        mTextView.setTextColor(view.getResources().getColor(stockIconData.getTextColor()));
        // Reapplies the view's current width, which is 0 before the view's first layout.
        mTextView.setWidth(mTextView.getWidth());
        // Converts 16dp to pixels rounded to nearest, e.g. density 2.0 gives 32.5, stored as 32;
        // density 1.5 gives 24.5, stored as 24.
        mTextView.setHeight((int) (view.getResources().getDisplayMetrics().density * LAYOUT_HEIGHT_DP + 0.5));
        mTextView.setTextSize(stockIconData.getTextSize());
    }

    @Override
    protected int getViewId() {
        // This layout's root must be a TextView, because initView casts the row to one.
        return R.layout.fragment_stock_icon_row;
    }

    //-------------------セッター、ゲッター--------------------------//

    public void setStockIconDatas(ArrayList<StockIconData> stockIconDatas) {
        mStockIconDatas = stockIconDatas;
    }
}
