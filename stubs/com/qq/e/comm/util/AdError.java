// Stand-in for the ad service's error (ad services are not rebuilt).
package com.qq.e.comm.util;

/**
 * Keeps code and message without the library's getErrorCode and getErrorMsg to read them back.
 */
public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
