// Stand-in for the Alipay SDK (com.alipay.sdk:alipaysdk-android): not served by any registry.
// No payment can be made here: payV2 always answers an unpaid result, as Alipay does when the
// user leaves the payment (resultStatus 6001), never success (9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
