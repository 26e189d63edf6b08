/*
 * Stand-in for RongCloud's IM kit (not served): an avatar loaded from its address, with a default.
 */
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class AsyncImageView extends ImageView {

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatar(String url, int defaultResId) {
        if (url == null) {
            setImageResource(defaultResId);
        } else {
            Glide.with(getContext()).load(url).apply(new RequestOptions().placeholder(defaultResId).error(defaultResId)).into(this);
        }
    }
}
