/*
 * Pairs a layout resource with a callback that binds the inflated view.
 */
package com.teldarel.framework.view.controller;

import android.support.annotation.LayoutRes;
import android.view.View;

public interface FWViewHolder {

    @LayoutRes
    int layoutId();

    void initialized(View view);
}
