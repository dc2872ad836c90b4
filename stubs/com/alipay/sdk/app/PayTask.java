// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). Neither the Alipay app nor its payment
// service can be reached here, so no order is ever paid: every payment answers resultStatus 6001
// (not completed) with a memo saying why.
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
        result.put("memo", "支付未完成：无法连接支付宝");
        return result;
    }
}
