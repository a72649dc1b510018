// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2:exoplayer), whose served versions lack ExoPlayerFactory and ExtractorMediaSource.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

/** One media file at a URI. */
public final class ExtractorMediaSource implements MediaSource {
    private final Uri mUri;
    private final DataSource.Factory mDataSourceFactory;

    private ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        mUri = uri;
        mDataSourceFactory = dataSourceFactory;
    }

    public Uri getUri() {
        return mUri;
    }

    /** Opens the URI through the data source and closes it again; throws what opening throws. */
    public void load() throws IOException {
        DataSource dataSource = mDataSourceFactory.createDataSource();
        try {
            dataSource.open(mUri);
        } finally {
            dataSource.close();
        }
    }

    public static final class Factory {
        private final DataSource.Factory mDataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            mDataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, mDataSourceFactory);
        }
    }
}
