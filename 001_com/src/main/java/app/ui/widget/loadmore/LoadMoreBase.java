package app.ui.widget.loadmore;

/**
 * The load-more row of a list adapter: its layout and the views it shows while a page is loading,
 * when loading failed and after the last page.
 */
public abstract class LoadMoreBase {
    public abstract int getLayoutId();

    public abstract int getLoadingViewId();

    public abstract int getLoadFailViewId();

    public abstract int getLoadEndViewId();
}
