/*
 * Handles pull-to-refresh for the column list. A refresh resets paging to the first page and
 * reloads with the fragment's current five filters. Whether a pull may start is decided by
 * PtrRefreshHelper.canPullDown.
 */
package app.ui.handler;

import android.view.View;

import com.nornezo.sdk.view.component.ptr.PtrFrameLayout;
import com.nornezo.sdk.view.ui.WasuColumnFragment;

import lib.core.common.ui.widget.refresh.PtrRefreshHelper;
import lib.core.common.ui.widget.refresh.PtrRefreshListener;

public class ColumnRefreshListener implements PtrRefreshListener {
   public final WasuColumnFragment columnFragment;

   public ColumnRefreshListener(WasuColumnFragment fragment) {
      this.columnFragment = fragment;
   }

   @Override
   public void onRefresh(PtrFrameLayout layout) {
      // Setting pageIndex back to 1 before reloading keeps a refresh from resuming at the page
      // that load-more last reached.
      this.columnFragment.pageIndex = 1;
      this.columnFragment.loadFilteredItems(this.columnFragment.feeFilter, this.columnFragment.areaFilter, this.columnFragment.yearFilter, this.columnFragment.categoryFilter, this.columnFragment.tagFilter);
   }

   @Override
   public boolean canRefresh(PtrFrameLayout frame, View content, View header) {
      return PtrRefreshHelper.canPullDown(frame, content, header);
   }
}
