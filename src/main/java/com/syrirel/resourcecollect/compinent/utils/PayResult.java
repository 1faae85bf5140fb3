/*
 * Splits a pay answer at ";" and keeps the values of resultStatus and result, with their braces
 * stripped. Other keys such as memo are ignored. Both fields stay null for an empty or null
 * answer.
 */
package com.syrirel.resourcecollect.compinent.utils;

import android.text.TextUtils;

/**
 * Reads the string PayTask.pay answers, e.g. "resultStatus={9000};memo={};result={...}".
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String param : rawResult.split(";")) {
            // resultStatus is tested first because it also starts with "result"; in the other
            // order its value would land in result.
            if (param.startsWith("resultStatus")) {
                resultStatus = value(param, "resultStatus");
            } else if (param.startsWith("result")) {
                result = value(param, "result");
            }
        }
    }

    private static String value(String param, String key) {
        // Skips the key and its "=": for "resultStatus={9000}" the cut starts after 13 characters,
        // giving "{9000}", and the braces are then removed to give "9000".
        String content = param.substring(key.length() + 1);
        return content.startsWith("{") && content.endsWith("}") ? content.substring(1, content.length() - 1) : content;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
