// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2:exoplayer), whose served versions lack ExoPlayerFactory and ExtractorMediaSource.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A player that decodes nothing. Preparing (or moving to another window) opens the window's source
 * on a background thread: the player is BUFFERING meanwhile, then READY if it opened, or IDLE with
 * a source error if not. While READY and told to play, the position runs with the clock; a media
 * length is never learnt, so the player never reaches ENDED. Listeners and messages are called on
 * the thread that made the player.
 */
public class SimpleExoPlayer implements Player {
    private final Handler mHandler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final List<EventListener> mListeners = new CopyOnWriteArrayList<>();
    private final List<ExtractorMediaSource> mWindows = new ArrayList<>();
    private final List<PlayerMessage> mMessages = new ArrayList<>();
    private final Runnable mTick = this::deliverMessages;
    private int mState = STATE_IDLE;
    private boolean mPlayWhenReady;
    private int mWindowIndex;
    private long mPositionMs;
    private long mPositionTime;
    private long mCheckedFromMs;
    private float mVolume = 1f;
    private int mLoadId;
    private boolean mReleased;

    SimpleExoPlayer() {
    }

    @Override
    public void addListener(EventListener listener) {
        mListeners.add(listener);
    }

    /**
     * Sends no onTimelineChanged, onTracksChanged or onLoadingChanged, which the library reports
     * while preparing a source.
     */
    public void prepare(MediaSource mediaSource) {
        mWindows.clear();
        if (mediaSource instanceof ConcatenatingMediaSource) {
            ConcatenatingMediaSource sources = (ConcatenatingMediaSource) mediaSource;
            for (int i = 0; i < sources.getSize(); i++) {
                mWindows.add((ExtractorMediaSource) sources.getMediaSource(i));
            }
        } else {
            mWindows.add((ExtractorMediaSource) mediaSource);
        }
        mMessages.clear();
        mWindowIndex = 0;
        setPosition(0);
        mCheckedFromMs = 0;
        load();
    }

    private void load() {
        final int loadId = ++mLoadId;
        setState(STATE_BUFFERING);
        if (mWindowIndex >= mWindows.size()) {
            return;
        }
        final ExtractorMediaSource source = mWindows.get(mWindowIndex);
        new Thread(() -> {
            IOException error = null;
            try {
                source.load();
            } catch (IOException e) {
                error = e;
            }
            final IOException result = error;
            mHandler.post(() -> onLoaded(loadId, result));
        }).start();
    }

    private void onLoaded(int loadId, IOException error) {
        if (loadId != mLoadId || mReleased) {
            return;
        }
        if (error == null) {
            setState(STATE_READY);
            return;
        }
        ExoPlaybackException exception = ExoPlaybackException.createForSource(error);
        for (EventListener listener : mListeners) {
            listener.onPlayerError(exception);
        }
        setState(STATE_IDLE);
    }

    private void setState(int state) {
        setPosition(getContentPosition());
        mState = state;
        for (EventListener listener : mListeners) {
            listener.onPlayerStateChanged(mPlayWhenReady, state);
        }
        schedule();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (playWhenReady == mPlayWhenReady) {
            return;
        }
        setPosition(getContentPosition());
        mPlayWhenReady = playWhenReady;
        for (EventListener listener : mListeners) {
            listener.onPlayerStateChanged(playWhenReady, mState);
        }
        schedule();
    }

    @Override
    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return mState;
    }

    @Override
    public void seekTo(long positionMs) {
        seekTo(mWindowIndex, positionMs);
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        // Fires neither onPositionDiscontinuity nor onSeekProcessed, which the library reports for
        // a seek. A window index past the last source throws nothing here, where the library
        // throws IllegalSeekPositionException. If such a seek reaches load(), the player is left
        // BUFFERING with nothing loading.
        boolean otherWindow = windowIndex != mWindowIndex;
        mWindowIndex = windowIndex;
        setPosition(Math.max(0, positionMs));
        mCheckedFromMs = mPositionMs;
        if (otherWindow && mState != STATE_IDLE) {
            load();
        } else {
            schedule();
        }
    }

    @Override
    public int getCurrentWindowIndex() {
        return mWindowIndex;
    }

    @Override
    public long getContentPosition() {
        return isRunning() ? mPositionMs + SystemClock.elapsedRealtime() - mPositionTime : mPositionMs;
    }

    public void setVolume(float volume) {
        // Only stores the value, where the library applies it to its audio renderers; this player
        // puts out no sound.
        mVolume = volume;
    }

    public float getVolume() {
        return mVolume;
    }

    public PlayerMessage createMessage(PlayerMessage.Target target) {
        return new PlayerMessage(this, target);
    }

    void send(PlayerMessage message) {
        message.windowIndex = mWindowIndex;
        mMessages.add(message);
        schedule();
    }

    @Override
    public void release() {
        setPosition(getContentPosition());
        mReleased = true;
        mLoadId++;
        mState = STATE_IDLE;
        mMessages.clear();
        mHandler.removeCallbacks(mTick);
    }

    private boolean isRunning() {
        return mState == STATE_READY && mPlayWhenReady && !mReleased;
    }

    private void setPosition(long positionMs) {
        mPositionMs = positionMs;
        mPositionTime = SystemClock.elapsedRealtime();
    }

    /** Waits for the next message position that playback will reach. */
    private void schedule() {
        mHandler.removeCallbacks(mTick);
        if (!isRunning()) {
            return;
        }
        long next = Long.MAX_VALUE;
        for (PlayerMessage message : mMessages) {
            if (message.windowIndex == mWindowIndex && message.positionMs >= mCheckedFromMs) {
                next = Math.min(next, message.positionMs);
            }
        }
        if (next != Long.MAX_VALUE) {
            mHandler.postDelayed(mTick, Math.max(0, next - getContentPosition()));
        }
    }

    private void deliverMessages() {
        long position = getContentPosition();
        List<PlayerMessage> due = new ArrayList<>();
        for (Iterator<PlayerMessage> it = mMessages.iterator(); it.hasNext(); ) {
            PlayerMessage message = it.next();
            if (message.windowIndex == mWindowIndex && message.positionMs >= mCheckedFromMs
                    && message.positionMs <= position) {
                it.remove();
                due.add(message);
            }
        }
        mCheckedFromMs = position + 1;
        for (PlayerMessage message : due) {
            message.deliver();
        }
        schedule();
    }
}
