// Stand-in for ExoPlayer 2 UI (com.google.android.exoplayer2:exoplayer-ui), whose served versions lack ExoPlayerFactory and ExtractorMediaSource.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

/** The playback controller: a frame whose content comes from the layout that holds it. */
public class PlayerControlView extends FrameLayout {
    private Player mPlayer;

    public PlayerControlView(Context context) {
        this(context, null);
    }

    public PlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(Player player) {
        mPlayer = player;
    }

    public Player getPlayer() {
        return mPlayer;
    }
}
