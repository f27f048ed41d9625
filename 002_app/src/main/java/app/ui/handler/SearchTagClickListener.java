/*
 * Switches the search results to one tag's list on click. Tab colors are reset, the clicked view
 * gets color_f45335, and the list stored in tagMap under tagKey becomes the result items.
 */
package app.ui.handler;

import android.view.View;
import android.widget.TextView;

import com.nornezo.sdk.R;
import com.nornezo.sdk.view.ui.WasuSearchActivity;

import java.util.ArrayList;
import java.util.Map;

public class SearchTagClickListener implements View.OnClickListener {
   public final WasuSearchActivity searchActivity;
   public final Map tagMap;
   public final String tagKey;

   public SearchTagClickListener(WasuSearchActivity activity, Map map, String key) {
      this.searchActivity = activity;
      this.tagMap = map;
      this.tagKey = key;
   }

   @Override
   public void onClick(View view) {
      // Coloring after resetTabColors means the clicked view keeps the highlight even if the reset
      // also covers it; the clicked view must be a TextView for the cast.
      this.searchActivity.resetTabColors();
      ((TextView) view).setTextColor(this.searchActivity.getResources().getColor(R.color.color_f45335));
      // A key missing from the map hands null to setResultItems.
      this.searchActivity.setResultItems((ArrayList) this.tagMap.get(this.tagKey));
   }
}
