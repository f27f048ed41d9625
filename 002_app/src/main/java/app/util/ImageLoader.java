package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.model.entity.column.ColumnListType;

public class ImageLoader
{
   /**
    * Vertical layouts prefer the vertical image and fall back to the horizontal one; other types
    * do the reverse. Each branch uses one drawable as both placeholder and error image.
    */
   public static void loadImage(Context context, AssetItem assetItem, ImageView imageView, ColumnListType ctype)
   {
      String url = null;
      if(ctype == ColumnListType.TYPE_V) {
         url = assetItem.getImages().getVerticalUrl();
         url = TextUtils.isEmpty(url)?assetItem.getImages().getHorizontalUrl():url;
         Glide.with(context).load(url)
            .placeholder(R.drawable.wasu_default_logo_vp)
            .error(R.drawable.wasu_default_logo_vp).into(imageView);
      } else {
         url = assetItem.getImages().getHorizontalUrl();
         url = TextUtils.isEmpty(url)?assetItem.getImages().getVerticalUrl():url;
         Glide.with(context).load(url)
            .placeholder(R.drawable.wasu_default_logo_list_v)
            .error(R.drawable.wasu_default_logo_list_v).into(imageView);
      }
   }
}
