// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2:exoplayer), whose served versions lack ExoPlayerFactory and ExtractorMediaSource.
package com.google.android.exoplayer2;

/** Buffering settings; this player decodes nothing, so it keeps none. */
public class DefaultLoadControl {
    public DefaultLoadControl() {
    }
}
