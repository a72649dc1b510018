/*
 * A centered LinearLayout that inflates a single text view and shows a two-line label chosen by an
 * integer type from XML. The type is compared against integer resources at runtime; each match
 * maps to a main word and a second line, joined by a <br> and rendered through Html.fromHtml. Text
 * color and background also come from attributes. SquareTextBackgroudnImageButton extends this
 * class and replaces the label with a styled one.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.calvadex.GooUCSearch.R;

public class SquareTextButton extends LinearLayout {

    private TextView mText;
    private int mType;

    public SquareTextButton (Context context) {
        this (context, null);
    }

    public SquareTextButton (Context context, AttributeSet attrs) {
        this (context, attrs, 0);
    }

    public SquareTextButton (Context context, AttributeSet attrs, int defStyle) {
        super (context, attrs, defStyle);
        init (context, attrs);
    }

    private void init (Context context, AttributeSet attrs) {
        setGravity (Gravity.CENTER);
        // Padding values are raw pixels, 7 on top and bottom regardless of screen density.
        setPadding (0, 7, 0, 7);
        inflate (context, R.layout.square_text_button, this);

        mText = (TextView) findViewById (R.id.square_text);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes (attrs, R.styleable.SquareTextButton);

            //タイプ　未定義時はtop_search_brand
            int type = array.getInteger (R.styleable.SquareTextButton_type, context.getResources().getInteger (R.integer.top_search_brand));
            //テキストカラー　未定義時は黒
            int textColor = array.getColor (R.styleable.SquareTextButton_textColor, getResources().getColor (R.color.black));
            //背景リソース
            int backResorce = array.getResourceId (R.styleable.SquareTextButton_back_resorce, R.drawable.renewal_btn_background_white_shadow);

            array.recycle();

            // Uses the white shadow drawable when back_resorce is absent.
            setBackgroundResource(backResorce);

            mText.setTextColor(textColor);

            mType = type;

            // Runs only when attributes are given. Without them, mType stays 0 and the text keeps
            // its layout default.
            setTextType (mType);
        }
    }

    private void setTextType (int type) {

        String mainStr = "";
        String subStr = "";

        // Each comparison reads the resource again, so matching follows the resource values rather
        // than fixed constants. When nothing matches, both strings stay empty and the label is
        // blank.
        if (type == getTypeResorce (R.integer.top_search_japan)) {
            mainStr = JAPAN;
            subStr = MORE_UNIT;
        } else if (type == getTypeResorce (R.integer.top_search_world)) {
            mainStr = WORLD;
            subStr = MORE_UNIT;
        } else if (type == getTypeResorce (R.integer.top_search_brand)) {
            mainStr = BRAND;
            subStr = SEARCH_UNIT;
        } else if (type == getTypeResorce (R.integer.top_search_body)) {
            mainStr = BODY;
            subStr = SEARCH_UNIT;
        }

        // Example: the top_search_brand type gives BRAND plus SEARCH_UNIT, rendered as two lines
        // because of the <br>.
        mText.setText (Html.fromHtml (mainStr + subStr));
    }

    private int getTypeResorce (int resorce) {
        return getContext().getResources().getInteger (resorce);
    }

    public int getType () {
        return mType;
    }

    private static final String JAPAN = "国産車";
    private static final String WORLD = "輸入車";
    private static final String BRAND = "メーカー";
    private static final String BODY = "タイプ";
    private static final String MORE_UNIT = "<br>すべて";
    private static final String SEARCH_UNIT = "<br>から探す";
}
