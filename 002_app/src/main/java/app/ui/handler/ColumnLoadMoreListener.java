/*
 * Answers the adapter's load-more request. It either ends paging or fetches the next page using
 * the fragment's current fee, area, year, category and tag filters.
 */
package app.ui.handler;

import com.nornezo.sdk.view.component.base.BaseQuickAdapter;
import com.nornezo.sdk.view.ui.WasuColumnFragment;

public class ColumnLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
   public final WasuColumnFragment columnFragment;

   public ColumnLoadMoreListener(WasuColumnFragment fragment) {
      this.columnFragment = fragment;
   }

   @Override
   public void onLoadMoreRequested() {
      // With no more data, loadMoreEnd(true) is called and the recommend footer is added; no load
      // is started.
      if (!this.columnFragment.hasMore) {
         this.columnFragment.adapter.loadMoreEnd(true);
         this.columnFragment.addRecommendFooter();
      } else {
         // pageIndex is advanced before loadFilteredItems runs, so a counter at 1 reads 2 when the
         // call is made.
         this.columnFragment.pageIndex++;
         this.columnFragment.loadFilteredItems(this.columnFragment.feeFilter, this.columnFragment.areaFilter, this.columnFragment.yearFilter, this.columnFragment.categoryFilter, this.columnFragment.tagFilter);
      }
   }
}
