/*
 * GridView measured with a huge AT_MOST height so that every row fits; the width spec passes
 * through unchanged.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * スクロールせず、全ての項目が収まる高さになる GridView
 */
public class NonScrollableGridView extends GridView {

    public NonScrollableGridView(Context context) {
        super(context);
    }

    public NonScrollableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高さの上限を最大にして全行を測る
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
