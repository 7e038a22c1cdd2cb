// Stand-in for the Alipay SDK: the pay call. No Alipay here: it answers unpaid (user cancelled)
// unless a test's own setPaid(true) says the order was paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paid;
    public PayTask(Activity activity) {
    }

    /** Tests only: whether pay() reports the order paid (default false). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Blocking; returns Alipay's result string. */
    public String pay(String orderInfo, boolean showLoading) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
