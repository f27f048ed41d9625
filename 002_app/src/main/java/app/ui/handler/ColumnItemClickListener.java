/*
 * Opens the player for a tapped grid item. The item is read from the fragment's adapter, put in a
 * Bundle under "DETAIL" with an "enter" label, and sent to WasuPlayerActivity through an explicit
 * Intent started from the fragment.
 */
package app.ui.handler;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.view.component.base.BaseQuickAdapter;
import com.nornezo.sdk.view.ui.WasuColumnFragment;
import com.nornezo.sdk.view.ui.WasuPlayerActivity;

public class ColumnItemClickListener implements BaseQuickAdapter.OnItemClickListener {
   public final WasuColumnFragment columnFragment;

   public ColumnItemClickListener(WasuColumnFragment fragment) {
      this.columnFragment = fragment;
   }

   @Override
   public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
      // The item is read from the fragment's adapter field, not the adapter argument, so the
      // position is only meaningful while both show the same list.
      AssetItem assetItem = this.columnFragment.adapter.getItem(position);
      Bundle bundle = new Bundle();
      bundle.putSerializable("DETAIL", assetItem);
      // The entry label is the Chinese text for channel page; WebJsPlayBridgeHandler sends
      // "WebView" under the same key.
      bundle.putString("enter", "频道页");
      Intent intent = new Intent(this.columnFragment.activity, WasuPlayerActivity.class);
      intent.putExtras(bundle);
      this.columnFragment.startActivity(intent);
   }
}
