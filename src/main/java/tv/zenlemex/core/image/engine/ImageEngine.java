/*
 * Contract for an image backend: asynchronous loads and blocking fetches, each driven by one
 * ImageOptions, plus clearing the requests of one view or of a whole context.
 */
package tv.zenlemex.core.image.engine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import tv.zenlemex.core.image.options.ImageOptions;

/**
 * Loads images as ImageOptions describe them.
 */
public interface ImageEngine {

    void load(@NonNull Context context, @NonNull ImageOptions options);

    /**
     * Loads synchronously; not on the main thread.
     */
    Object fetch(Context context, ImageOptions options) throws Exception;

    void clear(@NonNull Context context, ImageView view);

    void clear(@NonNull Context context);
}
