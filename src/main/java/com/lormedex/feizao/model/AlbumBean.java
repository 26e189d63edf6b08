/*
 * One album photo passed between screens as a Parcelable, for example in the gallery list extra of
 * OthersGalleryActivity.
 */
package com.lormedex.feizao.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 相册中的一张照片
 */
public class AlbumBean implements Parcelable {
    private String id;
    private String url;
    /** 预览最后一张上显示的剩余张数 */
    private int extraCount;

    public String getUrl() {
        return url;
    }

    public int getExtraCount() {
        return extraCount;
    }

    public void setExtraCount(int extraCount) {
        this.extraCount = extraCount;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as id, url, extraCount; createFromParcel must read them back in this
        // same order, or values land in the wrong fields.
        dest.writeString(id);
        dest.writeString(url);
        dest.writeInt(extraCount);
    }

    public static final Creator<AlbumBean> CREATOR = new Creator<AlbumBean>() {
        @Override
        public AlbumBean createFromParcel(Parcel source) {
            AlbumBean bean = new AlbumBean();
            bean.id = source.readString();
            bean.url = source.readString();
            bean.extraCount = source.readInt();
            return bean;
        }

        @Override
        public AlbumBean[] newArray(int size) {
            return new AlbumBean[size];
        }
    };
}
