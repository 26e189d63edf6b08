/*
 * Fluent builder that fills one ImageOptions object and hands itself to the ImageLoader singleton
 * to run. Each setter writes one option and returns this, so calls chain in any order until into()
 * or get() submits them. into() sets the target and starts an asynchronous load, while get()
 * blocks for the result. The options object is public and is read by the engine when the request
 * is submitted.
 */
package tv.zenlemex.core.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.TransitionFactory;

import jp.wasabeef.glide.transformations.CropTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import tv.zenlemex.core.image.listener.LoadListener;
import tv.zenlemex.core.image.options.ImageOptions;
import tv.zenlemex.core.image.options.ImageSize;

public class ImageRequestBuilder {
    private Context context;
    //request options
    public ImageOptions options;

    public ImageRequestBuilder(Context context) {
        this.context = context;
        options = new ImageOptions();
    }

    public ImageRequestBuilder size(@NonNull ImageSize size) {
        options.size = size;
        return this;
    }

    /**
     * Replaces any ImageSize given earlier; GlideEngine uses these pixels for preloading, for
     * listener targets and for get(), e.g. size(200, 100) asks Glide for a 200 by 100 result.
     */
    public ImageRequestBuilder size(int width, int height) {
        options.size = new ImageSize(width, height);
        return this;
    }

    /**
     * Passed unchanged to Glide's load(Object), so any model type Glide accepts works here.
     */
    public ImageRequestBuilder model(@NonNull Object model) {
        options.model = model;
        return this;
    }

    /**
     * Resource has higher priority than Drawable, the same of Placeholder.
     */
    public ImageRequestBuilder error(@DrawableRes int errorId) {
        // An id above zero wins over a drawable set by the other overload, whichever was called
        // last; zero counts as unset.
        options.errorId = errorId;
        return this;
    }

    public ImageRequestBuilder error(Drawable errorDrawable) {
        options.errorDrawable = errorDrawable;
        return this;
    }

    /**
     * Same rule as error(): a positive id overrides a placeholder drawable.
     */
    public ImageRequestBuilder placeholder(@DrawableRes int placeholderId) {
        options.placeholderId = placeholderId;
        return this;
    }

    public ImageRequestBuilder placeholder(Drawable placeholderDrawable) {
        options.placeholderDrawable = placeholderDrawable;
        return this;
    }

    /**
     * Before loading, GlideEngine maps 0 to resuming, 1 to pausing, 2 to pausing all and 3 to
     * recursively resuming requests of this context's RequestManager; other values leave it
     * unchanged.
     */
    public ImageRequestBuilder cacheStrategy(int cacheStrategy) {
        options.cacheStrategy = cacheStrategy;
        return this;
    }

    /**
     * Only CENTER_CROP, CENTER_INSIDE and FIT_CENTER add a scaling step in GlideEngine; other
     * types add none.
     */
    public ImageRequestBuilder scaleType(ImageView.ScaleType scaleType) {
        options.scaleType = scaleType;
        return this;
    }

    public ImageRequestBuilder listener(LoadListener listener) {
        options.listener = listener;
        return this;
    }

    /**
     * Codes are appended, so repeated calls accumulate and run in the order added; 0 makes the
     * scale step optional, and 1 to 8 add crop, circle, square, rounded corners, blur, grayscale,
     * blur and sepia steps.
     */
    public ImageRequestBuilder transformations(int... transformations) {
        for (int transformation : transformations) {
            options.transformations.add(transformation);
        }
        return this;
    }

    /**
     * Read as the corner radius by code 4 and as the blur radius by code 7, where zero becomes 25.
     */
    public ImageRequestBuilder radius(int radius) {
        options.radius = radius;
        return this;
    }

    public ImageRequestBuilder cornerType(RoundedCornersTransformation.CornerType cornerType) {
        options.cornerType = cornerType;
        return this;
    }

    /**
     * Read, with cropHeight and cropType, only by transformation code 1.
     */
    public ImageRequestBuilder cropWidth(int cropWidth) {
        options.cropWidth = cropWidth;
        return this;
    }

    public ImageRequestBuilder cropHeight(int cropHeight) {
        options.cropHeight = cropHeight;
        return this;
    }

    public ImageRequestBuilder cropType(CropTransformation.CropType cropType) {
        options.cropType = cropType;
        return this;
    }

    /**
     * Read only by transformation code 5.
     */
    public ImageRequestBuilder blurRadius(int blurRadius) {
        options.blurRadius = blurRadius;
        return this;
    }

    public ImageRequestBuilder diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        options.diskCacheStrategy = diskCacheStrategy;
        return this;
    }

    public ImageRequestBuilder transitionFactory(TransitionFactory transitionFactory) {
        options.transitionFactory = transitionFactory;
        return this;
    }

    /**
     * Drops every option, target and listener included; the context is kept.
     */
    public void reset() {
        options = null;
        options = new ImageOptions();
    }

    /**
     * Sets the target view and submits the request.
     */
    public ImageRequestBuilder into(ImageView view) {
        // The target must be set before submitting, since with no listener GlideEngine draws into
        // this view instead of only preloading.
        options.target = view;
        ImageLoader.getInstance().load(this);
        return this;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Loads synchronously and returns the result.
     */
    public Object get() throws Exception {
        // Blocks the calling thread until Glide finishes and rethrows whatever the wait throws.
        return ImageLoader.getInstance().fetch(this);
    }
}
