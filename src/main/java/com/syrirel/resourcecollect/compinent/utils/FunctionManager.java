/*
 * Opens the PictureSelector image gallery from an Activity or a support Fragment, always with one
 * fixed style: the white picture theme, four thumbnails per row, a camera entry in the grid, no
 * preview, and compression with a size target. Overloads differ only in host type, in whether
 * several images (selection mode 2) or one (mode 1) may be picked, and in optional preselected
 * media, minimum count, cropping and request code. Each call just starts the picker and returns at
 * once. Picked images come back through the host's activity result, under code 188 unless the
 * caller passes its own request code.
 */
package com.syrirel.resourcecollect.compinent.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.syrirel.resourcecollect.R;

import java.util.List;

/**
 * Has only static launchers and no fields, so any screen can call them without an instance.
 */
public class FunctionManager {
    /**
     * 图片选择器，（多张）
     *
     * @param fragment
     */
    public static void getMultiImage(Fragment fragment, int maxNums) {
        // Fragment host, multiple pick: maxNums caps the selection, so maxNums = 9 lets the user
        // tick at most nine images. Nothing is preselected and cropping is off. Compression aims
        // at 400 KB, and the result arrives under request code 188.
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .selectionMode(2)
                .imageSpanCount(4)
                .maxSelectNum(maxNums)
                .isCamera(true)
                .previewImage(false)
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .compressMode(1)//系统自带 or luban 压缩
                .compressGrade(3)
                .compressMaxKB(400)
                .forResult(188);
    }

    /**
     * 图片选择器，（多张）
     *
     * @param activity
     */
    public static void getMultiImage(Activity activity, List<LocalMedia> selectMedia, int maxNums) {
        // Same settings as the Fragment version, plus selectMedia passed to selectionMedia. A
        // caller can pass back an earlier result so the gallery reopens with those images already
        // ticked.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .selectionMode(2)
                .imageSpanCount(4)
                .maxSelectNum(maxNums)
                .isCamera(true)
                .previewImage(false)
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .compressMode(1)//系统自带 or luban 压缩
                .compressGrade(3)
                .compressMaxKB(400)
                .selectionMedia(selectMedia)
                .forResult(188);
    }

    /**
     * 图片选择器，（多张）
     *
     * @param fragment
     */
    public static void getMultiImage(Fragment fragment, List<LocalMedia> selectMedia, int maxNums) {
        // Matches the Activity overload with selectMedia, but PictureSelector is created from the
        // fragment. So request code 188 has to be handled in the fragment's onActivityResult.
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .selectionMode(2)
                .imageSpanCount(4)
                .maxSelectNum(maxNums)
                .isCamera(true)
                .previewImage(false)
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .compressMode(1)//系统自带 or luban 压缩
                .compressGrade(3)
                .compressMaxKB(400)
                .selectionMedia(selectMedia)
                .forResult(188);
    }

    /**
     * 图片选择器，（多张）
     *
     * @param activity
     */
    public static void getMultiImage(Activity activity, int maxNums) {
        // Activity counterpart of the first Fragment overload, with no preselection and code 188.
        // Every overload without a requestCode shares 188. A screen that launches two of these
        // pickers cannot tell their results apart by code alone.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .selectionMode(2)
                .imageSpanCount(4)
                .maxSelectNum(maxNums)
                .isCamera(true)
                .previewImage(false)
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .compressMode(1)//系统自带 or luban 压缩
                .compressGrade(3)
                .compressMaxKB(400)
                .forResult(188);
    }

    /**
     * 图片选择器，（多张）
     *
     * @param fragment
     */
    public static void getMultiImage(Fragment fragment, int maxNums, int minNums) {
        // Adds minSelectNum, so the picker also demands a lower bound. For example, minNums = 2
        // and maxNums = 6 allows two to six images. Its compression target is 200 KB, where every
        // other overload uses 400 KB.
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .selectionMode(2)
                .imageSpanCount(4)
                .maxSelectNum(maxNums)
                .minSelectNum(minNums)
                .isCamera(true)
                .previewImage(false)
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .compressMode(1)//系统自带 or luban 压缩
                .compressGrade(3)
                .compressMaxKB(200)
                .forResult(188);
    }

