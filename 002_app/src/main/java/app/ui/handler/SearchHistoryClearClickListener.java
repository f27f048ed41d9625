package app.ui.handler;

import android.view.View;

import com.nornezo.sdk.view.ui.WasuSearchActivity;

public class SearchHistoryClearClickListener implements View.OnClickListener {
   public final WasuSearchActivity searchActivity;

   public SearchHistoryClearClickListener(WasuSearchActivity activity) {
      this.searchActivity = activity;
   }

   @Override
   public void onClick(View view) {
      // A click clears the search history; it does not start a search.
      this.searchActivity.clearSearchHistory();
   }
}
