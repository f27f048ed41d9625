/*
 * Draws a pull-to-refresh header from StoreHousePart pieces in two modes. While the user pulls,
 * onUIPositionChange stores the clamped pull progress, and onDraw flies each part in, spinning and
 * growing, with later parts starting later. When a refresh begins, startAnimation sets isLoading
 * and the inner AutoScroller reposts itself on this view to start part animations one after
 * another. Meanwhile onDraw invalidates each frame to keep those animations moving. Refresh
 * complete or prepare stops the scroller.
 */
package com.nornezo.sdk.view.component.ptr.header;

import sdk.internal.core.ui.widget.refresh.PtrUIHandler;
import sdk.internal.core.ui.widget.refresh.header.StoreHousePart;
import app.player.progress.ProgressTracker;
import sdk.internal.core.ui.widget.refresh.util.DensityUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;

import com.nornezo.sdk.view.component.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class StoreHouseHeader extends View implements PtrUIHandler {
    public ArrayList<StoreHousePart> parts = new ArrayList();
    public int lineWidth = -1;
    public float scale = 1.0F;
    public int dropDistance = -1;
    /**
     * Share of the pull range each part takes to fly in; the remaining 1 - stagger is spread over
     * the parts as start delays.
     */
    public float stagger = 0.7F;
    public int halfScreenWidth = -1;
    public float progress = 0.0F;
    public int contentWidth = 0;
    public int contentHeight = 0;
    public int offsetX = 0;
    public int offsetY = 0;
    /**
     * Alpha of a part at rest, so pulled parts reach at most 0.4 opacity by default.
     */
    public float fadeRatio = 0.4F;
    public float animStartRatio = 1.0F;
    public float animEndRatio = 0.4F;
    public int loadingAniDuration = 1000;
    /**
     * Kept equal to loadingAniDuration by its setter; AutoScroller.begin divides it by the tick
     * delay to get the interval between parts started together.
     */
    public int totalDuration = 1000;
    public int partDuration = 400;
    public Transformation transformation = new Transformation();
    public boolean isLoading = false;
    public StoreHouseHeader.AutoScroller scroller;
    public int lastIndex;

    private void setProgress(float progress) {
        this.progress = progress;
    }

    private int getTopOffset() {
        return this.getPaddingTop() + DensityUtil.dp2px(10.0F);
    }

    private int getBottomOffset() {
        return this.getPaddingBottom() + DensityUtil.dp2px(10.0F);
    }

    public StoreHouseHeader(Context context) {
        super(context);
        this.scroller = new StoreHouseHeader.AutoScroller();
        this.lastIndex = -1;
        this.init();
    }

    public int getLoadingAniDuration() {
        return this.loadingAniDuration;
    }

    /**
     * totalDuration follows, so begin's interval comes out near the part count: 1000 ms and 20
     * parts give a 50 ms delay and an interval of 1000 / 50 = 20.
     */
    public void setLoadingAniDuration(int duration) {
        this.loadingAniDuration = duration;
        this.totalDuration = this.loadingAniDuration;
    }

    public StoreHouseHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scroller = new StoreHouseHeader.AutoScroller();
        this.lastIndex = -1;
        this.init();
    }

    public StoreHouseHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.scroller = new StoreHouseHeader.AutoScroller();
        this.lastIndex = -1;
        this.init();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to top offset + contentHeight + bottom offset, where each offset is the
        // padding plus 10 dp.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(this.getTopOffset() + this.contentHeight + this.getBottomOffset(), 1073741824));
        // Centres the content; dropDistance is replaced by the top offset, so init's 40 dp lasts
        // only until the first measure.
        this.offsetX = (this.getMeasuredWidth() - this.contentWidth) / 2;
        this.offsetY = this.getTopOffset();
        this.dropDistance = this.getTopOffset();
    }

    public float getScale() {
        return this.scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float currentProgress = this.progress;
        int saveCount = canvas.save();
        int count = this.parts.size();

        for(int index = 0; index < count; ++index) {
            canvas.save();
            StoreHousePart part = (StoreHousePart)this.parts.get(index);
            float x = (float)this.offsetX + part.position.x;
            float y = (float)this.offsetY + part.position.y;
            float staggerRatio;
            if (this.isLoading) {
                // While loading, each part is placed at its resting spot and draws with the
                // transformation it reports for the current drawing time.
                part.getTransformation(this.getDrawingTime(), this.transformation);
                canvas.translate(x, y);
            } else if (currentProgress == 0.0F) {
                // At zero pull, parts are reset and not drawn; continue skips restore, and
                // restoreToCount below unwinds those extra saves.
                part.reset(this.halfScreenWidth);
                continue;
            } else {
                staggerRatio = this.stagger;
                // Each part starts a little later than the one before it
                float startPadding = (float)index * (1.0F - staggerRatio) / (float)count;
                float partProgress;
                // Example with stagger 0.7, 10 parts and index 5: startPadding = 0.15, so the part
                // animates while progress is below 0.85. At progress 0.5, partProgress = (0.5 -
                // 0.15) / 0.7 = 0.5, so the part sits at half its translationX offset and half the
                // drop distance above its spot, rotated 180 degrees, at half size, with alpha 0.2.
                if (currentProgress != 1.0F && currentProgress < 1.0F - (1.0F - staggerRatio - startPadding)) {
                    if (currentProgress <= startPadding) {
                        partProgress = 0.0F;
                    } else {
                        partProgress = Math.min(1.0F, (currentProgress - startPadding) / staggerRatio);
                    }

                    float remaining = 1.0F - partProgress;
                    x += part.translationX * remaining;
                    y += (float)(-this.dropDistance) * remaining;
                    // Rotate and scale come before the translate, so the part turns and grows
                    // about its own origin before moving into place.
                    Matrix matrix = new Matrix();
                    matrix.postRotate(360.0F * partProgress);
                    matrix.postScale(partProgress, partProgress);
                    matrix.postTranslate(x, y);
                    part.setAlpha(partProgress * this.fadeRatio);
                    canvas.concat(matrix);
                } else {
                    // At full pull, or past its window, the part sits at rest with the full fade
                    // alpha.
                    canvas.translate(x, y);
                    part.setAlpha(this.fadeRatio);
                }
            }

            part.draw(canvas);
            canvas.restore();
        }

        if (this.isLoading) {
            // Each draw requests the next, which keeps the loading animations running until
            // stopAnimation clears isLoading.
            this.invalidate();
        }

        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout layout) {
        // Starts the loading loop, then resets every part with half the screen width.
        this.startAnimation();

        for(int index = 0; index < this.parts.size(); ++index) {
            StoreHousePart part = (StoreHousePart)this.parts.get(index);
            part.reset(this.halfScreenWidth);
        }

    }

    @Override
    public void onUIReset(PtrFrameLayout layout) {
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout layout) {
        this.stopAnimation();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout layout) {
        this.stopAnimation();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout layout, boolean isUnderTouch, byte status, ProgressTracker tracker) {
        this.setProgress(Math.min(1.0F, tracker.getProgress()));
        this.invalidate();
    }

    public final void init() {
        DensityUtil.init(this.getContext());
        this.lineWidth = DensityUtil.dp2px(1.0F);
        this.dropDistance = DensityUtil.dp2px(40.0F);
        this.halfScreenWidth = DensityUtil.screenWidth / 2;
    }

    public final void startAnimation() {
        this.isLoading = true;
        this.scroller.begin();
        this.invalidate();
    }

    public final void stopAnimation() {
        this.isLoading = false;
        // Clearing running stops a tick in progress from reposting, and removeCallbacks drops one
        // already queued.
        this.scroller.halt();
    }

    private class AutoScroller implements Runnable {
        public boolean running;
        public int interval;
        public int count;
        public int delay;
        public int elapsed;

        public AutoScroller() {
            this.elapsed = 0;
            this.interval = 0;
            this.count = 0;
            this.delay = 0;
            this.running = true;
        }

        @Override
        public void run() {
            // Each tick starts part elapsed % interval and the parts every interval after it, up
            // to count of them, wrapped by the part count. Only indices not beyond elapsed fire,
            // so with an interval of 20, tick 3 starts part 3 alone.
            int offset = this.elapsed % this.interval;
            int step = 0;

            int partIndex;
            while(step < this.count) {
                partIndex = offset + step * this.interval;
                if (partIndex <= this.elapsed) {
                    partIndex %= StoreHouseHeader.this.parts.size();
                    StoreHousePart part = (StoreHousePart)StoreHouseHeader.this.parts.get(partIndex);
                    part.setFillAfter(false);
                    part.setFillEnabled(true);
                    part.setFillBefore(false);
                    part.setDuration((long) StoreHouseHeader.this.partDuration);
                    part.start(StoreHouseHeader.this.animStartRatio, StoreHouseHeader.this.animEndRatio);
                }

                ++step;
            }

            ++this.elapsed;
            if (this.running) {
                StoreHouseHeader.this.postDelayed(this, (long)this.delay);
            }

        }

        public final void begin() {
            this.running = true;
            this.elapsed = 0;
            // Needs a non-empty parts list and a loadingAniDuration of at least the part count, or
            // an integer division here is by zero.
            this.delay = StoreHouseHeader.this.loadingAniDuration / StoreHouseHeader.this.parts.size();
            this.interval = StoreHouseHeader.this.totalDuration / this.delay;
            this.count = StoreHouseHeader.this.parts.size() / this.interval + 1;
            // The first tick runs at once, so part 0 starts without waiting a delay.
            this.run();
        }

        public final void halt() {
            this.running = false;
            StoreHouseHeader.this.removeCallbacks(this);
        }
    }
}
