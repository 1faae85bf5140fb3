/*
 * Holds the answer of the upvote call: code, error and message form the common envelope, and data
 * carries the like state after the call.
 */
package com.syrirel.resourcecollect.modules.dynamic.data;

/**
 * moment/upvote: data.isAgree is 1 once liked, 2 once the like is taken back.
 */
public class AgreeData {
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
        private int isAgree;

        public int getIsAgree() {
            return isAgree;
        }
    }
}
