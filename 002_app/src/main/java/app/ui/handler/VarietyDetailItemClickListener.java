/*
 * Forwards a tapped item to the fragment's actionListener as the selected AssetItem.
 */
package app.ui.handler;

import android.view.View;

import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.view.component.base.BaseQuickAdapter;
import com.nornezo.sdk.view.ui.WasuPlayerVarietyDetailFragment;

public class VarietyDetailItemClickListener implements BaseQuickAdapter.OnItemClickListener {
   public final WasuPlayerVarietyDetailFragment detailFragment;

   public VarietyDetailItemClickListener(WasuPlayerVarietyDetailFragment fragment) {
      this.detailFragment = fragment;
   }

   @Override
   public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
      AssetItem selected = (AssetItem) adapter.getItem(position);

      // With no actionListener set, the tap does nothing more. The item is still cast first, so
      // the adapter must hold AssetItem objects.
      if (this.detailFragment.actionListener != null) {
         this.detailFragment.actionListener.onItemSelected(selected);
      }
   }
}
