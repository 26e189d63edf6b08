/*
 * Single entry point that passes image requests from ImageRequestBuilder to an ImageEngine, using
 * the engine from CoreConfig or a GlideEngine when none is configured. with() creates and
 * remembers a builder; into() and get() on that builder call back into load() and fetch(), while
 * prefetch() and both clear methods use the remembered builder's context.
 */
package tv.zenlemex.core.image;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import tv.zenlemex.core.CoreConfig;
import tv.zenlemex.core.image.engine.GlideEngine;
import tv.zenlemex.core.image.engine.ImageEngine;

/**
 * Process-wide singleton holding only the last builder from with(). Later calls to with() redirect
 * prefetch() to the new request.
 */
public class ImageLoader {
    /**
     * Read once when the class initialises; if it is null, the first constructor call replaces it
     * with a GlideEngine, and that engine is then used for every later request.
     */
    private static ImageEngine engine = CoreConfig.instance.imageEngine;
    private static ImageLoader instance;
    private ImageRequestBuilder builder;

    private ImageLoader() {
        if (engine == null) {
            engine = new GlideEngine();
        }
    }

    /**
     * The null test outside the lock skips synchronisation once the instance exists; the test
     * inside stops two threads that both saw null from each creating one.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public ImageRequestBuilder with(Context context) {
        builder = new ImageRequestBuilder(context);
        return builder;
    }

    /**
     * async fetch
     */
    ImageLoader prefetch() {
        if(builder != null) {
            engine.load(builder.getContext(), builder.options);
        }
        return this;
    }

    /**
     * sync fetch
     */
    Object fetch(@NonNull ImageRequestBuilder request) throws Exception {
        return engine.fetch(request.getContext(), request.options);
    }

    ImageLoader load(@NonNull ImageRequestBuilder request) {
        engine.load(request.getContext(), request.options);
        return this;
    }

    /**
     * Uses the context of the latest with() call, not one taken from the view.
     */
    public void clear(@NonNull ImageView view) {
        engine.clear(builder.getContext(), view);
    }

    /**
     * GlideEngine turns this into pausing that context's requests, not cancelling them.
     */
    public void clear() {
        engine.clear(builder.getContext());
    }
}
