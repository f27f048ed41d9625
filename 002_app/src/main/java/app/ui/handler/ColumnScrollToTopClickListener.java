/*
 * Starts a smooth scroll to position 0. The scroll-to-top flag is set first so that
 * ColumnScrollListener can refresh the list at the next idle state, once the top is reached.
 */
package app.ui.handler;

import android.view.View;

import com.nornezo.sdk.view.ui.WasuColumnFragment;

public class ColumnScrollToTopClickListener implements View.OnClickListener {
   public final WasuColumnFragment columnFragment;

   public ColumnScrollToTopClickListener(WasuColumnFragment fragment) {
      this.columnFragment = fragment;
   }

   @Override
   public void onClick(View view) {
      WasuColumnFragment.setScrollToTopPending(this.columnFragment, true);
      this.columnFragment.recyclerView.smoothScrollToPosition(0);
   }
}
