/*
 * Implements both the app's ImageLoader and the album library's AlbumImageLoader on top of
 * tv.zenlemex.core.image.ImageLoader's builder. Each display method first skips the request when
 * the context is an Activity that is already destroyed, then chains model, placeholder, error and
 * transformation options into the target view. Exceptions during setup are printed and swallowed,
 * except in loadBitmap, which lets them propagate, and loadAsync, which also reports them to the
 * callback. init and trimMemory do nothing.
 */
package com.lormedex.feizao.imageloader.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.imageloader.ImageLoadCallback;
import com.yanzhenjie.album.impl.AlbumImageLoader;

import java.io.File;

import jp.wasabeef.glide.transformations.CropTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import tv.zenlemex.core.image.ImageLoader;
import tv.zenlemex.core.image.listener.LoadListener;

/**
 * Implements both interfaces, so a single instance can serve the app's proxy and the album picker.
 */
public class GlideImageLoader implements com.lormedex.feizao.imageloader.ImageLoader, AlbumImageLoader {

    @Override
    public void loadImage(ImageView imageView, String url,int width, int height) {
        Context context = imageView.getContext();
        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1); short-circuit evaluation
        // skips it on older devices and for non-Activity contexts, so loading stops only for a
        // destroyed activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !(context instanceof Activity) || !((Activity)context).isDestroyed()) {
            try {
                // Treats url as a local file path and wraps it in a File.
                ImageLoader.getInstance().with(context).model(new File(url)).into(imageView);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public <T> void displayCropped(Context context, ImageView imageView, T url, Integer placeholderRes, Integer errorRes) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !(context instanceof Activity) || !((Activity)context).isDestroyed()) {
            try {
                // Center crop with Integer.MIN_VALUE as both crop width and crop height, using the
                // caller's placeholder and error resources.
                ImageLoader.getInstance().with(context).model(url).error(errorRes).placeholder(placeholderRes).transformations(new int[]{7}).cropType(CropTransformation.CropType.CENTER).cropWidth(Integer.MIN_VALUE).cropHeight(Integer.MIN_VALUE).into(imageView);
            }catch (Exception e){
               e.printStackTrace();
            }
        }
    }

    @Override
    public <T> void display(Context context, ImageView imageView, T url) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !(context instanceof Activity) || !((Activity)context).isDestroyed()) {
            try {
                // bg_user_default serves as both the placeholder and the error image.
                ImageLoader.getInstance().with(context).model(url).error(R.drawable.bg_user_default).placeholder(R.drawable.bg_user_default).transformations(new int[]{2}).into(imageView);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public <T> void displayRounded(Context context, ImageView imageView, T url, int radius) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !(context instanceof Activity) || !((Activity)context).isDestroyed()) {
            try {
                // Rounds all four corners with the caller's radius after a center crop, showing
                // icon_loading_mini while loading.
                ImageLoader.getInstance().with(context).model(url).cropType(CropTransformation.CropType.CENTER).placeholder(R.drawable.icon_loading_mini).transformations(new int[]{4}).cornerType(RoundedCornersTransformation.CornerType.ALL).radius(radius).into(imageView);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public <T> void displayPlain(Context context, ImageView imageView, T url) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !(context instanceof Activity) || !((Activity)context).isDestroyed()) {
            try {
                ImageLoader.getInstance().with(context).model(url).into(imageView);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public <T> void displayResized(Context context, ImageView imageView, T url, Integer placeholderRes, Integer errorRes) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !(context instanceof Activity) || !((Activity)context).isDestroyed()) {
            try {
                ImageLoader.getInstance().with(context).placeholder(placeholderRes).error(errorRes).model(url).into(imageView);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    @Override
    public <T> Bitmap loadBitmap(Context context, T url) throws Exception {
        // Any result that is not a BitmapDrawable fails this cast, and the exception goes to the
        // caller.
        return ((BitmapDrawable)ImageLoader.getInstance().with(context).model(url).get()).getBitmap();
    }

    @Override
    public <T> void loadAsync(@NonNull Context context, @NonNull T url, int targetWidth, int targetHeight, final ImageLoadCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !(context instanceof Activity) || !((Activity)context).isDestroyed()) {
            try {
                // Loads with no target view (into(null)), so the result reaches the caller only
                // through the listener.
                ImageLoader.getInstance().with(context).model(url).size(targetWidth, targetHeight).listener(new LoadListener() {
                    @Override
                    public void onLoadStarted(Drawable drawable) {
                        if(callback != null){
                            callback.onLoadStarted(drawable);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable drawable) {
                        if(callback != null){
                            // A failed load reports a null exception plus the error drawable.
                            callback.onLoadFailed(null, drawable);

                        }
                    }

                    @Override
                    public void onResourceReady(Drawable drawable) {
                        if(callback != null){
                            callback.onResourceReady(drawable);
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {
                        if(callback != null){
                            callback.onLoadCleared(drawable);
                        }
                    }
                }).into(null);
            }catch (Exception e){
                e.printStackTrace();
                if(callback != null){
                    // A setup exception reports the exception with a null drawable, the reverse of
                    // onLoadFailed above.
                    callback.onLoadFailed(e, null);
                }
            }
        }
    }

    /**
     * Does nothing, so ImageLoaderProxy.init has no effect with this loader.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * Does nothing, so ImageLoaderProxy.trimMemory has no effect with this loader.
     */
    @Override
    public void trimMemory(Context context, int level) {
    }

    @Override
    public <T> void displayWithLoading(Context context, ImageView imageView, T url) {
        // Uses icon_loading as the placeholder and 0 as the error resource.
        displayWithPlaceholder(context, imageView, url, R.drawable.icon_loading, 0);
    }

    /**
     * Shared by displayWithLoading and applies the same destroyed-activity guard as the public
     * methods.
     */
    private static <T> void displayWithPlaceholder(Context context, ImageView imageView, T model, Integer placeholderRes, Integer errorRes) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !(context instanceof Activity) || !((Activity)context).isDestroyed()) {
            try {
                ImageLoader.getInstance().with(context).placeholder(placeholderRes).error(errorRes).model(model).into(imageView);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
