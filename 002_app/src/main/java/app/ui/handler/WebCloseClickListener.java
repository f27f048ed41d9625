/*
 * Closes the web screen on any click by calling finish() on the stored WasuWebActivity.
 */
package app.ui.handler;

import android.view.View;

import com.nornezo.sdk.view.ui.WasuWebActivity;

public class WebCloseClickListener implements View.OnClickListener {
   public final WasuWebActivity webActivity;

   public WebCloseClickListener(WasuWebActivity activity) {
      this.webActivity = activity;
   }

   @Override
   public void onClick(View view) {
      this.webActivity.finish();
   }
}
