// Stand-in for PictureSelector's com.luck.picture.lib.entity.LocalMedia, written for this app: only the members it calls.
package com.luck.picture.lib.entity;

import java.io.Serializable;

/** One picked image: the path of its compressed (and, if asked, cropped) JPEG copy in the app's cache. */
public class LocalMedia implements Serializable {
    private final String compressPath;

    public LocalMedia(String compressPath) { this.compressPath = compressPath; }

    public String getCompressPath() { return compressPath; }
}
