// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2:exoplayer), whose served versions lack ExoPlayerFactory and ExtractorMediaSource.
package com.google.android.exoplayer2.source;

/** Only named in listener signatures; this player reports none. */
public final class TrackGroupArray {
}