    /**
     * 选择和裁剪图片 单张
     *
     * @param fragment
     * @param isCrop   能不能裁剪
     * @param ratioX   裁剪的宽度
     * @param ratioY   裁剪的长度
     */
    public static void getSingleImage(Fragment fragment, boolean isCrop, int ratioX, int ratioY) {
        // Single pick (mode 1) for a fragment. isCrop decides whether the chosen image goes to the
        // crop step, and the crop box follows the ratioX:ratioY shape, e.g. 1 and 1 for a square
        // or 16 and 9 for a wide frame. The ratio is passed even when isCrop is false. The result
        // code is 188.
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .selectionMode(1)
                .imageSpanCount(4)
                .isCamera(true)
                .previewImage(false)
                .enableCrop(isCrop)// 是否裁剪
                .compress(true)// 是否压缩
                .withAspectRatio(ratioX, ratioY)// 裁剪比例
                .compressMode(1)//系统自带 or luban 压缩
                .compressGrade(3)
                .compressMaxKB(400)
                .forResult(188);
    }

    /**
     * 选择和裁剪图片 单张
     *
     * @param activity
     * @param isCrop   能不能裁剪
     * @param ratioX   裁剪的宽度
     * @param ratioY   裁剪的长度
     */
    public static void getSingleImage(Activity activity, boolean isCrop, int ratioX, int ratioY) {
        // Activity version of the cropping single pick, with the same settings and the same fixed
        // code 188.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .selectionMode(1)
                .imageSpanCount(4)
                .isCamera(true)
                .previewImage(false)
                .enableCrop(isCrop)// 是否裁剪
                .compress(true)// 是否压缩
                .withAspectRatio(ratioX, ratioY)// 裁剪比例
                .compressMode(1)//系统自带 or luban 压缩
                .compressGrade(3)
                .compressMaxKB(400)
                .forResult(188);
    }

    /**
     * 选择和裁剪图片 单张
     *
     * @param activity
     * @param isCrop   能不能裁剪
     * @param ratioX   裁剪的宽度
     * @param ratioY   裁剪的长度
     */
    public static void getSingleImage(Activity activity, boolean isCrop, int ratioX, int ratioY, int requestCode) {
        // Same as the overload above except that the result comes back under requestCode. One
        // activity can then host several single-image pickers, e.g. codes 1 and 2 for two image
        // slots, and route each result by its code.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .selectionMode(1)
                .imageSpanCount(4)
                .isCamera(true)
                .previewImage(false)
                .enableCrop(isCrop)// 是否裁剪
                .compress(true)// 是否压缩
                .withAspectRatio(ratioX, ratioY)// 裁剪比例
                .compressMode(1)//系统自带 or luban 压缩
                .compressGrade(3)
                .compressMaxKB(400)
                .forResult(requestCode);
    }

    /**
     * 选择图片（单张）
     *
     * @param fragment
     */
    public static void getSingleImage(Fragment fragment, int requestCode) {
        // Single pick without cropping for a fragment, reporting under the caller's requestCode.
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .selectionMode(1)
                .imageSpanCount(4)
                .isCamera(true)
                .previewImage(false)
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .compressMode(1)//系统自带 or luban 压缩
                .compressGrade(3)
                .compressMaxKB(400)
                .forResult(requestCode);
    }

    /**
     * 选择图片（单张）
     *
     * @param activity
     */
    public static void getSingleImage(Activity activity, int requestCode) {
        // Activity version of the plain single pick, with the same options as the fragment version
        // and the caller's requestCode.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(1)
                .theme(R.style.picture_white_style)
                .imageSpanCount(4)
                .isCamera(true)
                .previewImage(false)
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .compressMode(1)//系统自带 or luban 压缩
                .compressGrade(3)
                .compressMaxKB(400)
                .forResult(requestCode);
    }
}
