package app.util;

import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * All state is static and shared: settings apply to every later toast, and only one toast is kept,
 * cancelled before the next one shows.
 */
public class ToastUtil
{
   /**
   * The toast object
   */
   public static Toast toast;
  
   public static int gravity = Gravity.CENTER | Gravity.BOTTOM;
   public static int xOffset = 0;
   /**
    * Runs when the class loads, so AppContext must be initialized first. 64 dp rounded to pixels,
    * e.g. 168 at density 2.625.
    */
   public static int yOffset = (int) (64f * AppContext.getAppContext().getResources().getDisplayMetrics().density + 0.5);
   /**
    * 0x12000000 marks both colors as unset, so assigning exactly that value leaves the default
    * look.
    */
   public static int backgroundColor = 0x12000000;
   public static int backgroundRes = -1;
   public static int textColor = 0x12000000;
   public static WeakReference<View> anchorView;

   public static Handler mainHandler = new Handler(Looper.getMainLooper());


   /**
   * Show toast.
   */
   public static void show(final CharSequence text)
   {
      showText(text, Toast.LENGTH_LONG);
   }

   /**
   * Show toast.
   *
   * @param resId String resId
   */
   public static void showResource(int resId)
   {
      showResource(resId, Toast.LENGTH_LONG);
   }

   /**
   * Show toast.
   *
   * @param resId    String resId
   * @param duration Toast duration
   */
   public static void showResource(int resId, int duration)
   {
      showText(AppContext.getAppContext().getResources().getText(resId)
         .toString(), duration);
   }

   public static void showText(final CharSequence text, final int duration)
   {
      cancel();
      boolean anchored = false;
      View view;
      // A live anchor view becomes the toast's own view, and the text is not applied to it.
      if (null != anchorView && null != (view = anchorView.get())) {
      toast = new Toast(AppContext.getAppContext());
      toast.setView(view);
      toast.setDuration(duration);
      anchored = true;
      }
      if (!anchored)
      {
         // Hack that makes toast support colorful text
         if (textColor != 0x12000000) {
         SpannableString sp = new SpannableString(text);
         sp.setSpan(new ForegroundColorSpan(textColor), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         toast = Toast.makeText(AppContext.getAppContext(), sp, duration);
         } else {
         toast = Toast.makeText(AppContext.getAppContext(), text, duration);
         }
      }
      View v = toast.getView();
      // A background resource takes precedence over a background color when both are set.
      if (backgroundRes != -1) {
      v.setBackgroundResource(backgroundRes);
      } else if (backgroundColor != 0x12000000) {
      v.setBackgroundColor(backgroundColor);
      }
      toast.setGravity(gravity, xOffset, yOffset);
      toast.show();
   }

   public static void cancel()
   {
   if (null != toast)
   {
   toast.cancel();
   toast = null;
   }
   }
}
