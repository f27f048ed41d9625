/*
 * Empties the search activity's input field on click; this method does not itself call search.
 */
package app.ui.handler;

import android.view.View;

import com.nornezo.sdk.view.ui.WasuSearchActivity;

public class SearchClearClickListener implements View.OnClickListener {
   public final WasuSearchActivity searchActivity;

   public SearchClearClickListener(WasuSearchActivity activity) {
      this.searchActivity = activity;
   }

   @Override
   public void onClick(View view) {
      WasuSearchActivity.getSearchInput(this.searchActivity).setText("");
   }
}
