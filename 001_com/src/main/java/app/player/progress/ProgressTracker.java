package app.player.progress;

/**
 * Tracks a current position and the one before it, a limit derived from total and ratio, a saved
 * checkpoint, and drag offsets.
 * Holds a current position against a total and a scaled limit (limit = ratio * total), plus drag
 * state. The ratio starts at 1.2, so a total of 10 gives a limit of 12.
 */
public class ProgressTracker {
    public int current = 0;
    public int previous = 0;
    public int total;
    public int limit = 0;
    public float ratio = 1.2f;
    public float resistance = 1.7f;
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
        // This is the inverse of setRatio. A total of 0 makes ratio Infinity, or NaN when limit is
        // also 0.
        // The ratio is derived from the total already set, so call setTotal first. Example: total
        // 100 and limit 150 give a ratio of 1.5. A total of 0 makes the float division give
        // Infinity or NaN instead of throwing.
        this.ratio = limit * 1.0f / total;
        this.limit = limit;
    }

    /**
     * Final, so previous always holds the value from before the last set. The hook runs after both
     * fields are updated.
     */
    public final void setCurrent(int current) {
        // The old current is saved before it is overwritten, so onPositionChanged receives (new, old).
        this.previous = this.current;
        this.current = current;
        onPositionChanged(current, previous);
    }

    /**
     * Called by setCurrent once both previous and current hold their new values. It does nothing
     * here.
     */
    public void onPositionChanged(int current, int previous) {
        // Base implementation - can be overridden
    }

    public void setTotal(int total) {
        this.total = total;
        recomputeScaledSize();
    }

    public void recomputeScaledSize() {
        // With the default ratio 1.2, a total of 50 gives a limit of 60.
        // The cast truncates toward zero. Example: 1.2 * 7 = 8.4 gives a limit of 8.
        this.limit = (int) (ratio * total);
    }

    /**
     * Copies only current, previous and total. The limit, both ratios, the checkpoint and the drag
     * state keep their own values.
     */
    public void copyFrom(ProgressTracker source) {
        // Copies only the positions and the total. Limit, ratio, checkpoint and drag state keep
        // their own values.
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
        // True only after moving from a nonzero position back to 0.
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
        // True only on the step that crosses the limit. Staying at or above it returns false.
        return previous < getLimit() && current >= getLimit();
    }

    public boolean justReachedEnd() {
        return previous < total && current >= total;
    }

    public boolean isBeyondTotal() {
        // Compares against the effective total, so a non-negative custom total takes the place of
        // the real one.
        return current > getEffectiveTotal();
    }

    public void setCustomTotal(int value) {
        this.customTotal = value;
    }

    // A negative custom total falls back to the real total.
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
        // A zero total returns 0 instead of dividing by zero. Example: 30 of 120 gives 0.25.
        return total == 0 ? 0f : current * 1.0f / total;
    }

    public boolean isInvalid(int value) {
        return value < 0;
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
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
        // Only the vertical delta is scaled. With the default resistance of 1.7, a deltaY of 17
        // becomes 10. The offset is replaced, not accumulated.
        // Only the vertical delta is scaled. With the default 1.7, a 17 px move becomes an offset
        // of 10.
        setOffset(deltaX, deltaY / resistance);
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
    public float getResistance() { return resistance; }
}
