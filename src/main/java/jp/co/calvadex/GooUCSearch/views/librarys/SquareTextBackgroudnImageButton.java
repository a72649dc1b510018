/*
 * Shows the same type-based two-line label as SquareTextButton, but with the main word in bold and
 * the second line small. The superclass constructor runs first: it inflates the text layout and
 * sets padding, and when attributes are given it also sets the background and the plain label.
 * This class's init then reuses that text view, reads the same attributes again and overwrites the
 * label with its own styled HTML. Its own mType, returned by the overriding getType, holds the
 * type read here.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import jp.co.calvadex.GooUCSearch.R;

public class SquareTextBackgroudnImageButton extends SquareTextButton {

    /**
     * A separate field from the superclass's private one, but it is found by the same id and so
     * refers to the same inflated TextView.
     */
    private TextView mText;
    private Context mContext;
    private int mType;

    public SquareTextBackgroudnImageButton (Context context) {
        this (context, null);
    }

    public SquareTextBackgroudnImageButton (Context context, AttributeSet attrs) {
        this (context, attrs, 0);
    }

    public SquareTextBackgroudnImageButton (Context context, AttributeSet attrs, int defStyle) {
        super (context, attrs, defStyle);
        init (context, attrs);
    }

    private void init (Context context, AttributeSet attrs) {
        mContext = context;

        setGravity (Gravity.CENTER);

        // Only fills in a background when none is set, which is the case when the view is built
        // without attributes, since the superclass sets one only from attributes.
        if (getBackground () == null) {
        	setBackgroundResource (R.drawable.renewal_btn_background_white_shadow);
        }

        // Raw pixel padding, 7 on top and bottom, repeating what the superclass already set.
        setPadding (0, 7, 0, 7);
        // The superclass has already inflated this layout, so the check prevents a second copy of
        // the views.
        if (findViewById (R.id.square_text) == null) {
            inflate (mContext, R.layout.square_text_button, this);
        }

        mText = (TextView) findViewById (R.id.square_text);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes (attrs , R.styleable.SquareTextButton);

            //タイプ　未定義時はtop_search_brand
            int type = array.getInteger (R.styleable.SquareTextButton_type, mContext.getResources().getInteger (R.integer.top_search_brand));
            //テキストカラー　未定義時は黒
            int textColor = array.getColor (R.styleable.SquareTextButton_textColor, getResources().getColor (R.color.black));

            array.recycle();

            mText.setTextColor(textColor);

            mType = type;

            // Runs after the superclass has set its plain label and replaces it.
            setTextType (mType);
        }
    }

    private void setTextType (int type) {

        String mainStr = "";
        String subStr = "";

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

        // Example: a type matching top_search_japan yields JAPAN plus MORE_UNIT, a bold word over
        // a smaller second line. A type matching none of the four resources leaves the text empty.
        mText.setText (Html.fromHtml (mainStr + subStr));
    }

    private int getTypeResorce (int resorce) {
        return mContext.getResources().getInteger (resorce);
    }

    @Override
    public int getType () {
        return mType;
    }

    private static final String JAPAN = "<b>国産車</b>";
    private static final String WORLD = "<b>輸入車</b>";
    private static final String BRAND = "<b>メーカー</b>";
    private static final String BODY = "<b>タイプ</b>";
    private static final String MORE_UNIT = "<small><br>すべて</small>";
    private static final String SEARCH_UNIT = "<small><br>から探す</small>";
}
