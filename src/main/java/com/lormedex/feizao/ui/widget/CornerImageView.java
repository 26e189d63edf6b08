/*
 * Image view that draws a rectangular stroke over the image after the normal drawing; the stroke
 * starts white and its colour can be changed with setBorderColor.
 */
package com.lormedex.feizao.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 带边框的图片
 */
public class CornerImageView extends ImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The width is 3 density-independent pixels converted to pixels, for example 6px at
        // density 2.
        borderPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so an inset of half the width keeps the whole stroke
        // inside the view. With 6px, the rectangle runs from 3 to the width minus 3.
        float inset = borderPaint.getStrokeWidth() / 2;
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, borderPaint);
    }
}
