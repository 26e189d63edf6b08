/*
 * Animates a set of expanding, fading rings around a center view, together with a gentle pulse of
 * that view. setup builds the rings and an AnimatorSet in which each ring starts delayStep later
 * than the one before. A repeating ValueAnimator spanning the whole set restarts the set on every
 * repeat and invalidates rippleView on every frame, and the owner's onDraw reads the rings through
 * getRipples. The running flag is kept apart from the animator state and changes only through
 * setRunning.
 */
package com.lormedex.feizao.voicechat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

class CircleRippleAnimator {

    /**
     * Length of one ring's cycle in ms. With delayStep 520 and three rings, the whole cycle is
     * 4000 + 2 × 520 = 5040 ms.
     */
    private final int animationDuration = 4000;
    private final int delayStep = 520;
    private List<CircleRipple> ripples = new ArrayList<>();

    private View rippleView;
    private View centerView;
    private float radius;
    private float maxRadius;

    private ValueAnimator animator;
    private Interpolator interpolator = new LinearInterpolator();

    private boolean running;

    CircleRippleAnimator(View rippleView, View centerView) {
        this.rippleView = rippleView;
        this.centerView = centerView;
    }

    /**
     * startAnimation does nothing until this runs, since animator stays null until buildAnimator.
     * Rebuilding stops the old animator first and replaces the old rings with new ones at
     * startRadius.
     */
    void setup(float startRadius, float endRadius, int rippleNum) {
        radius = startRadius;
        maxRadius = endRadius;
        ripples.clear();
        stopAnimation();
        createRipples(rippleNum);
        buildAnimator(rippleNum);
    }

    private void createRipples(int rippleNum) {
        // The stroke width equals the layout's inset, so a ring drawn at maxRadius, which is half
        // the width minus 5, extends only 2.5 px past its radius and stays inside the view.
        int strokeWidth = CircleRippleLayout.RIPPLE_INSET;
        for (int i = 0; i < rippleNum; i++) {
            // 创建rippleNum个圆环
            CircleRipple ripple = new CircleRipple();
            ripple.setRadius(radius);
            ripple.setStrokeWidth(strokeWidth);
            ripples.add(ripple);
        }
    }

    private void buildAnimator(int rippleNum) {
        final AnimatorSet set = new AnimatorSet();
        List<Animator> allAnims = new ArrayList<>();
        for (int i = 0; i < rippleNum; i++) {
            // 各个圆环依次做动画
            ObjectAnimator animator = createRippleAnimator(ripples.get(i), i * delayStep);
            allAnims.add(animator);
        }
        // 总共会花掉animationDuration + (rippleNum - 1) * delayStep
        int totalDuration = animationDuration + (rippleNum - 1) * delayStep;
        // 中心View的缩放动画，与圆环动画同时播放
        ObjectAnimator centerAnim = createCenterAnimator(centerView, totalDuration);
        allAnims.add(centerAnim);
        set.playTogether(allAnims);
        // 做动画的过程中，请求View重绘
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(totalDuration);
        // 无限重复播放，直到stop
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // 请求布局重绘，onDraw会调用
                rippleView.postInvalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                set.cancel();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                set.end();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // The set has no repeat of its own; restarting it here, and starting it in
                // onAnimationStart, is what makes it loop with the ValueAnimator.
                set.start();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                set.start();
            }

            @Override
            public void onAnimationPause(Animator animation) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    set.pause();
                } else {
                    // pause方法是API19才加入的，只能手动cancel取消动画执行了
                    set.cancel();
                }
            }

            @Override
            public void onAnimationResume(Animator animation) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    animation.resume();
                } else {
                    // 同pause方法
                    animation.cancel();
                    animation.start();
                }
            }
        });
    }

    private ObjectAnimator createRippleAnimator(CircleRipple ripple, int delay) {
        // Five evenly spaced keyframes split the 4000 ms into 1000 ms quarters. The ring grows
        // from radius to maxRadius and fades from 255 to 0 in the first quarter, stays there for
        // two, and shrinks back while reappearing in the last. ObjectAnimator applies these values
        // through the ring's setRadius and setAlpha.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                ripple,
                PropertyValuesHolder.ofFloat("radius", radius, maxRadius, maxRadius, maxRadius,
                        radius),
                PropertyValuesHolder.ofInt("alpha", 255, 0, 0, 0, 255)
        );
        // 插值器
        animator.setInterpolator(interpolator);
        // 开始播动画的时候延迟一点点，这样就能依次展示各个圆环了
        animator.setStartDelay(delay);
        animator.setDuration(animationDuration);
        return animator;
    }

    private ObjectAnimator createCenterAnimator(View center, int duration) {
        // Scales the center from 0.8 to 1.0 over the first quarter of the full cycle, 1260 ms for
        // three rings, holds it, then shrinks it back, so the pulse spans the whole ring sequence.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                center,
                PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.0f, 1.0f, 1.0f, 0.8f),
                PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.0f, 1.0f, 1.0f, 0.8f)
        );
        animator.setDuration(duration);
        return animator;
    }

    List<CircleRipple> getRipples() {
        return ripples;
    }

    void startAnimation() {
        // Checks both states so that an animator already started or still in its start delay is
        // not restarted; does nothing before setup.
        if (animator != null && !animator.isStarted() && !animator.isRunning()) {
            animator.start();
        }
    }

    void stopAnimation() {
        if (animator != null && animator.isRunning()) {
            // end() jumps to the final values and fires onAnimationEnd, which ends the set, and
            // cancel() follows it. Acts only while the animator runs.
            animator.end();
            animator.cancel();
        }
    }

    /**
     * Reports the flag set through setRunning, not whether the animators are playing.
     */
    boolean isRunning(){
        return running;
    }

    public void setRunning(boolean running){
        this.running = running;
    }

}
