/*
 * A compound tab view. It inflates a layout holding a text label and a BadgeView into itself, then
 * forwards text, colors and badge count to those children. XML attributes set the initial label
 * and badge, and a blank or missing badge value leaves the badge hidden.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.calvadex.GooUCSearch.R;

public class BadgeTabView extends RelativeLayout {

    private Context mContext;
    private TextView mTextView;
    private BadgeView mBadgeView;

    public BadgeTabView(Context context) {
        this(context, null);
    }

    public BadgeTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Must finish before any setter runs, since the setters use the child views found here;
     * inflate attaches the layout to this view, so findViewById can reach them.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        View.inflate(mContext, R.layout.badge_tab_view, this);

        mTextView = (TextView) findViewById(R.id.btv_text);
        mBadgeView = (BadgeView) findViewById(R.id.btv_badge);

        if (attrs != null) {
            TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.BadgeTabView);
            // index 1: tab text, index 0: badge count
            setText(a.getString(1));
            // The badge attribute is read as a string and passed straight to BadgeView, so a
            // missing attribute hides the badge.
            setBadgeCount(a.getString(0));
            a.recycle();
        }
    }

    public void setText(String text) {
        mTextView.setText(text);
    }


    /**
     * res_bg is a background resource for the label; res_color is a color resource id resolved
     * through the context, not a color value.
     */
    public void setBackgroundAndTextColorResorce(int res_bg, int res_color) {
        mTextView.setBackgroundResource(res_bg);
        mTextView.setTextColor(ContextCompat.getColor(mContext, res_color));
    }

    public void setBadgeCount(int count) {
        mBadgeView.setBadgeText(count);
    }

    public void setBadgeCount(String text) {
        mBadgeView.setBadgeText(text);
    }

}
