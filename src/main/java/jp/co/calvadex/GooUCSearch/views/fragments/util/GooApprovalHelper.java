/*
 * Turns numeric inspection status codes into display text by looking up a fixed string resource
 * for each code. Each of the four methods is independent and keeps no state: exterior and interior
 * accept 1 to 5, frame accepts 1 to 4, and engine accepts 1 or 2. Any other code, or a null
 * Context, yields an empty string rather than null, so callers can put the result straight into a
 * view without checking.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.util;

import android.content.Context;

import jp.co.calvadex.GooUCSearch.R;

public class GooApprovalHelper {
    /**
     * Codes 1 to 5 select kantei_syatai_rate_1 to kantei_syatai_rate_5 in order. For example,
     * status 3 returns the text of kantei_syatai_rate_3, while 0 or 6 fall to the default and
     * return "".
     */
    public static String getExteriorDescription(Context context,
                                                int status) {
        if (context != null) {
            switch (status) {
                case 1:
                    return context.getString(R.string.kantei_syatai_rate_1);
                case 2:
                    return context.getString(R.string.kantei_syatai_rate_2);
                case 3:
                    return context.getString(R.string.kantei_syatai_rate_3);
                case 4:
                    return context.getString(R.string.kantei_syatai_rate_4);
                case 5:
                    return context.getString(R.string.kantei_syatai_rate_5);
                default:
                    return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Uses the same scheme as the exterior lookup, but over the kantei_naisou_rate1 to
     * kantei_naisou_rate5 strings, whose names have no underscore before the digit.
     */
    public static String getInteriorDescription(Context context, int status) {
        if (context != null) {
            switch (status) {
                case 1:
                    return context.getString(R.string.kantei_naisou_rate1);
                case 2:
                    return context.getString(R.string.kantei_naisou_rate2);
                case 3:
                    return context.getString(R.string.kantei_naisou_rate3);
                case 4:
                    return context.getString(R.string.kantei_naisou_rate4);
                case 5:
                    return context.getString(R.string.kantei_naisou_rate5);
                default:
                    return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Only four codes exist here, mapped by resource name: 1 to none, 2 to light, 3 to middle and
     * 4 to heavy. Status 5 returns "".
     */
    public static String getFrameDescription(Context context, int status) {
        if (context != null) {
            switch (status) {
                case 1:
                    return context.getString(R.string.kantei_repair_none);
                case 2:
                    return context.getString(R.string.kantei_repair_light);
                case 3:
                    return context.getString(R.string.kantei_repair_middle);
                case 4:
                    return context.getString(R.string.kantei_repair_heavy);
                default:
                    return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Two-way lookup: 1 maps to kantei_kikan_ok, 2 maps to kantei_kikan_ng, and every other value
     * maps to "".
     */
    public static String getEngineDescription(Context context, int status) {
        if (context != null) {
            switch (status) {
                case 1:
                    return context.getString(R.string.kantei_kikan_ok);
                case 2:
                    return context.getString(R.string.kantei_kikan_ng);
                default:
                    return "";
            }
        } else {
            return "";
        }
    }
}
