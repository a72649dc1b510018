/*
 * Carries an application-layer error. The package-private constructor maps an int code to an
 * ErrorCode via toErrorCode and stores the name and value of the parameter involved. Read-only
 * getters expose all three, and no setters exist.
 */
package com.brivelor.sdk.photocolle;

public class ApplicationLayerException extends BaseApplicationLayerException {

    private static final long serialVersionUID = 1L;
    private BaseApplicationLayerException.ErrorCode errorCode;
    private String paramName;
    private String paramValue;

    ApplicationLayerException(final int errorCode,
                                     final String paramName,
                                     final String paramValue) {
        super();
        this.errorCode = BaseApplicationLayerException.ErrorCode.toErrorCode(errorCode);
        this.paramName = paramName;
        this.paramValue = paramValue;
    }

    public BaseApplicationLayerException.ErrorCode getErrorCode() {
        return this.errorCode;
    }

    public String getParamName() {
        return this.paramName;
    }

    public String getParamValue() {
        return this.paramValue;
    }
}
