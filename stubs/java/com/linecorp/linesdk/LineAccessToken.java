// Stand-in for the LINE SDK (com.linecorp:linesdk), not served to this build.
package com.linecorp.linesdk;

/**
 * Unlike the SDK's token, this class is not Parcelable, so it cannot be put in an Intent or
 * Bundle.
 */
public class LineAccessToken {
    private final String mAccessToken;
    private final long mExpiresInMillis;
    private final long mIssuedClientTimeMillis;

    public LineAccessToken(String accessToken, long expiresInMillis, long issuedClientTimeMillis) {
        mAccessToken = accessToken;
        mExpiresInMillis = expiresInMillis;
        mIssuedClientTimeMillis = issuedClientTimeMillis;
    }

    public String getTokenString() {
        return mAccessToken;
    }

    public long getExpiresInMillis() {
        return mExpiresInMillis;
    }

    public long getIssuedClientTimeMillis() {
        return mIssuedClientTimeMillis;
    }
}
