package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.model.entity.column.ColumnListType;

public class ImageLoader {

    /**
     * TYPE_V prefers the vertical image and every other type prefers the horizontal one. Either
     * falls back to the other orientation when the preferred URL is null or empty.
     */
    public static void loadImage(Context context, AssetItem assetItem, ImageView imageView, ColumnListType type) {

        if (type == ColumnListType.TYPE_V) {
            String verticalImg = assetItem.getImages().getV();
            if (TextUtils.isEmpty(verticalImg)) {
                verticalImg = assetItem.getImages().getH();
            }

            // The same drawable is shown while loading and when loading fails.
            Glide.with(context)
                    .load(verticalImg)
                    .placeholder(R.drawable.wasu_default_logo_vp)
                    .error(R.drawable.wasu_default_logo_vp)
                    .into(imageView);
        }
        else {
            String horizontalImg = assetItem.getImages().getH();
            if (TextUtils.isEmpty(horizontalImg)) {
                horizontalImg = assetItem.getImages().getV();
            }

            Glide.with(context)
                    .load(horizontalImg)
                    .placeholder(R.drawable.wasu_default_logo_list_v)
                    .error(R.drawable.wasu_default_logo_list_v)
                    .into(imageView);
        }
    }
}
