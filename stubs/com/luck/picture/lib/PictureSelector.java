// Stand-in for the PictureSelector library (com.luck.picture.lib), written for this app: only the members it calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * create(...).openGallery(...)...forResult(code) starts PictureSelectorActivity (a stand-in screen
 * that hands on to the platform image picker) for a result; the caller's onActivityResult then
 * gets RESULT_OK with the picked images, read back with obtainMultipleResult.
 */
public final class PictureSelector {
    final Activity activity;
    final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) { return new PictureSelector(activity, null); }

    public static PictureSelector create(Fragment fragment) { return new PictureSelector(fragment.getActivity(), fragment); }

    /** Only images are offered, whatever the mime type asked. */
    public PictureSelectionModel openGallery(int mimeType) { return new PictureSelectionModel(this); }

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        Object list = data == null ? null : data.getSerializableExtra(PictureSelectorActivity.EXTRA_RESULT);
        return list == null ? new ArrayList<LocalMedia>() : (List<LocalMedia>) list;
    }

    void start(Intent intent, int requestCode) {
        if (fragment != null) fragment.startActivityForResult(intent, requestCode);
        else activity.startActivityForResult(intent, requestCode);
    }
}
