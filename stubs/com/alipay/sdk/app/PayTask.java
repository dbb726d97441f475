// Stand-in for the payment SDK's pay task (billing is not rebuilt): every payment answers unpaid,
// status 6001 (the user cancelled), unless a test's own call to setNextAnswer has set the next one.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class PayTask {
    private static final AtomicReference<Map<String, String>> NEXT_ANSWER = new AtomicReference<>();

    public PayTask(Activity activity) {
    }

    /** For tests only: the answer of the next payV2 call. */
    public static void setNextAnswer(Map<String, String> answer) {
        NEXT_ANSWER.set(answer);
    }

    /**
     * Ignores both arguments and answers at once, whereas the real call blocks while the payment
     * runs.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = NEXT_ANSWER.getAndSet(null);
        if (answer == null) {
            answer = new HashMap<>();
            answer.put("resultStatus", "6001");
            answer.put("result", "");
            answer.put("memo", "cancelled");
        }
        return answer;
    }
}
