/*
 * Glide-backed ImageEngine that turns an ImageOptions object into a Glide request. load() and
 * fetch() prepare alike: set the context's RequestManager state from cacheStrategy, start a
 * request for the model, and build RequestOptions through applyOptions with the disk cache
 * strategy added. load() then picks a destination from target and listener, while fetch() submits
 * and waits for the drawable. The clear methods act directly on Glide's manager for the given
 * context.
 */
package tv.zenlemex.core.image.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.GrayscaleTransformation;
import jp.wasabeef.glide.transformations.gpu.SepiaFilterTransformation;

import tv.zenlemex.core.image.options.ImageOptions;

public class GlideEngine implements ImageEngine {
    /**
     * Set to the context of the latest load() or fetch() call.
     */
    public Context context;

    @Override
    public void load(@NonNull Context context, @NonNull ImageOptions options) {
        this.context = context;
        RequestManager requestManager = Glide.with(context);
        // Changes the manager's paused state before this request is built and started through it.
        applyCacheStrategy(requestManager, options.cacheStrategy);

        RequestBuilder<Drawable> builder = requestManager.load(options.model);
        RequestOptions requestOptions = applyOptions(new RequestOptions(), options);
        requestOptions.diskCacheStrategy(options.diskCacheStrategy);
        TransitionOptions<DrawableTransitionOptions, Drawable> transitionOptions = new DrawableTransitionOptions();
        // Without a factory the builder keeps Glide's default transition.
        if (options.transitionFactory != null){
            transitionOptions.transition(options.transitionFactory);
            builder.transition(transitionOptions);
        }

        builder.apply(requestOptions);
        // Three outcomes: no listener and no view preloads into cache at options.size; no listener
        // with a view draws into the view; a listener gets a SimpleTarget sized by options.size
        // and the view is ignored.
        if (options.listener == null) {
            if(options.target == null) {
                builder.preload(options.size.getWidth(), options.size.getHeight());
            }else{
                builder.into(options.target);
            }
        } else {
            // Each callback reads options.listener when Glide calls it and forwards the drawable
            // or placeholder unchanged.
            builder.into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>(options.size.getWidth(), options.size.getHeight()) {
                @Override
                public void onResourceReady(Drawable drawable, com.bumptech.glide.request.transition.Transition transition) {
                    options.listener.onResourceReady(drawable);
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    options.listener.onLoadStarted(placeholder);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    options.listener.onLoadFailed(errorDrawable);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    options.listener.onLoadCleared(placeholder);
                }
            });
        }
    }


    @Override
    public Object fetch(Context context, ImageOptions options) throws Exception {
        this.context = context;
        RequestManager requestManager = Glide.with(context);
        applyCacheStrategy(requestManager, options.cacheStrategy);
        RequestBuilder<Drawable> builder = requestManager.load(options.model);

        RequestOptions requestOptions = applyOptions(new RequestOptions(), options);
        requestOptions.diskCacheStrategy(options.diskCacheStrategy);

        // Unlike load(), no transition or listener is used; submit(...).get() blocks until the
        // drawable is ready and throws on failure, so this must run off the main thread.
        builder.apply(requestOptions);

        //sync loading
        return builder.submit(options.size.getWidth(), options.size.getHeight()).get();
    }

    @Override
    public void clear(@NonNull Context context, ImageView view) {
        // Cancels and releases the Glide request bound to this view.
        Glide.with(context).clear(view);
    }

    @Override
    public void clear(@NonNull Context context) {
        // Requests stay queued rather than cancelled until the manager is resumed, for example by
        // a later load with cacheStrategy 0.
        Glide.with(context).pauseRequests();
    }

    /**
     * Maps the integer onto RequestManager state; e.g. 1 pauses requests of this manager, 3
     * resumes this manager and its child managers, and unknown codes change nothing.
     */
    private void applyCacheStrategy(RequestManager requestManager, int cacheStrategy) {
        switch (cacheStrategy) {
            case 0:
                requestManager.resumeRequests();
                break;
            case 1:
                requestManager.pauseRequests();
                break;
            case 2:
                requestManager.pauseAllRequests();
                break;
            case 3:
                requestManager.resumeRequestsRecursive();
                break;
            default:
                break;
        }
    }

    private RequestOptions applyOptions(RequestOptions requestOptions, ImageOptions options) {
        // Ids count only when positive, so zero falls back to the drawable, which may be null for
        // no placeholder.
        if (options.placeholderId > 0) {
            requestOptions.placeholder(options.placeholderId);
        } else {
            requestOptions.placeholder(options.placeholderDrawable);
        }

        if (options.errorId > 0) {
            requestOptions.error(options.errorId);
        } else {
            requestOptions.error(options.errorDrawable);
        }
        // Code 0 in transformations switches each scale to its optional variant, which Glide skips
        // for resource types it cannot transform instead of failing.
        if (ImageView.ScaleType.CENTER_CROP == options.scaleType) {
            if (options.transformations.contains(0)) {
                requestOptions.optionalCenterCrop();
            } else {
                requestOptions.centerCrop();
            }
        } else if (ImageView.ScaleType.CENTER_INSIDE == options.scaleType) {
            if (options.transformations.contains(0)) {
                requestOptions.optionalCenterInside();
            } else {
                requestOptions.centerInside();
            }
        } else if (ImageView.ScaleType.FIT_CENTER == options.scaleType) {
            if (options.transformations.contains(0)) {
                requestOptions.optionalFitCenter();
            } else {
                requestOptions.fitCenter();
            }
        }

        // Each code adds one step in list order, so transformations(1, 4) crops first and then
        // rounds the cropped image's corners; 0 and codes outside 1 to 8 add nothing here.
        List<Transformation> transformations = new ArrayList<>();
        for (int code : options.transformations) {
            switch (code) {
                case 1:
                    transformations.add(new CropTransformation(options.cropWidth, options.cropHeight, options.cropType));
                    break;
                case 2:
                    transformations.add(new com.bumptech.glide.load.resource.bitmap.CircleCrop());
                    break;
                case 3:
                    transformations.add(new jp.wasabeef.glide.transformations.CropSquareTransformation());
                    break;
                case 4:
                    // The 0 is the margin between the image edge and the rounded corners.
                    transformations.add(new RoundedCornersTransformation(options.radius, 0, options.cornerType));
                    break;
                case 5:
                    transformations.add(new BlurTransformation(options.blurRadius));
                    break;
                case 6:
                    transformations.add(new GrayscaleTransformation());
                    break;
                case 7:
                    // Shares radius with code 4; zero falls back to 25, while e.g. radius 10 blurs
                    // with 10.
                    transformations.add(new BlurTransformation(options.radius == 0 ? 25 : options.radius));
                    break;
                case 8:
                    transformations.add(new SepiaFilterTransformation(options.intensity));
                    break;
                default:
            }
        }

        // All steps are merged into one MultiTransformation so they run in sequence on the same
        // image.
        if (transformations.size() > 0) {
            requestOptions.transform(new com.bumptech.glide.load.MultiTransformation(transformations.toArray(new Transformation[0])));
        }
        return requestOptions;
    }


}
