// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask, written for this app: only the members it calls.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Billing stand-in: there is no Alipay here, so no payment is ever made. pay() answers at once, on
 * the caller's thread, the "user cancelled" result in Alipay's result-string form:
 * resultStatus={6001};memo={...};result={} (never 9000).
 */
public class PayTask {
    public PayTask(Activity activity) { }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={支付未完成：此环境没有支付宝，未发生付款};result={}";
    }
}
