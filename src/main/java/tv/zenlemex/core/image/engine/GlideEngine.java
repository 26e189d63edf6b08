package tv.zenlemex.core.image.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ae;
import android.support.annotation.af;
import android.widget.ImageView;

import com.bumptech.glide.d_2;
import com.bumptech.glide.j;
import com.bumptech.glide.k;
import com.bumptech.glide.l;
import com.bumptech.glide.load.i;
import com.bumptech.glide.load.resource.b.c;
import com.bumptech.glide.request.f;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.b_2;
import jp.wasabeef.glide.transformations.d;
import jp.wasabeef.glide.transformations.g;
import jp.wasabeef.glide.transformations.h;

import tv.zenlemex.core.image.options.ImageOptions;

/**
 * Translates ImageOptions into a Glide request. context keeps the last context passed to load() or
 * fetch().
 */
public class GlideEngine implements ImageEngine {
    public Context context;

    @Override
    public void load(@ae Context context, @ae ImageOptions options) {
        this.context = context;
        k requestManager = d_2.c(context);
        // The cache strategy goes onto the request manager before the request is built from it.
        applyCacheStrategy(requestManager, options.cacheStrategy);

        j<Drawable> builder = requestManager.b(options.model);
        f requestOptions = applyOptions(new f(), options);
        requestOptions.b(options.diskCacheStrategy);
        l<c, Drawable> transitionOptions = new c();
        // Transition options are attached only when a transition target was set.
        if (options.transitionTarget != null){
            transitionOptions.b(options.transitionTarget);
            builder.a(transitionOptions);
        }

        builder.a(requestOptions);
        // Three paths. With no listener and no target view, the request is sized from
        // options.size. With a target view, the image loads into it. With a listener, the target
        // view is ignored and the callbacks are forwarded.
        if (options.listener == null) {
            if(options.target == null) {
                builder.c(options.size.getWidth(), options.size.getHeight());
            }else{
                builder.a(options.target);
            }
        } else {
            // options.size must be non-null on this path, since width and height are read here.
            builder.a(new com.bumptech.glide.request.a.l<Drawable>(options.size.getWidth(), options.size.getHeight()) {
                @Override
                public void a(Drawable drawable, com.bumptech.glide.request.b.f transition) {
                    options.listener.onResourceReady(drawable);
                }

                @Override
                public void b(@af Drawable placeholder) {
                    options.listener.onLoadStarted(placeholder);
                }

                @Override
                public void c(@af Drawable errorDrawable) {
                    options.listener.onLoadFailed(errorDrawable);
                }

                @Override
                public void a(@af Drawable placeholder) {
                    options.listener.onLoadCleared(placeholder);
                }
            });
        }
    }


    @Override
    public Object fetch(Context context, ImageOptions options) throws Exception {
        this.context = context;
        k requestManager = d_2.c(context);
        applyCacheStrategy(requestManager, options.cacheStrategy);
        j<Drawable> builder = requestManager.b(options.model);

        f requestOptions = applyOptions(new f(), options);
        requestOptions.b(options.diskCacheStrategy);

        builder.a(requestOptions);

        //sync loading
        return builder.a(options.size.getWidth(), options.size.getHeight()).get();
    }

    @Override
    public void display(@ae Context context, ImageView view) {
        k requestManager = d_2.c(context);
        requestManager.a(view);
    }

    @Override
    public void clear(@ae Context context) {
        k requestManager = d_2.c(context);
        requestManager.a();
    }

    /**
     * Codes 0 to 3 each map to one request-manager call. Other values change nothing.
     */
    private void applyCacheStrategy(k requestManager, int cacheStrategy) {
        switch (cacheStrategy) {
            case 0:
                requestManager.m();
                break;
            case 1:
                requestManager.k();
                break;
            case 2:
                requestManager.l();
                break;
            case 3:
                requestManager.o();
                break;
            default:
                break;
        }
    }

    private f applyOptions(f requestOptions, ImageOptions options) {
        // An id above 0 takes priority. Otherwise the drawable is used even when it is null.
        if (options.placeholderId > 0) {
            requestOptions.h(options.placeholderId);
        } else {
            requestOptions.e(options.placeholderDrawable);
        }

        if (options.errorId > 0) {
            requestOptions.f(options.errorId);
        } else {
            requestOptions.c(options.errorDrawable);
        }
        // Transformation code 0 selects the alternate call for each of these three scale types.
        // Any other scale type gets no call here.
        if (ImageView.ScaleType.CENTER_CROP == options.scaleType) {
            if (options.transformations.contains(0)) {
                requestOptions.l();
            } else {
                requestOptions.m();
            }
        } else if (ImageView.ScaleType.CENTER_INSIDE == options.scaleType) {
            if (options.transformations.contains(0)) {
                requestOptions.p();
            } else {
                requestOptions.q();
            }
        } else if (ImageView.ScaleType.FIT_CENTER == options.scaleType) {
            if (options.transformations.contains(0)) {
                requestOptions.n();
            } else {
                requestOptions.o();
            }
        }

        // Built in the iteration order of options.transformations. Code 0 and unknown codes add
        // nothing to this list.
        List<i> transformations = new ArrayList<>();
        for (int i : options.transformations) {
            switch (i) {
                case 1:
                    transformations.add(new CropTransformation(options.cropWidth, options.cropHeight, options.cropType));
                    break;
                case 2:
                    transformations.add(new com.bumptech.glide.load.resource.bitmap.l());
                    break;
                case 3:
                    transformations.add(new jp.wasabeef.glide.transformations.f());
                    break;
                case 4:
                    // Rounded corners use radius with the second argument fixed at 0.
                    transformations.add(new RoundedCornersTransformation(options.radius, 0, options.cornerType));
                    break;
                case 5:
                    transformations.add(new d(options.blurRadius));
                    break;
                case 6:
                    transformations.add(new g());
                    break;
                case 7:
                    // A radius of 0 becomes 25, so radius 0 gives 25 and radius 10 stays 10.
                    transformations.add(new b_2(options.radius == 0 ? 25 : options.radius));
                    break;
                case 8:
                    transformations.add(new h(options.intensity));
                    break;
                default:
            }
        }

        // Attached only when at least one transformation was built. An empty list leaves only the
        // scale-type call from above.
        if (transformations.size() > 0) {
            requestOptions.b(new com.bumptech.glide.load.d(transformations.toArray(new i[0])));
        }
        return requestOptions;
    }


}
