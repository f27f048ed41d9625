/*
 * Holds the display's density and width in static fields after init, so pixel conversions need no
 * context.
 */
package sdk.internal.core.ui.widget.refresh.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen density and width, read once from a context.
 */
public class DensityUtil {
    /**
     * Until init runs, the density stays 1, so dp2px returns the dp value rounded.
     */
    public static float density = 1f;
    public static int screenWidth;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        screenWidth = metrics.widthPixels;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 is 27.5, plus 0.5
        // gives 28.
        return (int) (dp * density + 0.5f);
    }
}
