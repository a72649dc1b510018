// Stand-in for the LINE SDK (com.linecorp:linesdk), not served to this build.
package com.linecorp.linesdk;

import java.util.NoSuchElementException;

/** The answer to a LINE API call: data on success, else an error message. */
public class LineApiResponse<R> {
    private final R mResponseData;
    private final boolean mNetworkError;
    private final String mErrorMessage;

    private LineApiResponse(R responseData, boolean networkError, String errorMessage) {
        mResponseData = responseData;
        mNetworkError = networkError;
        mErrorMessage = errorMessage;
    }

    public static <T> LineApiResponse<T> createAsSuccess(T responseData) {
        return new LineApiResponse<>(responseData, false, null);
    }

    /** An error other than a network one (e.g. no access token kept). */
    public static <T> LineApiResponse<T> createAsError(String message) {
        return new LineApiResponse<>(null, false, message);
    }

    public boolean isSuccess() {
        return mErrorMessage == null;
    }

    public boolean isNetworkError() {
        return mNetworkError;
    }

    public R getResponseData() {
        if (!isSuccess()) {
            throw new NoSuchElementException("response data is not present. Error: " + mErrorMessage);
        }
        return mResponseData;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
