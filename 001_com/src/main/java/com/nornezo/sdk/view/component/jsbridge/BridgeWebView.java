package com.nornezo.sdk.view.component.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import lib.core.sdk.view.component.bridge.JsCallback;
import lib.core.sdk.view.component.bridge.JsMessageListener;

/**
 * WebView whose page script sends messages to native handlers. The page loads
 * {@code wasubridge://<handler>?<URI-encoded data>#<reply function>}, e.g.
 * {@code location.href = 'wasubridge://fromNative?' + encodeURIComponent(json) + '#onAnswer'};
 * the web view's client hands the data to the handler registered under that name, and the
 * handler's answer is passed to the page's reply function, if the page named one.
 */
public class BridgeWebView extends WebView {
    public static final String SCHEME = "wasubridge";

    public final Map<String, JsMessageListener> handlers = new HashMap<>();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (!SCHEME.equals(uri.getScheme())) {
                    return false;
                }
                JsMessageListener handler = handlers.get(uri.getHost());
                if (handler != null) {
                    handler.handle(uri.getQuery(), reply(uri.getFragment()));
                }
                return true;
            }
        });
    }

    public void registerHandler(String name, JsMessageListener handler) {
        handlers.put(name, handler);
    }

    public final JsCallback reply(final String function) {
        return new JsCallback() {
            @Override
            public void onCallBack(String data) {
                if (function != null && !function.isEmpty()) {
                    evaluateJavascript(function + "(" + JSONObject.quote(data) + ")", null);
                }
            }
        };
    }
}
