/*
 * Pull-to-refresh frame that, in every constructor, installs a CommonPtrHeader as both its header
 * view and a UI handler. Static helpers read and set the base class's refresh switch and set its
 * horizontal-move flag.
 */
package com.nornezo.sdk.view.ui.components;

import android.content.Context;
import android.util.AttributeSet;

import com.nornezo.sdk.view.component.ptr.PtrFrameLayout;

/**
 * 通用的PtrFrameLayout
 */
public class CusCommonPtrFrameLayout extends PtrFrameLayout {
    public CommonPtrHeader header;

    public CusCommonPtrFrameLayout(Context context) {
        super(context);
        init();
    }

    public CusCommonPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CusCommonPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }



    public CommonPtrHeader getHeader() {
        return header;
    }

    public final void init() {
        header = new CommonPtrHeader(getContext());
        // Both steps are needed: setHeaderView shows the header, and addPtrUIHandler makes it
        // receive the refresh-state callbacks.
        setHeaderView(header);
        addPtrUIHandler(header);
    }

    public static boolean isPullEnabled(CusCommonPtrFrameLayout layout) {
        // Reads the base class field directly rather than going through a getter.
        return layout.refreshEnabled;
    }

    public static void setPullEnabled(CusCommonPtrFrameLayout layout, boolean enabled) {
        layout.setRefreshEnabled(enabled);
    }

    /** A sideways scroll, during which the frame leaves the gesture to its content. */
    public static void setScrolling(CusCommonPtrFrameLayout layout, boolean scrolling) {
        layout.horizontalMove = scrolling;
    }
}
