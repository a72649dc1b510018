// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2:exoplayer), whose served versions lack ExoPlayerFactory and ExtractorMediaSource.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** Hands network URIs to its base factory. */
public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final DataSource.Factory mBaseDataSourceFactory;

    /** The listener (a transfer listener in the real library) is not used. */
    public DefaultDataSourceFactory(Context context, Object listener, DataSource.Factory baseDataSourceFactory) {
        mBaseDataSourceFactory = baseDataSourceFactory;
    }

    @Override
    public DataSource createDataSource() {
        return mBaseDataSourceFactory.createDataSource();
    }
}
