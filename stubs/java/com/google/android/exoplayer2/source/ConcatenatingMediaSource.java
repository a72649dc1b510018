// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2:exoplayer), whose served versions lack ExoPlayerFactory and ExtractorMediaSource.
package com.google.android.exoplayer2.source;

import java.util.Arrays;
import java.util.List;

/** Plays its sources one after another; source i is window i. */
public final class ConcatenatingMediaSource implements MediaSource {
    private final List<MediaSource> mMediaSources;

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        mMediaSources = Arrays.asList(mediaSources);
    }

    public int getSize() {
        return mMediaSources.size();
    }

    public MediaSource getMediaSource(int index) {
        return mMediaSources.get(index);
    }
}
