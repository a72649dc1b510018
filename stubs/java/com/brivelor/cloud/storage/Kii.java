// Stand-in for the cloud-storage SDK's entry point Kii: records the app's credentials and site, and hands out app-scope
// buckets and server-code entries of the in-memory cloud.
package com.brivelor.cloud.storage;

public class Kii {
    public enum Site {
        JP
    }

    private static String sAppId;
    private static String sAppKey;
    private static Site sSite;

    public static void initialize(String appId, String appKey, Site site) {
        sAppId = appId;
        sAppKey = appKey;
        sSite = site;
    }

    public static KiiBucket bucket(String name) {
        return new KiiBucket("kiicloud://buckets/" + name);
    }

    public static KiiServerCodeEntry serverCodeEntry(String name) {
        return new KiiServerCodeEntry(name);
    }
}
