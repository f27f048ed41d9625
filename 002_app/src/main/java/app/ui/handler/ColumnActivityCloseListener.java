/*
 * Closes the column screen on any click by calling finish() on the WasuColumnActivity stored at
 * construction.
 */
package app.ui.handler;

import android.view.View;

import com.nornezo.sdk.view.ui.WasuColumnActivity;

public class ColumnActivityCloseListener implements View.OnClickListener {
   public final WasuColumnActivity columnActivity;

   public ColumnActivityCloseListener(WasuColumnActivity activity) {
      this.columnActivity = activity;
   }

   @Override
   public void onClick(View view) {
      this.columnActivity.finish();
   }
}
