/*
 * A GridViewWithHeaderAndFooter that catches any Throwable thrown while drawing or laying out its
 * children and reports it to Crittercism as handled, so the pass is cut short instead of crashing.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.crittercism.app.Crittercism;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

/**
 * 描画・レイアウト中の例外を捕捉して記録する
 */
public class FixedGridView extends GridViewWithHeaderAndFooter{

    public FixedGridView(Context context) {
        super(context);
    }

    public FixedGridView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public FixedGridView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        }catch (Throwable e) {
            // The cause is wrapped under the class name as its message, which tells these reports
            // apart from those of the list view variants.
            Crittercism.logHandledException(new Throwable("FixedGridView", e));
        }
    }

    @Override
    protected void layoutChildren() {
        try {
            super.layoutChildren();
        }catch (Throwable e) {
            Crittercism.logHandledException(new Throwable("FixedGridView", e));
        }
    }
}
