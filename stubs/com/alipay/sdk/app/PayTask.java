// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android), which is not served: no
// Alipay app or server is reached, so every payment answers unpaid (resultStatus 4000, "order payment
// failed"). Nothing here can answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Called off the main thread, as the SDK requires. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "Alipay is not available");
        return result;
    }
}
