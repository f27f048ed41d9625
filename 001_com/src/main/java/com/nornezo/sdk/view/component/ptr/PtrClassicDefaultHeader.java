/*
 * Shows the pull-to-refresh state as centred text and, when a key is set, the last refresh time
 * stored under that key in shared preferences. The frame calls the PtrUIHandler methods, and each
 * one sets its text through showTitle, which adds the stored time when there is one. Completion
 * stores the current time before it shows its text, so that text already carries the new time.
 */
package com.nornezo.sdk.view.component.ptr;

import app.player.progress.ProgressTracker;
import sdk.internal.core.ui.widget.refresh.PtrUIHandler;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Text header of a pull-to-refresh frame: tells the user to pull, to release, that it refreshes
 * and when the content under the same key was last refreshed.
 */
public class PtrClassicDefaultHeader extends TextView implements PtrUIHandler {
    public String lastUpdateTimeKey;

    public PtrClassicDefaultHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 16 dp of vertical padding in pixels, e.g. density 2.0 gives 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        // Sets the starting text; the frame argument is not used by onUIReset.
        onUIReset(null);
    }

    public void setLastUpdateTimeKey(String key) {
        lastUpdateTimeKey = key;
    }

    /** The key is the object's class name. */
    public void setLastUpdateTimeRelateObject(Object object) {
        // Every instance of one class shares one stored time.
        setLastUpdateTimeKey(object.getClass().getName());
    }

    public final SharedPreferences prefs() {
        return getContext().getSharedPreferences("ptr_classic_header_last_update", Context.MODE_PRIVATE);
    }

    public final void showTitle(String title) {
        // A time of 0 means no key is set or nothing is stored yet, so only the title is shown.
        long time = lastUpdateTimeKey == null ? 0 : prefs().getLong(lastUpdateTimeKey, 0);
        setText(time == 0 ? title : title + "\n上次更新 " + DateFormat.format("MM-dd HH:mm", time));
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        showTitle("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        showTitle("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        showTitle("正在刷新");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        if (lastUpdateTimeKey != null) {
            // apply() updates the in-memory preferences at once, so the showTitle below already
            // reads this time.
            prefs().edit().putLong(lastUpdateTimeKey, System.currentTimeMillis()).apply();
        }
        showTitle("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, ProgressTracker tracker) {
        // While dragging in PREPARE, crossing the limit switches to the release text; dropping
        // back from at or above the limit to below it restores the pull text.
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE && tracker.justCrossedLimit()) {
            showTitle("释放刷新");
        } else if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE && tracker.getPrevious() >= tracker.getLimit() && tracker.getCurrent() < tracker.getLimit()) {
            showTitle("下拉刷新");
        }
    }
}
