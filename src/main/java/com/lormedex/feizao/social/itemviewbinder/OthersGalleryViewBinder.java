/*
 * Reuses the preview binding for a full gallery, with the listener fixed at construction and the
 * extra-count badge always hidden.
 */
package com.lormedex.feizao.social.itemviewbinder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.lormedex.feizao.model.AlbumBean;

/**
 * 相册中的一张照片，点击时通知 listener；剩余张数只在资料页的预览上显示
 */
public class OthersGalleryViewBinder extends OthersGalleryPreviewBinder {

    public interface OnItemClickListener extends OthersGalleryPreviewBinder.OnItemClickListener {
    }

    public OthersGalleryViewBinder(Activity activity, OnItemClickListener listener) {
        super(activity);
        setOnItemClickListener(listener);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AlbumBean album) {
        super.onBindViewHolder(holder, album);
        // Runs after super, which may have made the badge visible, so hiding it here always wins.
        holder.extraCount.setVisibility(View.GONE);
    }
}
