/*
 * Separates items in a single-row series list with a left gap taken from a dimension resource.
 */
package app.ui.handler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.nornezo.sdk.R;
import com.nornezo.sdk.view.ui.WasuPlayerSeriesDetailFragment;

public class SeriesListSpacingDecoration extends RecyclerView.ItemDecoration {
    public final WasuPlayerSeriesDetailFragment fragment;

    public SeriesListSpacingDecoration(WasuPlayerSeriesDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // Every position but 0 gets the gap, so NO_POSITION (-1) gets one too; the right, top and
        // bottom values are left as they are.
        if (recyclerView.getChildAdapterPosition(view) != 0) {
            rect.left = fragment.getContext().getResources().getDimensionPixelOffset(R.dimen.x46);
        }
    }
}
