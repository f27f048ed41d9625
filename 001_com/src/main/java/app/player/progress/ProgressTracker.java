package app.player.progress;

/**
 * Tracks a current position and the one before it, a limit derived from total and ratio, a saved
 * checkpoint, and drag offsets.
 */
public class ProgressTracker {
    public int current = 0;
    public int previous = 0;
    public int total;
    public int limit = 0;
    public float ratio = 1.2f;
    public float ratio2 = 1.7f;
    public int checkpoint = 0;
    public float offsetX;
    public float offsetY;
    public android.graphics.PointF lastTouch = new android.graphics.PointF();
    public boolean dragging = false;
    public int dragStart = 0;
    public int customTotal = -1;

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // The limit is rebuilt from the current total and truncated toward zero. For example,
        // total 100 and ratio 1.2 give limit 120.
        this.limit = (int) (this.total * this.ratio);
    }

    public void setLimit(int limit) {
        // This is the inverse of setRatio. A limit of 0 makes ratio Infinity, or NaN when total is
        // also 0.
        this.ratio = total * 1.0f / limit;
        this.limit = limit;
    }

    /**
     * Final, so previous always holds the value from before the last set. The hook runs after both
     * fields are updated.
     */
    public final void setCurrent(int current) {
        this.previous = this.current;
        this.current = current;
        onPageChanged(current, previous);
    }

    public void onPageChanged(int current, int previous) {
        // Base implementation - can be overridden
    }

    public void setTotal(int total) {
        this.total = total;
        recomputeScaledSize();
    }

    public void recomputeScaledSize() {
        // With the default ratio 1.2, a total of 50 gives a limit of 60.
        this.limit = (int) (ratio * total);
    }

    /**
     * Copies only current, previous and total. The limit, both ratios, the checkpoint and the drag
     * state keep their own values.
     */
    public void copyFrom(ProgressTracker source) {
        this.current = source.current;
        this.previous = source.previous;
        this.total = source.total;
    }

    public boolean hasProgress() {
        return current > 0;
    }

    public boolean isFirstOpen() {
        return previous == 0 && hasProgress();
    }

    public boolean isResumed() {
        return previous != 0 && isAtStart();
    }

    public boolean isAtEnd() {
        return current >= getLimit();
    }

    public boolean hasMoved() {
        return current != dragStart;
    }

    public boolean isAtStart() {
        return current == 0;
    }

    public boolean justCrossedLimit() {
        // True only right after the setCurrent call that moves the position from below the limit
        // to at or above it.
        return previous < getLimit() && current >= getLimit();
    }

    public boolean justReachedEnd() {
        return previous < total && current >= total;
    }

    public boolean isBeyondTotal() {
        return current > getEffectiveTotal();
    }

    public void setCustomTotal(int value) {
        this.customTotal = value;
    }

    public int getEffectiveTotal() {
        // Any negative customTotal, such as the default -1, falls back to total.
        return customTotal >= 0 ? customTotal : total;
    }

    public boolean isAt(int position) {
        return current == position;
    }

    public float getProgress() {
        // Returns 0 for a zero total instead of dividing. The result is not clamped, so it exceeds
        // 1 past total.
        return total == 0 ? 0f : current * 1.0f / total;
    }

    public boolean isInvalid(int value) {
        return value < 0;
    }

    public void setRatio2(float ratio2) {
        this.ratio2 = ratio2;
    }

    public void beginTouch(float x, float y) {
        dragging = true;
        // Records where the drag began, so hasMoved can compare against it.
        dragStart = current;
        lastTouch.set(x, y);
    }

    public void endTouch() {
        dragging = false;
    }

    public boolean isDragging() {
        return dragging;
    }

    public final void dragTo(float x, float y) {
        float deltaX = x - lastTouch.x;
        float deltaY = y - lastTouch.y;
        // The deltas are taken from the previous point. lastTouch is updated only after
        // applyDelta, so an override still sees the old point there.
        applyDelta(x, y, deltaX, deltaY);
        lastTouch.set(x, y);
    }

    public void applyDelta(float x, float y, float deltaX, float deltaY) {
        // Only the vertical delta is scaled. With the default ratio2 of 1.7, a deltaY of 17
        // becomes 10. The offset is replaced, not accumulated.
        setOffset(deltaX, deltaY / ratio2);
    }

    public void setOffset(float x, float y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void saveCheckpoint() {
        this.checkpoint = current;
    }

    public boolean hasReachedMark() {
        return current >= checkpoint;
    }

    // Getters
    public int getPrevious() { return previous; }
    public int getCurrent() { return current; }
    public float getRatio() { return ratio; }
    public int getLimit() { return limit; }
    public float getRatio2() { return ratio2; }
}
