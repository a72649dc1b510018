// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), not served to this build.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** The chosen index of each column (0 for a column not shown), and the view passed to show, if any. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
