/*
 * Repeats a past search when a history row is tapped. The input field is filled with that keyword
 * first, and then the search runs.
 */
package app.ui.handler;

import android.view.View;
import android.widget.AdapterView;

import com.nornezo.sdk.view.ui.WasuSearchActivity;

public class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {
   public final WasuSearchActivity searchActivity;

   public SearchHistoryItemClickListener(WasuSearchActivity activity) {
      this.searchActivity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // position indexes the activity's history list directly, so the list view must show entries
      // in the same order as that list.
      String keyword = WasuSearchActivity.getHistoryList(this.searchActivity).get(position);

      // Null or whitespace-only entries are skipped; a kept keyword is passed on untrimmed.
      if (keyword != null && !keyword.trim().equals("")) {
         WasuSearchActivity.getSearchInput(this.searchActivity).setText(keyword);
         this.searchActivity.search(keyword);
      }
   }
}
