package app.sdk.core.ui.widget.banner.holder;

/**
 * Makes a banner's page holders, one for each page the banner creates.
 */
public interface ItemFactory<T> {
    T create();
}
