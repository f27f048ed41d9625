package lib.core.sdk.view.component.bridge;

/**
 * Carries a handler's answer back to the page that sent the message.
 */
public interface JsCallback {
    void onCallBack(String data);
}
