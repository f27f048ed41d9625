/*
 * Three callbacks; the click and long-click methods take position and item in opposite argument
 * orders.
 */
package app.model.listener;

import android.view.View;

import com.nornezo.sdk.model.entity.asset.AssetItem;

public interface AssetActionListener {
    void onRetry();

    void onItemChildClick(View view, int position, AssetItem item);

    void onItemChildLongClick(View view, AssetItem assetItem, int position);
}
