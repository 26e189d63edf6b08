/*
 * Mutable state for one ring. The public getter and setter pairs let an animator change radius and
 * alpha by property name. alpha starts at 255, the top of the usual 0–255 range, while radius and
 * strokeWidth start at 0 until they are set.
 */
package com.lormedex.feizao.voicechat.view;

/**
 * 一个圆环：半径、透明度和线宽；CircleRippleAnimator 按属性名 radius、alpha 做动画
 */
public class CircleRipple {
    private float radius;
    private int alpha = 255;
    private float strokeWidth;

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
