package com.calbeno.uniplugin.videomeeting.widget.videolayout;

import android.content.Context;

public class Utils {
    /** Converts dp to whole pixels at the screen's density. */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
