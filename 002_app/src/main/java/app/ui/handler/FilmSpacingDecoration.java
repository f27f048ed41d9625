/*
 * Adds a left gap between film cells in a three-column grid, taking the gap size from a dimension
 * resource through the fragment's context.
 */
package app.ui.handler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.nornezo.sdk.R;
import com.nornezo.sdk.view.ui.WasuPlayerFilmDetailFragment;

public class FilmSpacingDecoration extends RecyclerView.ItemDecoration {
    public final WasuPlayerFilmDetailFragment fragment;

    public FilmSpacingDecoration(WasuPlayerFilmDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // Left gap for every item except the first of each row of three.
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        // For positions 0 to 5, items 1, 2, 4 and 5 get the gap while 0 and 3 do not; a view with
        // no adapter position (-1) also gets none.
        if (childAdapterPosition > 0 && childAdapterPosition % 3 != 0) {
            rect.left = fragment.getContext().getResources().getDimensionPixelOffset(R.dimen.x12);
        }
    }
}
