/*
 * Makes every match of each given regex in a text clickable and reports clicks through a callback.
 */
package jp.co.calvadex.GooUCSearch.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannableStringHelper {

    public interface OnAnchorTextClickListener {
        void onClick(View view, String anchorText);
    }

    /**
     * Holds the pattern it was created for; with a null listener a click does nothing.
     */
    private static class AnchorClickableSpan extends ClickableSpan {
        private String anchorText;
        private OnAnchorTextClickListener listener;

        public AnchorClickableSpan(String anchorText, OnAnchorTextClickListener listener) {
            this.anchorText = anchorText;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onClick(widget, anchorText);
            }
        }
    }

    public static SpannableString generateSpannableString(String text, ArrayList<String> regexList, OnAnchorTextClickListener listener) {
        SpannableString spannableString = new SpannableString(text);

        // Each pattern is compiled and matched separately, so matches of different patterns can
        // overlap, and all of them get spans.
        for (String regex : regexList) {
            Matcher m = Pattern.compile(regex).matcher(text);

            while (m.find()) {
                // The listener receives the regex string, not the matched text; for a literal
                // pattern such as "help" the two are the same. SPAN_INCLUSIVE_INCLUSIVE lets the
                // span grow over text inserted at either edge.
                spannableString.setSpan(
                        new AnchorClickableSpan(regex, listener),
                        m.start(), m.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE
                );
            }
        }

        return spannableString;
    }
}
