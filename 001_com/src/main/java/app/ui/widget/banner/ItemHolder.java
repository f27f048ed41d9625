package app.ui.widget.banner;

import android.content.Context;
import android.view.View;

/**
 * One page of a banner: makes its view, then binds the item at a position to it.
 */
public interface ItemHolder<T> {
    View createView(Context context);

    void bindView(Context context, int position, T data);
}
