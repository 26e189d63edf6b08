/*
 * Receives the events of a load that has no target view, each carrying the drawable for that
 * stage: placeholder, error drawable or loaded resource.
 */
package tv.zenlemex.core.image.listener;

import android.graphics.drawable.Drawable;

/**
 * Callbacks of a load that has no target view.
 */
public interface LoadListener {

    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Drawable errorDrawable);

    void onResourceReady(Drawable resource);

    void onLoadCleared(Drawable placeholder);
}
