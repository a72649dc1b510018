/*
 * Bundles a tag with the exception that ended an operation, pairing with Success as the failure
 * half of a result; the private constructor makes create the only way to build one.
 */
package com.teldarel.framework.connectors.net;

public class Failure {
    public static Failure create(String tag, Exception error) {
        return new Failure(tag, error);
    }

    private final String mTag;
    private final Exception mException;

    private Failure(String tag, Exception exception) {
        mTag = tag;
        mException = exception;
    }

    public String getTag() {
        return mTag;
    }

    public Exception getException() {
        return mException;
    }
}
