/*
 * Draws an oval that fills the view, shaded with a horizontal orange-red-orange gradient. The red
 * band slides from left to right while its opacity pulses. Two one-second animators repeat
 * forever, writing sweepPosition and alphaFraction and invalidating the view. Each onDraw then
 * rebuilds the gradient from those fields. The animators run only while the view is attached, and
 * the oval's bounds come from onLayout.
 */
package com.nornezo.sdk.view.component.player.components;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

public class ColorProgressView extends View {

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF ovalRect;
    public RectF scratchRect;
    /**
     * The three gradient stop colors, refilled on every draw.
     */
    public int[] colors = new int[3];
    /**
     * Position of the middle gradient stop, in the range 0 to 1, written by sweepAnimator.
     */
    public float sweepPosition;
    /**
     * A fraction that goes 0, 1, 0 from alphaAnimator and sets the middle color's alpha.
     */
    public float alphaFraction;
    public ValueAnimator sweepAnimator;
    public ValueAnimator alphaAnimator;

    public ColorProgressView(Context context) {
        this(context, null);
    }

    public ColorProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The animators are built here but started only once the view is attached to a window.
        initAnimators();
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawProgress(canvas);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        sweepAnimator.start();
        alphaAnimator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops the update listeners from invalidating a view that is no
        // longer in a window.
        sweepAnimator.cancel();
        alphaAnimator.cancel();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // drawProgress draws into this rect, so drawing depends on layout having run first.
        ovalRect = new RectF(0, 0, getWidth(), getHeight());
    }

    public final void initAnimators() {
        scratchRect = new RectF();
        sweepAnimator = ValueAnimator.ofFloat(0, 1).setDuration(1000);
        sweepAnimator.setInterpolator(new LinearInterpolator());
        sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
        sweepAnimator.setRepeatMode(ValueAnimator.RESTART);
        sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // With the linear interpolator this rises from 0 to 1 each second and then
                // restarts at 0, so the red band jumps back to the left edge.
                sweepPosition = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        // With values 0, 1, 0 over 1000 ms, alpha rises for the first half second and falls for
        // the second, so the pulse has no jump when it restarts.
        alphaAnimator = ValueAnimator.ofFloat(0, 1, 0).setDuration(1000);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                alphaFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public final void drawProgress(Canvas canvas) {
        // The parsed color is fully opaque, so masking with 0x8fFFFFFF keeps its RGB and sets its
        // alpha to 0x8f (143).
        colors[0] = Color.parseColor("#fa7c42") & 0x8fFFFFFF;
        // middle color pulses its alpha between 127 and 254
        colors[1] = Color.parseColor("#ed1c24") & ((int) (alphaFraction * 127.0F + 127.0F) << 24 | 0xFFFFFF);
        // This is the same translucent orange as the left edge, so the band fades to matching
        // ends. For example, alphaFraction 0.5 gives the middle stop alpha (int) 190.5 = 190.
        colors[2] = Color.parseColor("#fa7c42") & 0x8fFFFFFF;
        // A new shader is needed each frame because both the colors and the stop positions change.
        // The stops 0, sweepPosition and 1 stay in order because sweepPosition stays within 0 to
        // 1. At 0.25 the red peak sits at a quarter of the width, along the vertical center.
        LinearGradient shader = new LinearGradient(0, getHeight()/2, getWidth(), getHeight()/2, colors, new float[]{0, sweepPosition, 1}, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setColor(Color.parseColor("#fa7c42"));
        canvas.drawOval(ovalRect, paint);
    }
}
