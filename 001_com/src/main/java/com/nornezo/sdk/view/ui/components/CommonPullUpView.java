/*
 * Plays an endless animation of two images sliding in opposite directions inside a container.
 * initView reads fixed widths from the layout params, builds both animators into one set and
 * starts it straight away. The set is cancelled when the view leaves the window and started again
 * when it returns.
 */
package com.nornezo.sdk.view.ui.components;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.nornezo.sdk.R;

/**
 * 上拉图片动画展示
 */

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class CommonPullUpView extends RelativeLayout {
    public RelativeLayout container;
    public ImageView firstImage, secondImage;

    public AnimatorSet animatorSet;

    public CommonPullUpView(Context context) {
        super(context);
        initView(context);
    }

    public CommonPullUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonPullUpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Started again when the view comes back after onDetachedFromWindow cancelled it.
        if (!animatorSet.isStarted()) {
            animatorSet.start();
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless loop while the view is off the window; onAttachedToWindow starts it
        // again.
        animatorSet.cancel();

    }

    public final void initView(Context context) {
        // The two-argument inflate attaches the layout to this view, so the children found below
        // are its own.
        View view = LayoutInflater.from(context).inflate(R.layout.wasu_view_common_pull_up, this);
        container = view.findViewById(R.id.view_image);
        firstImage = view.findViewById(R.id.image1);
        secondImage = view.findViewById(R.id.image2);
        animatorSet = new AnimatorSet();
        // Widths come from layout params, not from measuring, so the layout must give fixed sizes;
        // MATCH_PARENT or WRAP_CONTENT would yield their negative constants instead.
        containerWidth = container.getLayoutParams().width;
        imageWidth = firstImage.getLayoutParams().width;
        // The set starts during construction, before the view is attached.
        startAnimation();
    }

    public int containerWidth;
    public int imageWidth;
    public ObjectAnimator leftAnimator, rightAnimator;

    public final void startAnimation() {
        // Each cycle moves the first image right by containerWidth - imageWidth and back. With a
        // 100 px container and a 40 px image, it travels 60 px and returns, while the second image
        // travels 60 px left and back.
        leftAnimator = ObjectAnimator.ofFloat(firstImage, "translationX", firstImage.getTranslationX(), containerWidth - imageWidth, firstImage.getTranslationX());
        leftAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        // With auto-cancel, starting another animator on the same target and property cancels this
        // one.
        leftAnimator.setAutoCancel(true);
        rightAnimator = ObjectAnimator.ofFloat(secondImage, "translationX", secondImage.getTranslationX(), imageWidth - containerWidth, secondImage.getTranslationX());
        rightAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rightAnimator.setAutoCancel(true);
        animatorSet.playTogether(leftAnimator, rightAnimator);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setStartDelay(0);
        // The set's duration and interpolator override the children's, so each out-and-back trip
        // takes one second at constant speed.
        animatorSet.setDuration(1000);
        animatorSet.start();
    }
}
