// Stand-in for ExoPlayer 2 UI (com.google.android.exoplayer2:exoplayer-ui), whose served versions lack ExoPlayerFactory and ExtractorMediaSource.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The frame that would hold the video picture; it keeps its resize mode (no picture is decoded). */
public class AspectRatioFrameLayout extends FrameLayout {
    public static final int RESIZE_MODE_FIT = 0;
    public static final int RESIZE_MODE_FIXED_WIDTH = 1;
    public static final int RESIZE_MODE_FIXED_HEIGHT = 2;

    private int mResizeMode = RESIZE_MODE_FIT;

    public AspectRatioFrameLayout(Context context) {
        this(context, null);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResizeMode(int resizeMode) {
        mResizeMode = resizeMode;
    }

    public int getResizeMode() {
        return mResizeMode;
    }
}
