/*
 * Lays out a square container that keeps a full-size center image behind one hosted child and
 * draws rings that spread from the child's edge toward the container's edge. The center image is
 * added in the constructor, before any inflated children, so the hosted child sits at index 1.
 * onLayout sizes the rings from the child and the container and hands them to
 * CircleRippleAnimator. onDraw strokes every ring while the animator's running flag is set, and
 * startRipple and stopRipple switch that flag along with the animation.
 */
package com.lormedex.feizao.voicechat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lormedex.feizao.R;

import java.util.List;

public class CircleRippleLayout extends RelativeLayout {

    private static final String TAG = "CircleRipple";

    /**
     * Used both as the gap between a ring and the edge it grows from and as each ring's stroke
     * width.
     */
    public static final int RIPPLE_INSET = 5;
    public static final int RIPPLE_COUNT = 3;

    private final int rippleColor = 0xFF0071;

    private CircleRippleAnimator animator;

    private Paint paint;

    private boolean autoStart;

    public CircleRippleLayout(Context context) {
        this(context, null);
    }

    public CircleRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable
                .CircleRippleLayout);
        // When autoStart is true, onLayout starts the ripples.
        autoStart = array.getBoolean(R.styleable.CircleRippleLayout_autoStart, false);
        array.recycle();
        // A ViewGroup skips onDraw by default; clearing this flag lets the rings be drawn.
        setWillNotDraw(false);
        initView();
        initPaint();
    }

    private ImageView createCenterImageView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_hale));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    private void initPaint() {
        paint = new Paint();
    }

    private void initView() {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView center = createCenterImageView();
        addView(center, params);
        animator = new CircleRippleAnimator(this, center);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 顶层View必须是正方形
        int length = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(length, length);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!animator.isRunning()) {
            animator.startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator.isRunning()) {
            animator.stopAnimation();
        }
        Log.d(TAG, "onVisibilityChanged");
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            if (animator.isRunning()) {
                animator.stopAnimation();
            }
        } else {
            // A shown view restarts the animation only if the flag is still on. Stopping while
            // hidden leaves the flag set, which is what lets this branch resume it.
            if (animator.isRunning()) {
                animator.startAnimation();
            }
        }
        Log.d(TAG, "onVisibilityChanged");
    }

    public void startRipple() {
        if(animator != null) {
            animator.startAnimation();
            animator.setRunning(true);
        }
    }

    public void stopRipple(){
        if(animator != null) {
            animator.stopAnimation();
            animator.setRunning(false);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The constructor has already added the center image, so one child means the layout
        // declared none and more than two means it declared several.
        if (getChildCount() == 1) {
            throw new IllegalArgumentException("CircleRippleLayout need childView !!");
        }
        if (getChildCount() > 2) {
            throw new IllegalArgumentException("CircleRippleLayout can only host one direct view");
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View childView = getChildAt(1);
        // Example: a 300 px square around a 150 px child gives a startRadius of 150 / 2 − 5 = 70
        // and an endRadius of 300 / 2 − 5 = 145.
        int startRadius = (int) (0.5f * Math.min(childView.getWidth(), childView.getHeight()) -
                RIPPLE_INSET);
        int endRadius = (int) (0.5f * getWidth() - RIPPLE_INSET);
        // Rings are rebuilt only when the bounds change. With autoStart set, startRipple runs on
        // every layout but does not restart an animator that has already started.
        if (changed) {
            animator.setup(startRadius, endRadius, RIPPLE_COUNT);
        }
        if (autoStart) {
            startRipple();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator.isRunning()) {
            float centerX = 0.5f * getWidth();
            float centerY = 0.5f * getHeight();
            List<CircleRipple> ripples = animator.getRipples();
            for (CircleRipple ripple : ripples) {
                paint.reset();
                paint.setStyle(Paint.Style.STROKE);
                // setAlpha after setColor replaces the color's alpha with the ring's current fade
                // value.
                paint.setColor(rippleColor);
                paint.setAntiAlias(true);
                paint.setAlpha(ripple.getAlpha());
                paint.setStrokeWidth(ripple.getStrokeWidth());
                // 画圆环
                canvas.drawCircle(centerX, centerY, ripple.getRadius(), paint);
            }
        }
    }
}
