/*
 * Applies an episode picked in DetailSeriesPopup to the variety fragment. The index is selected,
 * the category list scrolls to that item, and the fragment is refreshed last.
 */
package app.ui.handler;

import app.player.popup.DetailSeriesPopup;

import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.view.ui.WasuPlayerVarietyDetailFragment;

public class VarietyItemSelectListener implements DetailSeriesPopup.EpisodeSelectListener {
   public final VarietyButtonClickListener buttonListener;

   public VarietyItemSelectListener(VarietyButtonClickListener listener) {
      this.buttonListener = listener;
   }

   @Override
   public void onEpisodeSelected(int index) {
      this.buttonListener.detailFragment.selectVariety(index);
      // index must lie within the item list, or get throws.
      AssetItem selected = WasuPlayerVarietyDetailFragment.getItemList(this.buttonListener.detailFragment).get(index);

      if (selected != null) {
         // indexOf returns the first equal item, so an earlier duplicate makes the scroll land
         // there rather than at index.
         WasuPlayerVarietyDetailFragment.getCategoryRecycler(this.buttonListener.detailFragment).scrollToPosition(WasuPlayerVarietyDetailFragment.getItemList(this.buttonListener.detailFragment).indexOf(selected));
      }

      this.buttonListener.detailFragment.refresh();
   }
}
