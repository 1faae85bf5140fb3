// Stand-in for OkGo's com.lzy.okgo.model.Progress, written for this app: only the members it calls.
package com.lzy.okgo.model;

/** Upload progress: fraction of the request body written, 0..1 (the last report is 1). */
public class Progress {
    public float fraction;

    public Progress(float fraction) { this.fraction = fraction; }
}
