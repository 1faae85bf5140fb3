// Stand-in for PictureSelector's com.luck.picture.lib.permissions.RxPermissions, written for this app: only the members it calls.
package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * request(...) asks the system for the permissions not yet granted (ActivityCompat), but does not
 * wait for the user's answer: on subscribe it emits one Boolean, whether all were granted at the
 * time of asking, then completes. (A grant given in the dialog counts from the next request.)
 */
public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> missing = new ArrayList<>();
                for (String p : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
                }
                if (!missing.isEmpty()) ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 0x5e);
                return missing.isEmpty();
            }
        });
    }
}
