package app.util;

import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.StringRes;

import java.lang.ref.WeakReference;

/**
 * All state is static and shared: settings apply to every later toast, and only one toast is kept,
 * cancelled before the next one shows.
 */
public class ToastUtil {
    public static int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    public static int xOffset = 0;
    /**
     * Runs when the class loads, so AppContext must be initialized first. 64 dp rounded to pixels,
     * e.g. 168 at density 2.625.
     */
    public static int yOffset;
    /**
     * 301989888 marks a color as "not set". Only other values for backgroundColor or textColor are
     * applied.
     * 0x12000000 marks both colors as unset, so assigning exactly that value leaves the default
     * look.
     */
    public static int backgroundColor = 301989888;
    public static int backgroundRes = -1;
    public static int textColor = 301989888;

    public static WeakReference<View> anchorView;
    /**
     * The toast object
     */
    public static Toast currentToast;

    static {
        // Runs at class load, so ToastUtil cannot be used before AppContext.init has run.
        float density = AppContext.getAppContext().getResources().getDisplayMetrics().density;
        // Converts 64 dp to pixels, rounded; at density 2.0 this gives 128.
        yOffset = (int)(density * 64.0F + 0.5D);
    }

    public ToastUtil() {
    }

    /**
     * Show toast.
     */
    public static void show(CharSequence sequence) {
        showText(sequence, Toast.LENGTH_LONG);
    }

    /**
     * Show toast.
     */
    public static void showResource(@StringRes int resid) {
        showResource(resid, Toast.LENGTH_LONG);
    }

    /**
     * Show toast.
     *
     * @param duration Toast duration
     */
    public static void showResource(@StringRes int resid, int duration) {
        String str = AppContext.getAppContext().getResources().getText(resid).toString();
        showText(str, duration);
    }

    public static void showText(CharSequence sequence, int duration) {
        // The previous toast is cancelled first, so only one shows at a time.
        cancel();
        View anchor = null;
        if (anchorView != null) {
            anchor = anchorView.get();
        }

        // With a live anchor view, that view becomes the toast content and sequence is not shown.
        // A live anchor view becomes the toast's own view, and the text is not applied to it.
        if (anchor != null) {
            currentToast = new Toast(AppContext.getAppContext());
            currentToast.setView(anchor);
            currentToast.setDuration(duration);
        }

        if (anchor == null) {
            // Hack that makes toast support colorful text
            if (textColor != 301989888) {
                SpannableString spannableString = new SpannableString(sequence);
                ForegroundColorSpan span = new ForegroundColorSpan(textColor);
                // The span covers the whole text.
                spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                currentToast = Toast.makeText(AppContext.getAppContext(), spannableString, duration);
            } else {
                currentToast = Toast.makeText(AppContext.getAppContext(), sequence, duration);
            }
        }

        View toastView = currentToast.getView();
        // backgroundRes takes priority over backgroundColor, and with neither set the default
        // background stays.
        // A background resource takes precedence over a background color when both are set.
        if (backgroundRes != -1) {
            toastView.setBackgroundResource(backgroundRes);
        } else if (backgroundColor != 301989888) {
            toastView.setBackgroundColor(backgroundColor);
        }

        currentToast.setGravity(gravity, xOffset, yOffset);
        currentToast.show();
    }

    public static void cancel() {
        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }

    }

    public static Handler sMainThreadHandler = new Handler(Looper.getMainLooper());


}
