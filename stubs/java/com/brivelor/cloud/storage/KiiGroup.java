// Stand-in for the cloud-storage SDK's KiiGroup: a group addressed by its URI, holding buckets.
package com.brivelor.cloud.storage;

import android.net.Uri;

public class KiiGroup {
    private final String uri;

    private KiiGroup(String uri) {
        this.uri = uri;
    }

    public static KiiGroup createByUri(Uri uri) {
        return new KiiGroup(uri.toString());
    }

    public KiiBucket bucket(String name) {
        return new KiiBucket(uri + "/buckets/" + name);
    }
}
