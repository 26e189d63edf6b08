/*
 * Receives the stages of one asynchronous image load: start with placeholder, failure, ready
 * drawable and clearing.
 */
package com.lormedex.feizao.imageloader;

import android.graphics.drawable.Drawable;

/**
 * 异步加载图片的回调
 */
public interface ImageLoadCallback {

    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Exception e, Drawable errorDrawable);

    void onResourceReady(Drawable resource);

    void onLoadCleared(Drawable placeholder);
}
