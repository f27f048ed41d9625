package lib.core.common.ui.widget.refresh;

import android.view.View;

import com.nornezo.sdk.view.component.ptr.PtrFrameLayout;

/**
 * The pull-to-refresh frame's handler: whether the content may be pulled down now, and the
 * refresh to run once it is released far enough.
 */
public interface PtrRefreshListener {
    void onRefresh(PtrFrameLayout frame);

    boolean canRefresh(PtrFrameLayout frame, View content, View header);
}
