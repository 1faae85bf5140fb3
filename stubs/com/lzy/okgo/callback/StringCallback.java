// Stand-in for OkGo's com.lzy.okgo.callback.StringCallback, written for this app: only the members it calls.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

/** Callbacks of a request, all called on the Android main thread. */
public abstract class StringCallback {
    /** HTTP answer with a status below 400; the body is the response text. */
    public abstract void onSuccess(Response<String> response);

    /** HTTP status >= 400 (body = error text) or a network failure (code -1, body null). */
    public void onError(Response<String> response) { }

    public void uploadProgress(Progress progress) { }
}
