/*
 * Keeps only the resultStatus entry of a raw payment answer map; it stays null when that key is
 * absent.
 */
package com.welromex.ocrproject;

import java.util.Map;

/**
 * The answer of a payment: resultStatus "9000" means paid.
 */
public class PayResult {
    private final String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
