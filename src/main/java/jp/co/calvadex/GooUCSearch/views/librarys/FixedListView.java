/*
 * A ListView whose dispatchDraw and layoutChildren catch every Throwable from the base
 * implementation and log it to Crittercism, wrapped under the class name.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListView;

import com.crittercism.app.Crittercism;

/**
 * 描画・レイアウト中の例外を捕捉して記録する
 */
public class FixedListView extends ListView{

    public FixedListView(Context context) {
        super(context);
    }

    public FixedListView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public FixedListView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // Nothing is rethrown, so the caller of dispatchDraw never sees the failure.
            super.dispatchDraw(canvas);
        }catch (Throwable e) {
            Crittercism.logHandledException(new Throwable("FixedListView", e));
        }
    }

    @Override
    protected void layoutChildren() {
        try {
            super.layoutChildren();
        }catch (Throwable e) {
            // Layout failures are handled the same way as drawing failures and are reported under
            // the same message.
            Crittercism.logHandledException(new Throwable("FixedListView", e));
        }
    }
}
