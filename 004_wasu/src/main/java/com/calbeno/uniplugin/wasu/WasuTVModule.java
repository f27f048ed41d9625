/*
 * Exposes one script-callable method that opens the video SDK's home screen, with a back button
 * requested, from the Weex instance's context.
 */
package com.calbeno.uniplugin.wasu;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.nornezo.sdk.WasuVideo;

public class WasuTVModule extends WXModule {

  @JSMethod(uiThread = true)
  public void setupWasuHome() {
    Intent intent = WasuVideo.getWasuHomeIntent();
    intent.putExtra("EXTRA_SHOW_BACK_BUTTON", true);
    Context ctx = mWXSDKInstance.getContext();
    PackageManager pm = ctx.getPackageManager();
    // Starting the activity only when one resolves avoids an ActivityNotFoundException; when none
    // resolves, the call silently does nothing.
    if (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
      ctx.startActivity(intent);
    }
  }
}
