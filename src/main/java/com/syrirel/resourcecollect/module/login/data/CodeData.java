/*
 * Holds a server reply whose payload is a plain string; callers read error 0 as success and
 * otherwise show message.
 */
package com.syrirel.resourcecollect.module.login.data;

/**
 * 验证码、注册、找回密码的返回
 */
public class CodeData {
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
