package com.lormedex.feizao.social.itemviewbinder;

import android.app.Activity;

/**
 * 相册中的一张照片，点击时通知 listener
 */
public class OthersGalleryViewBinder extends OthersGalleryPreviewBinder {

    public interface OnItemClickListener extends OthersGalleryPreviewBinder.OnItemClickListener {
    }

    public OthersGalleryViewBinder(Activity activity, OnItemClickListener listener) {
        super(activity);
        setOnItemClickListener(listener);
    }
}
