/*
 * Adapts the PtrRefreshListener callbacks onto two abstract methods. onRefresh forwards to
 * onRefreshBegin and canRefresh forwards to checkCanDoRefresh; both are final, so subclasses
 * implement only the abstract pair. canDoRefreshDefault hands the pull-down test to
 * PtrRefreshHelper.canPullDown for subclasses that want the stock check.
 */
package app.lib.core.widget.ptr.handler;

import android.view.View;

import com.nornezo.sdk.view.component.ptr.PtrFrameLayout;

import lib.core.common.ui.widget.refresh.PtrRefreshListener;

/**
 * The pull-to-refresh handler under the names the home page uses.
 */
public abstract class PtrRefreshHandler implements PtrRefreshListener {
    public abstract void onRefreshBegin(PtrFrameLayout frame);

    public abstract boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    @Override
    public final void onRefresh(PtrFrameLayout frame) {
        onRefreshBegin(frame);
    }

    @Override
    public final boolean canRefresh(PtrFrameLayout frame, View content, View header) {
        return checkCanDoRefresh(frame, content, header);
    }

    public static boolean canDoRefreshDefault(PtrFrameLayout frame, View content, View header) {
        return lib.core.common.ui.widget.refresh.PtrRefreshHelper.canPullDown(frame, content, header);
    }
}
