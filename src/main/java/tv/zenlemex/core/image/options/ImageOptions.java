/*
 * Mutable bag of request settings read by an ImageEngine: every field is public and given its
 * default here, so a request sets only what differs. Nothing here checks that fields fit together;
 * each request should use a fresh instance, since a reused one keeps whatever an earlier request
 * set.
 */
package tv.zenlemex.core.image.options;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.TransitionFactory;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import tv.zenlemex.core.image.listener.LoadListener;

/**
 * One image request as ImageRequestBuilder sets it up and an ImageEngine reads it.
 */
public class ImageOptions {
    public Object model;
    public ImageView target;
    /**
     * Both dimensions start at Integer.MIN_VALUE, which ImageSize treats as keeping the source
     * size, so an untouched request is not resized.
     */
    public ImageSize size = new ImageSize(Integer.MIN_VALUE, Integer.MIN_VALUE);
    public int placeholderId;
    public Drawable placeholderDrawable;
    public int errorId;
    public Drawable errorDrawable;
    public int cacheStrategy = -1;
    public DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
    public ImageView.ScaleType scaleType;
    /**
     * Per LoadListener, this receives the events of loads that have no target view.
     */
    public LoadListener listener;
    public List<Integer> transformations = new ArrayList<>();
    public int radius;
    /**
     * Corners default to all four and crops to centered; radius, cropWidth and cropHeight start at
     * zero until a request sets them.
     */
    public RoundedCornersTransformation.CornerType cornerType = RoundedCornersTransformation.CornerType.ALL;
    public int cropWidth;
    public int cropHeight;
    public CropTransformation.CropType cropType = CropTransformation.CropType.CENTER;
    public int blurRadius = 25;
    public float intensity = 1.0f;
    public TransitionFactory transitionFactory;
}
