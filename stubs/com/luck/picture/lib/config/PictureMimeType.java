// Stand-in for PictureSelector's com.luck.picture.lib.config.PictureMimeType, written for this app: only the members it calls.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    /** Images (the only kind this stand-in picks). */
    public static int ofImage() { return 1; }
}
