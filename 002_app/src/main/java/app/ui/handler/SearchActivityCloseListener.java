/*
 * Closes the search screen on any click by calling finish() on the stored WasuSearchActivity.
 */
package app.ui.handler;

import android.view.View;

import com.nornezo.sdk.view.ui.WasuSearchActivity;

public class SearchActivityCloseListener implements View.OnClickListener {
   public final WasuSearchActivity searchActivity;

   public SearchActivityCloseListener(WasuSearchActivity activity) {
      this.searchActivity = activity;
   }

   @Override
   public void onClick(View view) {
      this.searchActivity.finish();
   }
}
