package com.nornezo.sdk.videoplayer.enviews;

import core.internal.player.view.anim.GradientAnimatorListener;
import core.internal.player.view.anim.PulseAnimatorListener;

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

/**
 * Draws an oval filled with a horizontal orange-red-orange gradient. The red stop's position and
 * its alpha change while the view is attached.
 */
public class ColorProgressView extends View {
    public RectF bounds;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ValueAnimator gradientAnimator;
    public ValueAnimator pulseAnimator;
    public RectF clipRect;
    public int[] gradientColors = new int[3];

    public float animationProgress;
    public float gradientPosition;

    public ColorProgressView(Context context) {
        this(context, null);
    }

    public ColorProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAnimators();
    }

    /**
     * Both animators loop every second with linear timing. The gradient runs 0→1 and jumps back,
     * while the pulse goes 0→1→0 and has no jump.
     */
    public final void initAnimators() {
        clipRect = new RectF();
        gradientAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(1000);
        gradientAnimator.setInterpolator(new LinearInterpolator());
        gradientAnimator.setRepeatCount(ValueAnimator.INFINITE);
        gradientAnimator.setRepeatMode(ValueAnimator.RESTART);
        gradientAnimator.addUpdateListener(new GradientAnimatorListener(this));

        pulseAnimator = ValueAnimator.ofFloat(0.0f, 1.0f, 0.0f).setDuration(1000);
        pulseAnimator.setInterpolator(new LinearInterpolator());
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
        pulseAnimator.addUpdateListener(new PulseAnimatorListener(this));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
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
    public void onDraw(Canvas canvas) {
        drawGradient(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // drawGradient depends on bounds, which exists only after the first layout.
        bounds = new RectF(0.0f, 0.0f, (float) this.getWidth(), (float) this.getHeight());

    }

    public final void drawGradient(Canvas canvas) {
        // The mask keeps RGB and caps alpha, so 0xFF becomes 0x8F (143), about 56% opaque.
        int start = Color.parseColor("#fa7c42") & 0x8fffffff;
        gradientColors[0] = start;
        // middle color alpha pulses between 127 and 254
        int between = Color.parseColor("#ed1c24") & 0x00FFFFFF | (((int)(127.0F * this.animationProgress + 127.0F)) << 24);
        gradientColors[1] = between;
        int end = Color.parseColor("#fa7c42") & 0x8fffffff;
        gradientColors[2] = end;
        // Stop positions {0, gradientPosition, 1} must not decrease. A new shader is built on
        // every frame.
        LinearGradient gradient = new LinearGradient(0.0f, (float)(this.getHeight() / 2), (float)this.getWidth(), (float)(this.getHeight() / 2), this.gradientColors, new float[]{0.0f, this.gradientPosition, 1.0f}, Shader.TileMode.CLAMP);
        this.paint.setShader(gradient);
        // While a shader is set, only this colour's alpha applies, and it is fully opaque.
        this.paint.setColor(Color.parseColor("#fa7c42"));
        canvas.drawOval(bounds,paint);
    }
}
