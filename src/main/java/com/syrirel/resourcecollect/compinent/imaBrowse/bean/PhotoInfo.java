/*
 * Parcelable holder for one photo: its path and an optional on-screen rectangle. It lets a list of
 * photos travel in an intent to PhotoActivity.
 */
package com.syrirel.resourcecollect.compinent.imaBrowse.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo of a moment: its server path and where its thumbnail sits on screen.
 */
public class PhotoInfo implements Parcelable {
    private String url;
    /**
     * Stays null unless setmRect is called.
     */
    private Rect mRect;

    public PhotoInfo(String url) {
        this.url = url;
    }

    private PhotoInfo(Parcel in) {
        url = in.readString();
        // Fields must be read in the order writeToParcel writes them: url first, then the
        // rectangle. The rectangle comes back null if it was null when written.
        mRect = in.readParcelable(Rect.class.getClassLoader());
    }

    public String getUrl() {
        return url;
    }

    public void setmRect(Rect mRect) {
        this.mRect = mRect;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeParcelable(mRect, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static field. getParcelableArrayList uses it to rebuild each
     * PhotoInfo.
     */
    public static final Creator<PhotoInfo> CREATOR = new Creator<PhotoInfo>() {
        @Override
        public PhotoInfo createFromParcel(Parcel in) {
            return new PhotoInfo(in);
        }

        @Override
        public PhotoInfo[] newArray(int size) {
            return new PhotoInfo[size];
        }
    };
}
