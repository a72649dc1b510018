// Stand-in for ExoPlayer 2 UI (com.google.android.exoplayer2:exoplayer-ui), whose served versions lack ExoPlayerFactory and ExtractorMediaSource.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

/**
 * Shows a player: a black content frame (no picture is decoded) under the controller, which is a
 * {@link PlayerControlView} child given by the layout.
 */
public class PlayerView extends FrameLayout {
    private final AspectRatioFrameLayout mContentFrame;
    private Player mPlayer;
    private boolean mUseController = true;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this black frame is added, while the real PlayerView inflates a layout here with a
        // video surface, a shutter and its own controller.
        mContentFrame = new AspectRatioFrameLayout(context);
        mContentFrame.setBackgroundColor(Color.BLACK);
        addView(mContentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private PlayerControlView getController() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof PlayerControlView) {
                return (PlayerControlView) getChildAt(i);
            }
        }
        return null;
    }

    public void setPlayer(Player player) {
        mPlayer = player;
        PlayerControlView controller = getController();
        if (controller != null) {
            controller.setPlayer(mUseController ? player : null);
        }
    }

    public Player getPlayer() {
        return mPlayer;
    }

    public void setUseController(boolean useController) {
        mUseController = useController;
        PlayerControlView controller = getController();
        if (controller != null) {
            controller.setPlayer(useController ? mPlayer : null);
            controller.setVisibility(useController ? View.VISIBLE : View.GONE);
        }
    }

    public boolean getUseController() {
        return mUseController;
    }

    public void setResizeMode(int resizeMode) {
        mContentFrame.setResizeMode(resizeMode);
    }

    public int getResizeMode() {
        return mContentFrame.getResizeMode();
    }
}
