/*
 * Adds a left gap of spacing pixels to RecyclerView items, chosen by their adapter position.
 */
package com.nornezo.sdk.view.ui.components;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int adapterPosition = position;

        super.getItemOffsets(outRect, view, parent, state);

        // Positions 0, 1, 4, 7 and so on get no gap, and neither does NO_POSITION (-1). Positions
        // 2, 3, 5, 6 and so on get spacing.
        if (adapterPosition > 0 && adapterPosition % 3 != 1) {
            outRect.left = spacing;
        }
    }
}
