package com.welromex.ocrproject;

import java.util.Map;

/**
 * The answer of a payment: resultStatus "9000" means paid; result is the signed information the
 * server verifies.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
