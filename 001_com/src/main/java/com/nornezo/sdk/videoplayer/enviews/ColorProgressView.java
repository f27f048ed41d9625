package com.nornezo.sdk.videoplayer.enviews;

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

/**
 * Draws an oval filling the view with a horizontal gradient. The middle stop sweeps left to right
 * every second while its alpha pulses.
 * Draws an oval filled with a horizontal orange-red-orange gradient. The red stop's position and
 * its alpha change while the view is attached.
 */
public class ColorProgressView extends View {
    public RectF bounds;
    public RectF clipRect;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ValueAnimator gradientAnimator;
    public float gradientPosition;

    public ValueAnimator pulseAnimator;
    public float animationProgress;

    public int[] gradientColors = new int[3];

    public ColorProgressView(Context context) {
        this(context, null);
    }

    public ColorProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAnimators();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // draw animated gradient
        drawGradient(canvas);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Both animators repeat forever, so they run only while attached and are cancelled on
        // detach.
        // Animators start only while attached and are cancelled on detach, so the infinite loops
        // stop with the window.
        gradientAnimator.start();
        pulseAnimator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        gradientAnimator.cancel();
        pulseAnimator.cancel();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // drawGradient draws into these bounds, which exist only after the first layout.
        // drawGradient depends on bounds, which exists only after the first layout.
        bounds = new RectF(0, 0, getWidth(), getHeight());

    }

    /**
     * Both animators loop every second with linear timing. The gradient runs 0→1 and jumps back,
     * while the pulse goes 0→1→0 and has no jump.
     */
    public final void initAnimators() {
        clipRect = new RectF();

        gradientAnimator = ValueAnimator.ofFloat(0, 1).setDuration(1000);
        gradientAnimator.setInterpolator(new LinearInterpolator());
        gradientAnimator.setRepeatCount(ValueAnimator.INFINITE);
        gradientAnimator.setRepeatMode(ValueAnimator.RESTART);
        gradientAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                gradientPosition = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        // Goes 0 to 1 to 0 each second, so the middle colour's alpha peaks half-way through.
        pulseAnimator = ValueAnimator.ofFloat(0, 1, 0).setDuration(1000);
        pulseAnimator.setInterpolator(new LinearInterpolator());
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animationProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }


    public final void drawGradient(Canvas canvas) {
        // Masks the alpha byte to 0x8f (143 of 255) for both edge stops.
        // The mask keeps RGB and caps alpha, so 0xFF becomes 0x8F (143), about 56% opaque.
        gradientColors[0] = Color.parseColor("#fa7c42") & 0x8fffffff;
        // Alpha runs from 127 at progress 0 to 254 at 1, e.g. 0.5 gives 190. OR with 0xffffff
        // keeps the RGB bytes.
        // middle color alpha pulses between 127 and 254
        gradientColors[1] = Color.parseColor("#ed1c24") & ((int) (animationProgress * 127.0F + 127.0F) << 24 | 0xffffff);
        gradientColors[2] = Color.parseColor("#fa7c42") & 0x8fffffff;

        // Rebuilt every frame because the stop position and colours change. gradientPosition stays
        // within 0..1, so the stops remain ascending.
        // Stop positions {0, gradientPosition, 1} must not decrease. A new shader is built on
        // every frame.
        Shader gradient = new LinearGradient(
                0, getHeight() / 2,
                getWidth(), getHeight() / 2,
                gradientColors, new float[]{0f, gradientPosition, 1f},
                Shader.TileMode.CLAMP);

        paint.setShader(gradient);
        // While a shader is set, only this colour's alpha applies, and it is fully opaque.
        paint.setColor(Color.parseColor("#fa7c42"));

        canvas.drawOval(bounds, paint);

    }
}
