// Stand-in for the OkGo library (com.lzy.okgo), written for this app: only the members it calls.
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

/** Entry point: POST requests sent through one shared OkHttp client (JVM default proxy settings apply). */
public class OkGo {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(CLIENT, url);
    }
}
