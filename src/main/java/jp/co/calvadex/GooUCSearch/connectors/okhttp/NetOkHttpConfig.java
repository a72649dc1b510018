package jp.co.calvadex.GooUCSearch.connectors.okhttp;

import java.io.File;

import okhttp3.Headers;
import okhttp3.OkHttpClient;

/**
 * NetOkHttpConfig.java
 */
public abstract class NetOkHttpConfig {
    /**
     * @return client
     */
    public OkHttpClient client() { return new OkHttpClient(); }

    /**
     * @return cachedir
     */
    @SuppressWarnings("SameReturnValue")
    public File cacheDir() { return null; }

    /**
     * @return cachesize
     */
    @SuppressWarnings({"SameReturnValue", "unused"})
    public long cacheSize() { return 0; }

    /**
     * @return header
     */
    @SuppressWarnings("SameReturnValue")
    public Headers.Builder headers() { return null; }

    /**
     * @return authorization
     */
    @SuppressWarnings("SameReturnValue")
    public String authorization() { return null; }
}
