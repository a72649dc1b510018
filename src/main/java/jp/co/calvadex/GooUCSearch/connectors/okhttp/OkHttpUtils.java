package jp.co.calvadex.GooUCSearch.connectors.okhttp;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * OkHttp Utility
 */
public class OkHttpUtils {
    private OkHttpUtils() {
    }

    /**
     * Cancels the client's queued and running calls whose request tag equals tag.
     */
    public static void cancelCallWithTag(OkHttpClient client, String tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
