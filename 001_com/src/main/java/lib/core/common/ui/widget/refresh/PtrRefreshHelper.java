package lib.core.common.ui.widget.refresh;

import android.view.View;

import com.nornezo.sdk.view.component.ptr.PtrFrameLayout;

public class PtrRefreshHelper {
    /** A pull starts only while the content is scrolled to its top. */
    public static boolean canPullDown(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }
}
