/*
 * Converts between dp and px using the display density from the context's resources. With a null
 * context the value is returned unchanged.
 */
package com.teldarel.framework.utilitys;

import android.content.Context;
import android.util.DisplayMetrics;

public class SizeUtil {
    /**
     * Dp 2 Px
     *
     * @param dp
     * @return
     */
    public static float dpToPx(float dp, Context context) {
        if (context == null) return dp;
        // Scales by density, so at density 2.0, 16dp becomes 32px; pxToDp divides by the same
        // factor.
        return dp * displayMatrics(context).density;
    }

    /**
     * Px 2 Dp
     *
     * @param px
     * @return
     */
    public static float pxToDp(float px, Context context) {
        if (context == null) return px;
        return px / displayMatrics(context).density;
    }

    private static DisplayMetrics displayMatrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
