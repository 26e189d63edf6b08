/*
 * Supplies drawables for HTML image tags by treating the source as a drawable resource name in the
 * app package, scaled down to a maximum width.
 */
package com.lormedex.feizao.library.util;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

/**
 * HTML 中的图片：应用内名为 source 的图片，宽度不超过 maxWidth
 */
public class TextImageGetter implements Html.ImageGetter {
    private final TextView textView;
    private final int maxWidth;

    public TextImageGetter(TextView textView, int maxWidth) {
        this.textView = textView;
        this.maxWidth = maxWidth;
    }

    @Override
    public Drawable getDrawable(String source) {
        int id = textView.getResources().getIdentifier(source, "drawable", textView.getContext().getPackageName());
        // getIdentifier returns 0 when no drawable has that name, and null is then handed back to
        // Html.
        if (id == 0) {
            return null;
        }
        Drawable drawable = textView.getResources().getDrawable(id);
        int width = Math.min(maxWidth, drawable.getIntrinsicWidth());
        // Height keeps the aspect ratio: a 200x100 image with maxWidth 150 gets width 150 and
        // height 100*150/200 = 75; the zero check avoids dividing by a zero intrinsic width.
        int height = drawable.getIntrinsicWidth() == 0 ? 0 : drawable.getIntrinsicHeight() * width / drawable.getIntrinsicWidth();
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}
