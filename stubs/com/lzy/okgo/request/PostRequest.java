// Stand-in for OkGo's com.lzy.okgo.request.PostRequest, written for this app: only the members it calls.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A POST: string params go form-urlencoded; once a File param is present the body is multipart
 * (repeated keys, e.g. several "file" parts, are all sent). Null values are left out.
 */
public class PostRequest<T> {
    private final OkHttpClient client;
    private final String url;
    private Object tag;
    private final List<String[]> fields = new ArrayList<>();
    private final List<Object[]> files = new ArrayList<>();

    public PostRequest(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest<T> params(String key, String value) {
        if (value != null) fields.add(new String[]{key, value});
        return this;
    }

    public PostRequest<T> params(String key, File file) {
        if (file != null) files.add(new Object[]{key, file});
        return this;
    }

    public PostRequest<T> params(Map<String, String> map) {
        for (Map.Entry<String, String> e : map.entrySet()) params(e.getKey(), e.getValue());
        return this;
    }

    /**
     * Unlike OkGo, which calls the callback's onStart before sending and onFinish after onSuccess
     * or onError, this stub calls neither; it delivers only uploadProgress, onSuccess and onError.
     */
    public void execute(final StringCallback callback) {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] f : fields) form.add(f[0], f[1]);
            body = form.build();
        } else {
            MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] f : fields) multi.addFormDataPart(f[0], f[1]);
            for (Object[] f : files) {
                File file = (File) f[1];
                String type = URLConnection.guessContentTypeFromName(file.getName());
                multi.addFormDataPart((String) f[0], file.getName(),
                        RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
            }
            body = multi.build();
        }
        Request request = new Request.Builder().url(url).tag(tag).post(new Counting(body, callback)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, new Response<String>(null, -1, String.valueOf(e)), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response r) throws IOException {
                String text;
                try {
                    text = r.body() != null ? r.body().string() : "";
                } finally {
                    r.close();
                }
                deliver(callback, new Response<>(text, r.code(), r.message()), r.code() < 400);
            }
        });
    }

    private static void deliver(final StringCallback cb, final Response<String> response, final boolean ok) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (ok) cb.onSuccess(response);
                else cb.onError(response);
            }
        });
    }

    /** The main looper is looked up per call (test runners may renew it). */
    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Wraps the body and reports the share written to the main thread (in 1% steps, ending at 1). */
    private static class Counting extends RequestBody {
        private final RequestBody inner;
        private final StringCallback cb;

        Counting(RequestBody inner, StringCallback cb) {
            this.inner = inner;
            this.cb = cb;
        }

        @Override
        public MediaType contentType() { return inner.contentType(); }

        @Override
        public long contentLength() throws IOException { return inner.contentLength(); }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;
                int lastPercent = -1;

                @Override
                public void write(okio.Buffer source, long count) throws IOException {
                    super.write(source, count);
                    written += count;
                    int percent = total > 0 ? (int) (written * 100 / total) : 0;
                    if (percent != lastPercent && percent < 100) {
                        lastPercent = percent;
                        report(percent / 100f);
                    }
                }
            });
            inner.writeTo(counting);
            counting.flush();
            report(1f);
        }

        private void report(final float fraction) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    cb.uploadProgress(new Progress(fraction));
                }
            });
        }
    }
}
