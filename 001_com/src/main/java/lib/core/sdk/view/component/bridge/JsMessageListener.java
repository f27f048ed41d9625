package lib.core.sdk.view.component.bridge;

/**
 * A native handler registered on a BridgeWebView under a name the page's script calls.
 */
public interface JsMessageListener {
    void handle(String data, JsCallback callback);
}
