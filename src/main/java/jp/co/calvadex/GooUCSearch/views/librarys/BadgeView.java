/*
 * A text view used as a count badge. It shows itself only when given non-blank text and otherwise
 * hides with GONE, so it takes no layout space.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import jp.co.calvadex.GooUCSearch.R;

import org.jsoup.helper.StringUtil;

public class BadgeView extends AppCompatTextView {

    private static final int MIN_COUNT = 0;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BadgeView);
            // index 0: badge text
            setBadgeText(a.getString(0));
            a.recycle();
        }
    }

    /**
     * Counts of 0 or below become null and hide the badge; for example, 0 hides it and 12 shows
     * "12".
     */
    public void setBadgeText(int value) {
        String text = value <= MIN_COUNT ? null : String.valueOf(value);
        setBadgeText(text);
    }

    /**
     * A hidden badge keeps its previous text, because only visibility changes; null, empty and
     * whitespace-only text all count as blank.
     */
    public void setBadgeText(String text) {
        if (!StringUtil.isBlank(text)) {
            setText(text);
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }
}
