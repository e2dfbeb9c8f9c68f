/**
 * Stand-in for the Sigmob SDK's error codes.
 */
package com.sigmob.windad;

/**
 * Only the not-ready code; Sigmob defines many.
 */
public enum WindAdError {
    ERROR_SIGMOB_AD_NOT_READY(600100, "ad is not ready");

    private final int _errorCode;
    private final String _message;

    WindAdError(int errorCode, String message) {
        _errorCode = errorCode;
        _message = message;
    }

    public int getErrorCode() {
        return _errorCode;
    }

    public String getMessage() {
        return _message;
    }
}
