// Stand-in for Google Play services common (com.google.android.gms:play-services-basement), not served to this build.
package com.google.android.gms.common;

/** The outcome of connecting to Google Play services. */
public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private final int mErrorCode;

    public ConnectionResult(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public boolean isSuccess() {
        return mErrorCode == SUCCESS;
    }
}
