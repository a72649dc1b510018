// Stand-in for the cloud-storage SDK's ConflictException: what was to be created exists already.
package com.brivelor.cloud.storage.exception.app;

public class ConflictException extends AppException {
    public enum Reason {
        USER_ALREADY_EXISTS
    }

    private final Reason reason;

    public ConflictException(String message, Reason reason) {
        super(message);
        this.reason = reason;
    }

    public Reason getReason() {
        return reason;
    }
}
