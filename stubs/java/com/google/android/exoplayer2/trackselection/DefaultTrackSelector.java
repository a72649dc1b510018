// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2:exoplayer), whose served versions lack ExoPlayerFactory and ExtractorMediaSource.
package com.google.android.exoplayer2.trackselection;

/** Chooses among decoded tracks; this player decodes nothing. */
public class DefaultTrackSelector {
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
