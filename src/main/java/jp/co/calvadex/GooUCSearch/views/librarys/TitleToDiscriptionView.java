/*
 * Shows a title and a description side by side as a selectable horizontal row, styled from XML
 * attributes. The attributes can set the title text, both text colours, a right margin for the
 * description and a default description. setDescriptionText falls back to that default whenever it
 * is given blank text.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.calvadex.GooUCSearch.R;

import org.jsoup.helper.StringUtil;

public class TitleToDiscriptionView extends LinearLayout {

    private TextView mTitleText;
    private TextView mDescriptionText;
    private String mDefaultDescriptionText = null;

    public TitleToDiscriptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    public TitleToDiscriptionView(Context context) {
        this(context, null);
    }

    public TitleToDiscriptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.abc_list_selector_holo_light);
        // Padding values are in pixels, not dp.
        setPadding(10, 40, 10, 40);

        View.inflate(context, R.layout.title_to_discription_view, this);
        mTitleText = (TextView)findViewById(R.id.title);
        mDescriptionText = (TextView)findViewById(R.id.discription);

        if(attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleToDiscriptionView);
            String title = ta.getString(3);
            // When a colour attribute is absent, the red and gray colour resources are used.
            int titleColor = ta.getColor(4, getResources().getColor(R.color.red));
            int discriptionColor = ta.getColor(1, getResources().getColor(R.color.gray));
            float discriptionPaddingRight = ta.getDimension(2, 0);
            mDefaultDescriptionText = ta.getString(0);
            ta.recycle();

            mTitleText.setTextColor(titleColor);
            ViewGroup.MarginLayoutParams params = (MarginLayoutParams) mDescriptionText.getLayoutParams();
            // The dimension attribute becomes the description's right margin, with the other
            // margins kept; the default is 0.
            params.setMargins(params.leftMargin, params.topMargin, (int)discriptionPaddingRight, params.bottomMargin);
            mDescriptionText.setLayoutParams(params);
            mDescriptionText.setTextColor(discriptionColor);

            if(title != null) {
                setTitleText(title);
            }

            // The default description is shown at the start and stays as the fallback for later
            // blank text.
            if(mDefaultDescriptionText != null) {
                setDescriptionText(mDefaultDescriptionText);
            }
        }
    }

    public void setTitleText(String text) {
        mTitleText.setText(text);
    }

    public void setDescriptionText(String text) {
        // isBlank is true for null, empty or whitespace-only text, which then shows the default;
        // if there is no default, the TextView is given null and shows nothing.
        if(StringUtil.isBlank(text)) {
            mDescriptionText.setText(mDefaultDescriptionText);
        } else {
            mDescriptionText.setText(text);
        }
    }

}
