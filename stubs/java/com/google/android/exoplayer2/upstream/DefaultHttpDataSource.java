// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2:exoplayer), whose served versions lack ExoPlayerFactory and ExtractorMediaSource.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/** Opens an HTTP(S) URL (a GET, the body left unread) and fails on a non-2xx answer. */
public class DefaultHttpDataSource implements HttpDataSource {
    public static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 8000;
    public static final int DEFAULT_READ_TIMEOUT_MILLIS = 8000;

    private final String mUserAgent;
    private final int mConnectTimeoutMillis;
    private final int mReadTimeoutMillis;
    private final boolean mAllowCrossProtocolRedirects;
    private HttpURLConnection mConnection;

    public DefaultHttpDataSource(String userAgent, int connectTimeoutMillis, int readTimeoutMillis,
                                 boolean allowCrossProtocolRedirects) {
        mUserAgent = userAgent;
        mConnectTimeoutMillis = connectTimeoutMillis;
        mReadTimeoutMillis = readTimeoutMillis;
        mAllowCrossProtocolRedirects = allowCrossProtocolRedirects;
    }

    @Override
    public long open(Uri uri) throws IOException {
        try {
            URLConnection connection = new URL(uri.toString()).openConnection();
            if (!(connection instanceof HttpURLConnection)) {
                throw new HttpDataSourceException("Unsupported URI: " + uri);
            }
            mConnection = (HttpURLConnection) connection;
            mConnection.setConnectTimeout(mConnectTimeoutMillis);
            mConnection.setReadTimeout(mReadTimeoutMillis);
            mConnection.setRequestProperty("User-Agent", mUserAgent);
            // Redirects follow HttpURLConnection's rules, which never cross between http and
            // https, whatever mAllowCrossProtocolRedirects holds; the real class follows such
            // redirects itself when that flag is true.
            mConnection.setInstanceFollowRedirects(true);
            int code = mConnection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new HttpDataSourceException("Response code: " + code);
            }
            return mConnection.getContentLength();
        } catch (HttpDataSourceException e) {
            close();
            throw e;
        } catch (IOException e) {
            close();
            throw new HttpDataSourceException(e);
        }
    }

    @Override
    public void close() {
        if (mConnection != null) {
            mConnection.disconnect();
            mConnection = null;
        }
    }
}
