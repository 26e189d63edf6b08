/*
 * Defines the image operations that the app calls through ImageLoaderProxy, each generic over the
 * model type T, so a URL string or a resource id can go through the same method. GlideImageLoader
 * implements it, and the proxy forwards every call to a single instance.
 */
package com.lormedex.feizao.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.ImageView;

/**
 * 图片加载统一封装
 */
public interface ImageLoader {

    void init(Context context);

    <T> void loadAsync(@NonNull Context context, @NonNull T url, int targetWidth, int targetHeight, ImageLoadCallback callback);


    //将图片剪裁成圆角
    <T> void displayRounded(@NonNull Context context, @NonNull ImageView imageView, @NonNull T url, @NonNull int radius);

    <T> void display(@NonNull Context context, @NonNull ImageView imageView, @NonNull T url);


    <T> void displayResized(Context context, ImageView imageView, T url, Integer placeholderRes, Integer errorRes);

    <T> void displayCropped(Context context, ImageView imageView, T url, Integer placeholderRes, Integer errorRes);

    <T> Bitmap loadBitmap(Context context, T url) throws Exception;

    /**
     * Passes the system's memory level through to the implementation.
     */
    void trimMemory(Context context, int level);

     <T> void displayPlain(@NonNull Context context, @NonNull ImageView imageView, @NonNull T url);

    //加载中显示自己加载图片
    <T> void displayWithLoading(@NonNull Context context, @NonNull ImageView imageView, @NonNull T url);
}
