package app.sdk.core.ui.widget.ptr;

/**
 * The same pull-to-refresh UI handler under the name the headers of the screens use.
 */
public interface PtrUIHandler extends sdk.internal.core.ui.widget.refresh.PtrUIHandler {
}
