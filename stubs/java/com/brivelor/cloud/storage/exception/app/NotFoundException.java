// Stand-in for the cloud-storage SDK's NotFoundException: the user or object asked for does not exist.
package com.brivelor.cloud.storage.exception.app;

public class NotFoundException extends AppException {
    public enum Reason {
        USER_NOT_FOUND, OBJECT_NOT_FOUND
    }

    private final Reason reason;

    public NotFoundException(String message, Throwable cause, Reason reason, String value) {
        super(value == null ? message : message + ": " + value, cause);
        this.reason = reason;
    }

    public Reason getReason() {
        return reason;
    }
}
