/*
 * Reacts to scroll state changes on the column list. Once ColumnScrollToTopClickListener has set
 * the scroll-to-top flag, the next idle state refreshes the list if item 0 is fully visible, then
 * clears the flag. Any other state change hides filterTxtLayout at the top of the list and shows
 * it further down.
 */
package app.ui.handler;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornezo.sdk.view.ui.WasuColumnFragment;

public class ColumnScrollListener extends RecyclerView.OnScrollListener {
   public final WasuColumnFragment columnFragment;

   public ColumnScrollListener(WasuColumnFragment fragment) {
      this.columnFragment = fragment;
   }

   @Override
   public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      if (WasuColumnFragment.isScrollToTopPending(this.columnFragment) &&
              newState == RecyclerView.SCROLL_STATE_IDLE) {
         if (WasuColumnFragment.getGridLayoutManager(this.columnFragment).findFirstCompletelyVisibleItemPosition() == 0) {
            this.columnFragment.refreshList();
         }

         // The flag is cleared even when item 0 is not fully visible, so a scroll that stopped
         // early does not cause a refresh later.
         WasuColumnFragment.setScrollToTopPending(this.columnFragment, false);
      } else {
         RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
         // A layout manager that is not a LinearLayoutManager leaves this at 0, which hides the
         // layout; GridLayoutManager extends LinearLayoutManager and so gets a real position.
         int firstVisiblePosition = 0;

         if (layoutManager instanceof LinearLayoutManager) {
            firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
         }

         if (firstVisiblePosition == 0) {
            this.columnFragment.filterTxtLayout.setVisibility(View.GONE);
         } else {
            this.columnFragment.filterTxtLayout.setVisibility(View.VISIBLE);
         }
      }
   }

   @Override
   public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
   }
}
