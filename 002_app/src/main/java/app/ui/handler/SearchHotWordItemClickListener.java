/*
 * Starts a search from a tapped hot word. The AssetHotWord at the clicked position supplies its
 * name, which is written into the input field and then searched.
 */
package app.ui.handler;

import android.view.View;
import android.widget.AdapterView;

import com.nornezo.sdk.model.entity.asset.AssetHotWord;
import com.nornezo.sdk.view.ui.WasuSearchActivity;

public class SearchHotWordItemClickListener implements AdapterView.OnItemClickListener {
   public final WasuSearchActivity searchActivity;

   public SearchHotWordItemClickListener(WasuSearchActivity activity) {
      this.searchActivity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      AssetHotWord hotWord = WasuSearchActivity.getHotWordList(this.searchActivity).get(position);
      String keyword = hotWord.getName();

      // A null or blank name ends the handler without touching the input; otherwise the name is
      // used untrimmed.
      if (keyword != null && !keyword.trim().equals("")) {
         WasuSearchActivity.getSearchInput(this.searchActivity).setText(keyword);
         this.searchActivity.search(keyword);
      }
   }
}
