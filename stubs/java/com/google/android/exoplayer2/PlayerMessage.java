// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2:exoplayer), whose served versions lack ExoPlayerFactory and ExtractorMediaSource.
package com.google.android.exoplayer2;

import android.os.Handler;

/** A message delivered to its target once playback of the current window reaches its position. */
public final class PlayerMessage {

    public interface Target {
        void handleMessage(int messageType, Object payload) throws ExoPlaybackException;
    }

    private final SimpleExoPlayer mPlayer;
    final Target target;
    long positionMs = C.TIME_UNSET;
    int windowIndex;
    Handler handler;

    PlayerMessage(SimpleExoPlayer player, Target target) {
        mPlayer = player;
        this.target = target;
    }

    public PlayerMessage setPosition(long positionMs) {
        this.positionMs = positionMs;
        return this;
    }

    public PlayerMessage setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    public PlayerMessage send() {
        mPlayer.send(this);
        return this;
    }

    void deliver() {
        Runnable delivery = () -> {
            try {
                target.handleMessage(0, null);
            } catch (ExoPlaybackException e) {
                throw new IllegalStateException(e);
            }
        };
        if (handler != null) {
            handler.post(delivery);
        } else {
            delivery.run();
        }
    }
}
