/*
 * Shows a web page passed in the launching intent, with an optional title bar and a back button
 * that closes the screen. The WebView is configured and loaded only when a non-empty "URL" extra
 * is present. A "fromNative" handler lets the page open the player screen: it reads a type and an
 * id from JSON, builds an AssetItem from them and starts WasuPlayerActivity. If the JSON cannot be
 * read, an error message is sent back to the page instead. onDestroy detaches the WebView and
 * destroys it.
 */
package com.nornezo.sdk.view.ui;

import lib.core.sdk.view.component.bridge.JsMessageListener;
import lib.core.sdk.view.component.bridge.JsCallback;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.view.component.jsbridge.BridgeWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class WasuWebActivity extends BaseActivity {

    public BridgeWebView webView;
    public ImageView backButton = null;
    public TextView titleView = null;

    public String title = null;
    public String itemType;
    public String url = "";

    /**
     * Set when the URL contains "wxh5pay".
     */
    public boolean isWechatH5Pay = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wasu_webview);
        backButton = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.top_name);
        webView = findViewById(R.id.webView);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing or empty extra leaves title null, so initTitleBar hides the title view.
            if (bundle.containsKey("titleName") && !TextUtils.isEmpty(bundle.getString("titleName"))) {
                title = bundle.getString("titleName", "");
            }
            if (bundle.containsKey("itemType") && !TextUtils.isEmpty(bundle.getString("itemType"))) {
                itemType = bundle.getString("itemType", "");
            }
            // Without a non-empty URL the WebView is never configured or loaded, and no JS handler
            // is registered.
            if (bundle.containsKey("URL") && !TextUtils.isEmpty(bundle.getString("URL"))) {
                url = bundle.getString("URL");
                if (url.contains("wxh5pay")) {
                    isWechatH5Pay = true;
                }

                // setMixedContentMode exists only from API 21, so it is guarded by the SDK check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
                webView.getSettings().setJavaScriptEnabled(true);
                // This replaces the whole default user agent string rather than appending to it.
                webView.getSettings().setUserAgentString("_wasu_android");
                // Passing true clears the disk cache as well as the memory cache before the page
                // loads.
                webView.clearCache(true);
                webView.getSettings().setSaveFormData(false);
                webView.getSettings().setDomStorageEnabled(true);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setSupportZoom(false);
                webView.getSettings().setAllowFileAccess(true);
                webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                webView.getSettings().setSavePassword(false);
                webView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
                webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                webView.loadUrl(url);

                webView.registerHandler("fromNative", new JsMessageListener() {
                    @Override
                    public void handle(String data, JsCallback callback) {
                        try {
                            // Non-JSON data, or a missing "type" or "id" key, throws JSONException
                            // and lands in the catch below.
                            JSONObject jsonObject = new JSONObject(data);
                            // This local bundle shadows the intent extras bundle and carries only
                            // the new AssetItem and the entry marker.
                            Bundle bundle = new Bundle();
                            String type = jsonObject.getString("type");
                            String id = jsonObject.getString("id");
                            AssetItem item = new AssetItem();
                            item.setVid(id);
                            item.setVideoType(type);
                            bundle.putSerializable("DETAIL",item);
                            bundle.putString("enter","WebView");
                            Intent intent = new Intent(WasuWebActivity.this, WasuPlayerActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The callback is used only on failure; a successful launch sends no
                            // reply to the page.
                            callback.onCallBack("数据格式错误");
                        }
                    }
                });
            }
        }
        initTitleBar();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is removed from its parent before destroy so it is not destroyed while
            // still attached to the view hierarchy.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Must run after the extras are read, since it decides title visibility from the title field.
     */
    public void initTitleBar() {
        if (title != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
