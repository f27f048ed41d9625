/*
 * Runs a search when the keyboard's search action fires, using the input text with leading and
 * trailing whitespace trimmed.
 */
package app.ui.handler;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.nornezo.sdk.view.ui.WasuSearchActivity;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
   public final WasuSearchActivity searchActivity;

   public SearchEditorActionListener(WasuSearchActivity activity) {
      this.searchActivity = activity;
   }

   @Override
   public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
         String keyword = WasuSearchActivity.getSearchInput(this.searchActivity).getText().toString().trim();

         // Blank input, such as spaces that trim to nothing, starts no search.
         if (!TextUtils.isEmpty(keyword)) {
            this.searchActivity.search(keyword);
         }
      }

      // false is returned for every action, so the event is never reported as consumed and default
      // editor handling still applies.
      return false;
   }
}
