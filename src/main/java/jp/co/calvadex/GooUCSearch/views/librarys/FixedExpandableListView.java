/*
 * An ExpandableListView whose drawing and child-layout passes are each wrapped so that any
 * Throwable, including Errors, is reported to Crittercism as a handled exception instead of
 * propagating. Each report wraps the cause in a Throwable whose message is the class name, so this
 * view can be told apart in the reports.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.crittercism.app.Crittercism;

/**
 * 描画・レイアウト中の例外を捕捉して記録する
 */
public class FixedExpandableListView extends ExpandableListView{

    public FixedExpandableListView(Context context) {
        super(context);
    }

    public FixedExpandableListView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public FixedExpandableListView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        }catch (Throwable e) {
            Crittercism.logHandledException(new Throwable("FixedExpandableListView", e));
        }
    }

    @Override
    protected void layoutChildren() {
        try {
            super.layoutChildren();
        }catch (Throwable e) {
            Crittercism.logHandledException(new Throwable("FixedExpandableListView", e));
        }
    }
}
