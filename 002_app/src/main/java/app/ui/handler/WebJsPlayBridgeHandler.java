/*
 * Turns a JSON message from the web page into a player launch. The message's "type" and "id" fill
 * a new AssetItem. That item goes to WasuPlayerActivity under the "DETAIL" extra, with "enter" set
 * to "WebView".
 */
package app.ui.handler;

import android.content.Intent;
import android.os.Bundle;

import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.view.ui.WasuPlayerActivity;
import com.nornezo.sdk.view.ui.WasuWebActivity;

import org.json.JSONException;
import org.json.JSONObject;

import lib.core.sdk.view.component.bridge.JsCallback;
import lib.core.sdk.view.component.bridge.JsMessageListener;

public class WebJsPlayBridgeHandler implements JsMessageListener {
   public final WasuWebActivity webActivity;

   public WebJsPlayBridgeHandler(WasuWebActivity activity) {
      this.webActivity = activity;
   }

   @Override
   public void handle(String message, JsCallback callback) {
      try {
         JSONObject jsonObject = new JSONObject(message);
         Bundle bundle = new Bundle();
         // A missing "type" or "id" key throws JSONException, as malformed JSON does, so no
         // activity starts.
         String videoType = jsonObject.getString("type");
         String videoId = jsonObject.getString("id");
         AssetItem assetItem = new AssetItem();
         assetItem.setVid(videoId);
         assetItem.setVideoType(videoType);
         bundle.putSerializable("DETAIL", assetItem);
         bundle.putString("enter", "WebView");
         Intent intent = new Intent(this.webActivity, WasuPlayerActivity.class);
         intent.putExtras(bundle);
         // The callback is used only on failure; a successful launch sends nothing back to the
         // page.
         this.webActivity.startActivity(intent);
      } catch (JSONException e) {
         e.printStackTrace();
         // The reply text is Chinese for data format error.
         callback.onCallBack("数据格式错误");
      }
   }
}
