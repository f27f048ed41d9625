/*
 * Adapts banner entries to views: createView builds a fresh BannerHomeItemView and remembers it,
 * and bindView fills that remembered view, so createView must run before each bindView. Binding
 * reports the view to the listener, wires taps to the listener as well, and signals onRetry once
 * the position equal to count minus one is bound.
 */
package app.ui.base;

import app.ui.widget.banner.ItemHolder;
import app.model.listener.AssetActionListener;

import android.content.Context;
import android.view.View;

import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.view.ui.components.BannerHomeItemView;

public class BannerHomeItem implements ItemHolder<AssetItem> {

    public BannerHomeItemView itemView;

    public int count;

    public AssetActionListener callback;

    public String itemType;

    public BannerHomeItem(int count, AssetActionListener callback, String type) {
        this.count = count;
        this.callback = callback;
        this.itemType = type;

    }

    public static AssetActionListener getCallback(BannerHomeItem item) {
        return item.callback;
    }

    @Override
    public View createView(Context context) {
        itemView = new BannerHomeItemView(context, itemType);

        return itemView;
    }

    @Override
    public void bindView(Context context, final int position, final AssetItem item) {
        itemView.setItemData(item);
        itemView.setTag(position);

        // This call happens at bind time, for every bound item; an actual tap is reported through
        // onItemChildLongClick below.
        callback.onItemChildClick(itemView, position, item);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                callback.onItemChildLongClick(v, item, position);
            }
        });

        // the last item has been bound
        // Binding the last position fires onRetry; with count 5 that is position 4. A count of 0
        // never fires it.
        if (position == (count - 1)) {
            callback.onRetry();
        }
    }
}
