// Stand-in for PictureSelector's com.luck.picture.lib.PictureSelectionModel, written for this app: only the members it calls.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's settings. Used here: selectionMode (2 = several), max/minSelectNum, enableCrop with
 * withAspectRatio (centre crop), compress with compressMaxKB, selectionMedia (earlier picks, kept
 * at the front of the result, as the platform picker cannot show them ticked). theme,
 * imageSpanCount, isCamera, previewImage, compressMode and compressGrade shape the original
 * library's own gallery screen, which the platform picker replaces: accepted, no effect.
 */
public class PictureSelectionModel {
    private final PictureSelector selector;
    private final Intent intent;

    PictureSelectionModel(PictureSelector selector) {
        this.selector = selector;
        this.intent = new Intent(selector.activity, PictureSelectorActivity.class);
    }

    private PictureSelectionModel put(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    private PictureSelectionModel put(String key, boolean value) {
        intent.putExtra(key, value);
        return this;
    }

    public PictureSelectionModel theme(int themeStyleId) { return this; }

    public PictureSelectionModel imageSpanCount(int count) { return this; }

    public PictureSelectionModel isCamera(boolean camera) { return this; }

    public PictureSelectionModel previewImage(boolean preview) { return this; }

    public PictureSelectionModel compressMode(int mode) { return this; }

    public PictureSelectionModel compressGrade(int grade) { return this; }

    public PictureSelectionModel selectionMode(int mode) { return put(PictureSelectorActivity.EXTRA_MULTIPLE, mode == 2); }

    public PictureSelectionModel maxSelectNum(int max) { return put(PictureSelectorActivity.EXTRA_MAX, max); }

    public PictureSelectionModel minSelectNum(int min) { return put(PictureSelectorActivity.EXTRA_MIN, min); }

    public PictureSelectionModel enableCrop(boolean crop) { return put(PictureSelectorActivity.EXTRA_CROP, crop); }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        return put(PictureSelectorActivity.EXTRA_RATIO_X, x).put(PictureSelectorActivity.EXTRA_RATIO_Y, y);
    }

    public PictureSelectionModel compress(boolean compress) { return put(PictureSelectorActivity.EXTRA_COMPRESS, compress); }

    public PictureSelectionModel compressMaxKB(int kb) { return put(PictureSelectorActivity.EXTRA_MAX_KB, kb); }

    public PictureSelectionModel selectionMedia(List<LocalMedia> media) {
        if (media != null) intent.putExtra(PictureSelectorActivity.EXTRA_SELECTED, new ArrayList<>(media));
        return this;
    }

    public void forResult(int requestCode) { selector.start(intent, requestCode); }
}
