/*
 * Selects the tapped episode in the variety detail fragment by its index in the fragment's item
 * list.
 */
package app.ui.handler;

import android.view.View;

import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.view.component.base.BaseQuickAdapter;
import com.nornezo.sdk.view.ui.WasuPlayerVarietyDetailFragment;

public class VarietyItemClickListener implements BaseQuickAdapter.OnItemClickListener {
   public final WasuPlayerVarietyDetailFragment detailFragment;

   public VarietyItemClickListener(WasuPlayerVarietyDetailFragment fragment) {
      this.detailFragment = fragment;
   }

   @Override
   public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
      if (adapter.getItem(position) != null) {
         AssetItem episode = (AssetItem) adapter.getItem(position);

         if (episode != null) {
            // indexOf matches by equals and returns the first match, so the index can differ from
            // the adapter position. An item not in the list gives -1, and that value is what
            // selectVariety receives.
            this.detailFragment.selectVariety(WasuPlayerVarietyDetailFragment.getItemList(this.detailFragment).indexOf(episode));
         }
      }
   }
}
