/*
 * Holds the WeChat order reply: status fields plus the seven values a WeChat PayReq needs. Each
 * string is kept exactly as the server sent it, because the server signed those values and any
 * change to them would no longer match the signature.
 */
package com.syrirel.resourcecollect.module.setting.data;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat order answered by account/vipPay (payWay 2): the fields of the PayReq, copied unchanged.
 */
public class PayWechatData {
    private int code;
    private int error;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword, so the field is named packageX and this annotation maps the
         * JSON key package to it; removing the annotation leaves the field empty after parsing.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        /**
         * Kept as a string, even though it holds a time value, so it can be passed on without
         * conversion.
         */
        private String timestamp;
        /**
         * The server's signature over the other fields; it is only read, never computed here.
         */
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
