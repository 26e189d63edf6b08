/*
 * Gives the app a single entry point for image loading and forwards every call to one ImageLoader
 * held in a static field. The first getInstance creates the singleton, and its constructor
 * installs a GlideImageLoader unless setImageLoader has already supplied one. Overloads taking a
 * String or a resource id both end in the same generic method on the loader.
 */
package com.lormedex.feizao.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.lormedex.feizao.imageloader.glide.GlideImageLoader;

/**
 * 图片加载统一封装
 */

public class ImageLoaderProxy {

    /**
     * Volatile so that double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile ImageLoaderProxy instance;

    /**
     * Static and shared by all callers; setImageLoader can replace it at any time, before or after
     * the singleton exists.
     */
    private static ImageLoader imageLoader;
    public static ImageLoaderProxy getInstance() {

        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads from both creating one.
        if (instance == null) {
            synchronized (ImageLoaderProxy.class) {
                if (instance == null) {
                    instance = new ImageLoaderProxy();
                }

            }
        }

        return instance;

    }
    private ImageLoaderProxy(){
        // A loader set earlier through setImageLoader is kept; only a null field gets the Glide
        // default.
        if (imageLoader == null){
            imageLoader = new GlideImageLoader();
        }
    }

    public static void setImageLoader(ImageLoader loader){
        // Replaces the loader for all later calls on the existing singleton too.
        imageLoader = loader;
    }
    public void displayCropped(Context context, ImageView imageView, String url, Integer placeholderRes, Integer errorRes){
        imageLoader.displayCropped(context, imageView, url, placeholderRes, errorRes);
    }

    public void displayCropped(Context context, ImageView imageView, int resId, Integer placeholderRes, Integer errorRes){
        imageLoader.displayCropped(context, imageView, resId, placeholderRes, errorRes);
    }

    public void display(Context context, ImageView imageView, String url){
        imageLoader.display(context, imageView, url);
    }

    public void displayRounded(Context context, ImageView imageView, String url, int radius){
        imageLoader.displayRounded(context, imageView, url, radius);
    }

    public void displayPlain(Context context, ImageView imageView, String url){
        imageLoader.displayPlain(context, imageView, url);
    }

    public void displayPlain(Context context, ImageView imageView, Integer id){
        imageLoader.displayPlain(context, imageView, id);
    }

    public void loadAsync(@NonNull Context context, @NonNull String url, int targetWidth, int targetHeight, ImageLoadCallback callback){
        imageLoader.loadAsync(context, url, targetWidth, targetHeight, callback);
    }

    public void loadAsync(@NonNull Context context, @NonNull String url, ImageLoadCallback callback){
        // Without an explicit size, Integer.MIN_VALUE is passed as both width and height.
        imageLoader.loadAsync(context, url, Integer.MIN_VALUE, Integer.MIN_VALUE, callback);
    }


    public void displayResized(Context context, ImageView imageView, String url, Integer placeholderRes, Integer errorRes){
        imageLoader.displayResized(context, imageView, url, placeholderRes, errorRes);
    }

    public void displayResized(Context context, ImageView imageView, Integer resId, Integer placeholderRes, Integer errorRes){
        imageLoader.displayResized(context, imageView, resId, placeholderRes, errorRes);
    }

    public  Bitmap loadBitmap(Context context, String url) throws Exception{
       // Any exception from the loader propagates to the caller.
       return imageLoader.loadBitmap(context,url);
    }

    public Bitmap loadBitmap(Context context, Integer id) throws Exception {
        return imageLoader.loadBitmap(context,id);
    }

    public void displayWithLoading(Context context, ImageView imageView, Integer resId){
        imageLoader.displayWithLoading(context, imageView, resId);
    }

    public void displayWithLoading(Context context, ImageView imageView, String url){
        imageLoader.displayWithLoading(context, imageView, url);
    }

    public void init(Context context){
        imageLoader.init(context);
    }

    public void trimMemory(Context context, int level){
        imageLoader.trimMemory(context, level);
    }

}
