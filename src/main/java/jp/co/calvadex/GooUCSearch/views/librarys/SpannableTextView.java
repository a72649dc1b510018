/*
 * Renders three text segments (start, middle and end) as one HTML-styled line. Each segment is
 * wrapped in a font-color template and stored in a map, and every change rebuilds the whole text
 * by joining the three stored fragments with spaces and passing the result through Html.fromHtml.
 * Start and end are small and bold; the middle is big and bold unless the small-middle flag picks
 * a plain template. A segment's color comes from an all-text override, an explicit code, a
 * resource id, or a remembered per-segment color, falling back to the black resource, and resource
 * lookups are cached per id.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.HashMap;

import jp.co.calvadex.GooUCSearch.R;

import org.jsoup.helper.StringUtil;

@SuppressLint("InlinedApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SpannableTextView extends TextView {

    /**
     * A color string "#AARRGGBB" has 9 characters; ARGB_MIN is the index just past '#' and the two
     * alpha digits.
     */
    private static final int ARGB_LENGTH = 9;
    private static final int ARGB_MIN = 3;
    private static final int DEFOULT_COLOR_RESORCE = R.color.black;

    private static final int NONE = -1;
    private boolean isMiddleTextSmall;

    private static final String START_AND_END_TEXT_BASE = "<font color='%s'><small><b>%s</b></small></font>";
    private static final String MIDDLE_TEXT_BASE = "<font color='%s'><big><b>%s</b></big></font>";
    private static final String MIDDLE_TEXT_BASE_SMALL = "<font color='%s'>%s</font>";

    private final String KEY_START_TEXT = "StartText";
    private final String KEY_MIDDLE_TEXT = "MiddleText";
    private final String KEY_END_TEXT = "EndText";

    private String mOldStartColor;
    private String mOldMiddleColor;
    private String mOldEndColor;

    private String mAllTextColorResorce;

    /**
     * Every segment starts empty so the join in setText works before all three are set. The map
     * already exists when init runs, because field initializers execute right after the superclass
     * constructor.
     */
    private HashMap<String, String> mTextMap = new HashMap<String, String>() {{
        put(KEY_START_TEXT, "");
        put(KEY_MIDDLE_TEXT, "");
        put(KEY_END_TEXT, "");
    }};

    public SpannableTextView (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init (context, attrs);
    }

    public SpannableTextView (Context context) {
        this (context, null);
    }

    public SpannableTextView (Context context, AttributeSet attrs) {
        this (context, attrs, 0);
    }

    private HashMap<Integer, String> mResorceCache;

    private void init (Context context, AttributeSet attrs) {
        // Created before the early return, so color lookups also work for views built without
        // attributes.
        mResorceCache = new HashMap<Integer, String>();

        // Without attributes, no text is set and the remembered colors stay null.
        if (attrs == null) return;
        TypedArray a = context.obtainStyledAttributes (attrs, R.styleable.SpannableTextView);
        mOldStartColor = a.getString (R.styleable.SpannableTextView_small_start_color);
        String sst = a.getString (R.styleable.SpannableTextView_small_start_text);
        mOldMiddleColor = a.getString (R.styleable.SpannableTextView_big_middle_color);
        String mdt = a.getString (R.styleable.SpannableTextView_big_middle_text);
        mOldEndColor = a.getString (R.styleable.SpannableTextView_small_end_color);
        String sed = a.getString (R.styleable.SpannableTextView_small_end_text);
        String allColor = a.getString (R.styleable.SpannableTextView_all_text_color);
        isMiddleTextSmall = a.getBoolean (R.styleable.SpannableTextView_middle_text_small, false);
        // -1 marks an absent size. getDimension returns pixels, hence COMPLEX_UNIT_PX.
        float textSize = a.getDimension (R.styleable.SpannableTextView_all_text_size, -1);
        boolean isCenter = a.getBoolean (R.styleable.SpannableTextView_all_text_center, false);

        a.recycle();

        if (textSize != -1) {
           setTextSize (TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        if (isCenter) {
            setGravity (Gravity.CENTER);
        }

        // Assigned before the setters below so the override already applies to the initial texts.
        mAllTextColorResorce = allColor;

        // NONE makes each segment use its XML color if one was read, else the default. A null XML
        // text leaves the segment empty.
        setStartText (sst, NONE);
        setMiddleText (mdt, NONE);
        setEndText (sed, NONE);
    }

    public void setStartText (String text) {
        setStartText (text, NONE);
    }

    public void setStartText (String text, int resorce) {
        setStartText (text, colorResorceCheck (resorce, KEY_START_TEXT));
    }

    /**
     * A color code passed directly bypasses the remembered per-segment color; it is neither read
     * nor updated.
     */
    public void setStartText (String text, String colorCode) {
        putText (KEY_START_TEXT, START_AND_END_TEXT_BASE , text, colorCode);
    }

    public void setMiddleText (String text) {
        setMiddleText (text, NONE);
    }

    public void setMiddleText (String text, int resorce) {
        setMiddleText (text, colorResorceCheck (resorce, KEY_MIDDLE_TEXT));
    }

    public void setMiddleText (String text, String colorCode) {
        putText (KEY_MIDDLE_TEXT, isMiddleTextSmall ? MIDDLE_TEXT_BASE_SMALL : MIDDLE_TEXT_BASE , text, colorCode);
    }

    public void setEndText (String text) {
        setEndText (text, NONE);
    }

    public void setEndText (String text, int resorce) {
        setEndText (text, colorResorceCheck (resorce, KEY_END_TEXT));
    }

    public void setEndText (String text, String colorCode) {
        putText (KEY_END_TEXT, START_AND_END_TEXT_BASE , text, colorCode);
    }

    public boolean isMiddleTextSmall () {
        return this.isMiddleTextSmall;
    }

    /**
     * Does not re-render: the template is chosen only when setMiddleText runs, so the middle text
     * already shown keeps its old style until it is set again.
     */
    public void setIsMiddleTextSmall (boolean small) {
        this.isMiddleTextSmall = small;
    }

    private void putText (String key, String base, String name, String color) {
        // A null text keeps the segment's previous content and skips re-rendering.
        if (name == null) return;
        //全体の色が指定されていればそちらを優先
        if (mAllTextColorResorce != null) color = mAllTextColorResorce;
        //#AARRGGBB→#RRGGBB　アルファ値を除去
        if (color.length () == ARGB_LENGTH) {
            // Example: "#80FF0000" has length 9, so substring from index 3 gives "FF0000" and the
            // result is "#FF0000". A 7-character "#RRGGBB" passes through unchanged.
            color = "#" + color.substring (ARGB_MIN, color.length ());
        }
        mTextMap.put (key, String.format (base, color, name));
        setText ();
    }

    private void setText () {
        // Always joins all three fragments, so an empty segment still leaves its separating space.
        setText (Html.fromHtml (mTextMap.get (KEY_START_TEXT) + " " + mTextMap.get (KEY_MIDDLE_TEXT) + " " + mTextMap.get (KEY_END_TEXT)));
    }

    private String colorResorceCheck (int resorce, String whichColor) {
        // -1 is NONE: reuse the color last remembered for this segment if it is not blank,
        // otherwise use the default color resource.
        if (resorce == -1) {
            if (whichColor.equals (KEY_START_TEXT)) {
                if (!StringUtil.isBlank (mOldStartColor)) return mOldStartColor;
            } else if (whichColor.equals (KEY_MIDDLE_TEXT)) {
                if (!StringUtil.isBlank (mOldMiddleColor)) return mOldMiddleColor;
            } else if (whichColor.equals (KEY_END_TEXT)) {
                if (!StringUtil.isBlank (mOldEndColor)) return mOldEndColor;
            }
            return getColorResorceStr (DEFOULT_COLOR_RESORCE);
        } else {
            // An explicit resource is resolved and remembered for this segment, so later calls
            // with NONE keep this color.
            String result = getColorResorceStr (resorce);
            if (whichColor.equals (KEY_START_TEXT)) {
                mOldStartColor = result;
            } else if (whichColor.equals (KEY_MIDDLE_TEXT)) {
                mOldMiddleColor = result;
            } else if (whichColor.equals (KEY_END_TEXT)) {
                mOldEndColor = result;
            }
            return result;
        }
    }

    private String getColorResorceStr (int resorce) {
        // Each resource id goes through getString only once per view; later requests are served
        // from the map.
        if (mResorceCache.containsKey (resorce)) {
            return mResorceCache.get (resorce);
        } else {
            String result = getResources().getString (resorce);
            mResorceCache.put (resorce, result);
            return result;
        }
    }
}
