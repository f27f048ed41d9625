/*
 * Finds the Activity behind any Context and changes that Activity's window. Hiding removes the
 * support action bar and sets the window's full-screen flag, and showing reverses both, while
 * showNavKey sets the decor view's system UI flags. Each window method first resolves the Activity
 * with scanForActivity and does nothing when none is found.
 */
package video.player.lib.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Window helpers of the player views: full screen hides the action and status bars.
 */
public final class CommonUtil {
    private CommonUtil() {
    }

    /**
     * Unwraps ContextWrapper layers one base context at a time until an Activity turns up; a null
     * context, or a chain that ends in a non-Activity context, yields null.
     */
    public static Activity scanForActivity(Context context) {
        if (context == null) return null;
        if (context instanceof Activity) return (Activity) context;
        if (context instanceof ContextWrapper) return scanForActivity(((ContextWrapper) context).getBaseContext());
        return null;
    }

    public static void showNavKey(Context context, int systemUiVisibility) {
        Activity activity = scanForActivity(context);
        if (activity != null) activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
    }

    public static void hideSupportActionBar(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = scanForActivity(context);
        if (activity == null) return;
        // Only an AppCompatActivity has a support action bar here; for any other activity bar
        // stays null and only the full-screen flag is touched.
        ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (actionBar && bar != null) {
            bar.setShowHideAnimationEnabled(false);
            bar.hide();
        }
        if (statusBar) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void showSupportActionBar(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = scanForActivity(context);
        if (activity == null) return;
        ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (actionBar && bar != null) {
            bar.setShowHideAnimationEnabled(false);
            bar.show();
        }
        if (statusBar) activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
