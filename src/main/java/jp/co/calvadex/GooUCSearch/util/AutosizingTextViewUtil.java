package jp.co.calvadex.GooUCSearch.util;

import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.widget.TextViewCompat;
import android.widget.TextView;

/**
 * Static helper; it cannot be instantiated.
 */
public class AutosizingTextViewUtil {

    private AutosizingTextViewUtil() {

    }

    /**
     * A null view is ignored. Sizes are in the given TypedValue unit. API 26 and later use the
     * platform method; older versions use TextViewCompat.
     */
    public static void setAutosizingTextView(@Nullable final TextView textView, final int autoSizeMinTextSize, final int autoSizeMaxTextSize, final int autoSizeStepGranularity, final int unit) {
        if (textView == null) return;
        if (Build.VERSION.SDK_INT >= 26) {
            textView.setAutoSizeTextTypeUniformWithConfiguration(autoSizeMinTextSize,
                    autoSizeMaxTextSize, autoSizeStepGranularity, unit);
        } else {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, autoSizeMinTextSize,
                    autoSizeMaxTextSize, autoSizeStepGranularity, unit);
        }
    }
}
