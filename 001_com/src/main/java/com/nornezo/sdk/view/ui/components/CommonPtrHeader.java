/*
 * Drives a pull-to-refresh header through the PtrUIHandler callbacks. It shows a release prompt on
 * refresh prepare and spins the icon endlessly while refreshing. On completion it stops the spin
 * and hides the icon, and the next reset shows the icon again. Every constructor calls initView,
 * which builds the rotation animator these callbacks rely on; position changes are ignored.
 */
package com.nornezo.sdk.view.ui.components;

import app.sdk.core.ui.widget.ptr.PtrUIHandler;
import app.player.progress.ProgressTracker;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nornezo.sdk.R;
import com.nornezo.sdk.view.component.ptr.PtrFrameLayout;

/**
 * 默认Ptr处理
 */

public class CommonPtrHeader extends FrameLayout implements PtrUIHandler {
    public TextView title;
    public ImageView icon;
    public ObjectAnimator rotateAnimator;

    public CommonPtrHeader(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CommonPtrHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonPtrHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Brings back the icon that onUIRefreshComplete hid, so each new pull starts with the icon
        // visible.
        rotateAnimator.cancel();
        icon.setVisibility(VISIBLE);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        title.setText("释放加载新内容");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        title.setText("正在刷新");
        // Cancelling a running spin first makes each refresh start its animation afresh.
        if (rotateAnimator.isStarted()) {
            rotateAnimator.cancel();
        }
        rotateAnimator.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        title.setText("刷新完成");
        // Cancel stops the rotation at its current angle before the icon is hidden.
        rotateAnimator.cancel();
        icon.setVisibility(GONE);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, ProgressTracker ptrUIHandlerHolder) {

    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.wasu_ptr_common_header, this, true);
        title = view.findViewById(R.id.wasu_pull_down_title);
        icon = view.findViewById(R.id.wasu_pull_down_image);
        // One full turn every 1000 ms, restarting from 0 degrees until cancelled.
        rotateAnimator = ObjectAnimator.ofFloat(icon, "rotation", 0f, 360f);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setDuration(1000);
    }
}
