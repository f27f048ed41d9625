package app.player.progress;

import android.graphics.PointF;

/**
 * Holds a current position against a total and a scaled limit (limit = ratio * total), plus drag
 * state. The ratio starts at 1.2, so a total of 10 gives a limit of 12.
 */
public class ProgressTracker {

    public int current;
    public int previous;
    public int total;
    public int limit;
    public float ratio;

    public float ratio2 = 1.7f;

    public float offsetX;
    public float offsetY;
    public boolean dragging;
    public int dragStart;
    public PointF lastTouch;

    public int getPrevious() {
        return previous;
    }

    /**
     * Called by setCurrent once both previous and current hold their new values. It does nothing
     * here.
     */
    public void onPageChanged(int newPos, int oldPos) {
    }

    public void setRatio2(float ratio2) {
        this.ratio2 = ratio2;
    }
    public ProgressTracker() {
        this.limit = 0;
        this.lastTouch = new PointF();
        this.current = 0;
        this.previous = 0;
        this.dragStart = 0;
        this.ratio = 1.2f;
        this.ratio2 = 1.7f;
        this.dragging = false;
        this.customTotal = -1;
        this.checkpoint = 0;
    }

    public void setLimit(int limit) {
        // The ratio is derived from the total already set, so call setTotal first. Example: total
        // 100 and limit 150 give a ratio of 1.5. A limit of 0 makes the float division give
        // Infinity or NaN instead of throwing.
        this.ratio = total * 1.0f / limit;
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getRatio() {
        return ratio;
    }

    public float getRatio2() {
        return ratio2;
    }

    public void applyDelta(float touchX, float touchY, float deltaX, float deltaY) {
        // Only the vertical delta is scaled. With the default 1.7, a 17 px move becomes an offset
        // of 10.
        this.setOffset(deltaX, deltaY / ratio2);
    }

    public void setOffset(float deltaX, float deltaY) {
        this.offsetX = deltaX;
        this.offsetY = deltaY;
    }

    public final void dragTo(float x, float y) {
        // The delta is taken against the old touch point before that point is replaced. Swapping
        // these two lines would always give a delta of zero.
        applyDelta(x, y, x - lastTouch.x, y - lastTouch.y);
        lastTouch.set(x, y);
    }

    public void beginTouch(float x, float y) {
        this.dragging = true;
        this.dragStart = current;
        this.lastTouch.set(x, y);
    }

    public void endTouch() {
        this.dragging = false;
    }

    public boolean isDragging() {
        return this.dragging;
    }

    public void setTotal(int total) {
        this.total = total;
        recomputeScaledSize();
    }

    public void recomputeScaledSize() {
        // The cast truncates toward zero. Example: 1.2 * 7 = 8.4 gives a limit of 8.
        this.limit = (int) (ratio * total);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        this.limit = (int) (total * ratio);
    }

    public int customTotal;

    public final void setCurrent(int current) {
        // The old current is saved before it is overwritten, so onPageChanged receives (new, old).
        int n = this.previous = this.current;
        ProgressTracker.this.current = current;
        this.onPageChanged(current, n);
    }

    public int checkpoint;

    public int getCurrent() {
        return current;
    }

    public void setCustomTotal(int customTotal) {
        this.customTotal = customTotal;
    }

    // A negative custom total falls back to the real total.
    public int getEffectiveTotal() {
        int custom = customTotal;
        return custom < 0 ? total : custom;
    }

    public boolean isInvalid(int n) {
        return n < 0;
    }

    public boolean hasReachedMark() {
        return current >= checkpoint;
    }

    public boolean isResumed() {
        // True only after moving from a nonzero position back to 0.
        return previous != 0 && isAtStart();
    }

    public boolean isFirstOpen() {
        return previous == 0 && hasProgress();
    }

    public boolean justCrossedLimit() {
        // True only on the step that crosses the limit. Staying at or above it returns false.
        return previous < getLimit() && current >= getLimit();
    }

    public boolean justReachedEnd() {
        return previous < total && current >= total;
    }

    public boolean hasProgress() {
        return current > 0;
    }

    public boolean hasMoved() {
        return current != dragStart;
    }

    public boolean isAtStart() {
        return current == 0;
    }

    public boolean isBeyondTotal() {
        // Compares against the effective total, so a non-negative custom total takes the place of
        // the real one.
        return current > getEffectiveTotal();
    }

    public boolean isAtEnd() {
        return current >= getLimit();
    }

    public void copyFrom(ProgressTracker other) {
        // Copies only the positions and the total. Limit, ratio, checkpoint and drag state keep
        // their own values.
        current = other.current;
        previous = other.previous;
        total = other.total;
    }

    public void saveCheckpoint() {
        checkpoint = current;
    }

    public float getProgress() {
        // A zero total returns 0 instead of dividing by zero. Example: 30 of 120 gives 0.25.
        return total == 0 ? 0.0f : current * 1.0f / total;
    }

    public boolean isAt(int n) {
        return current == n;
    }
}
