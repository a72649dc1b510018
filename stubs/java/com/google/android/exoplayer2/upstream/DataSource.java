// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2:exoplayer), whose served versions lack ExoPlayerFactory and ExtractorMediaSource.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

/** A source of media data; this stand-in only opens and closes it. */
public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }

    /** Opens the URI and returns its length in bytes, or -1 if unknown. */
    long open(Uri uri) throws IOException;

    void close();
}
