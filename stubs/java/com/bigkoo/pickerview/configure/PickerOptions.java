// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), not served to this build.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

/** The settings a builder gathers for a picker. */
public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public String textContentConfirm;
    public String textContentCancel;
    public String textContentTitle;
    public int textColorConfirm = Color.BLUE;
    public int textColorCancel = Color.BLUE;
    public int textSizeSubmitCancel = 17;
    public int textSizeContent = 18;
    public int xOffsetOne;
    public int xOffsetTwo;
    public int xOffsetThree;
    public boolean isDialog;
}
