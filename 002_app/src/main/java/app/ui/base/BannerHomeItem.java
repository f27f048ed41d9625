package app.ui.base;

import android.content.Context;
import android.view.View;

import app.model.listener.AssetActionListener;
import app.sdk.core.ui.widget.banner.holder.ItemHolder;

import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.view.ui.components.BannerHomeItemView;

/**
 * Holder for one banner page view. count is the banner's item count when the holder was created.
 */
public class BannerHomeItem implements ItemHolder<AssetItem> {

    public int count;
    public AssetActionListener callback;
    public String itemType;
    public BannerHomeItemView itemView;

    public BannerHomeItem(int count, AssetActionListener callback, String itemType) {
        this.count = count;
        this.callback = callback;
        this.itemType = itemType;
    }

    public static AssetActionListener getCallback(BannerHomeItem bannerItem) {
        return bannerItem.callback;
    }

    @Override
    public View createView(Context context) {
        itemView = new BannerHomeItemView(context, itemType);
        return itemView;
    }

    @Override
    public void bindView(Context context, int position, AssetItem data) {
        this.itemView.setItemData(data);
        // The tag is the position, so BannerPageChangeListener can find this view with
        // findViewWithTag.
        itemView.setTag(position);
        callback.onItemChildClick(itemView, position, data);
        this.itemView.setOnClickListener(new BannerItemClickHandler(this, data, position));

        // Binding the last position fires onRetry; with count 5 that is position 4. A count of 0
        // never fires it.
        if (position == count - 1) {
            callback.onRetry();
        }
    }
}
