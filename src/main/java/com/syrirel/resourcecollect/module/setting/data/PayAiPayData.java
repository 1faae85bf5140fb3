package com.syrirel.resourcecollect.module.setting.data;

/**
 * Alipay order answered by account/vipPay (payWay 1): data is the order string for PayTask.pay.
 */
public class PayAiPayData {
    private int code;
    private int error;
    private String message;
    private String data;

    public int getCode() {
        return code;
    }

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
