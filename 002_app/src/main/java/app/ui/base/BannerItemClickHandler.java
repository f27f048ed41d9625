/*
 * Per-item click listener that remembers a banner holder, the asset shown and its position.
 */
package app.ui.base;

import android.view.View;

import com.nornezo.sdk.model.entity.asset.AssetItem;

public class BannerItemClickHandler implements View.OnClickListener {

    public final BannerHomeItem holder;
    public final AssetItem item;
    public final int position;

    public BannerItemClickHandler(BannerHomeItem holder, AssetItem item, int position) {
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A plain click is sent on as a long-click event: the holder's callback gets the clicked
        // view, the asset and the position.
        BannerHomeItem.getCallback(holder).onItemChildLongClick(v, item, position);
    }
}
