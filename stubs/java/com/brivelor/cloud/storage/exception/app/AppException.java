// Stand-in for the cloud-storage SDK's com.brivelor.cloud.storage.exception.app.AppException: the backend refused a call.
package com.brivelor.cloud.storage.exception.app;

public class AppException extends Exception {
    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }
}
