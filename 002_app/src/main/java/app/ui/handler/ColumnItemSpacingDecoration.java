/*
 * Adds a left gap of R.dimen.x12 pixels to every grid item that does not start a row.
 */
package app.ui.handler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.nornezo.sdk.R;
import com.nornezo.sdk.view.ui.WasuColumnFragment;

public class ColumnItemSpacingDecoration extends RecyclerView.ItemDecoration {
   public final WasuColumnFragment columnFragment;
   public final int spanCount;

   public ColumnItemSpacingDecoration(WasuColumnFragment fragment, int spanCount) {
      this.columnFragment = fragment;
      this.spanCount = spanCount;
   }

   @Override
   public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      int position = parent.getChildAdapterPosition(view);

      // With spanCount 3, positions 1, 2, 4 and 5 get the gap while 0 and 3 do not. NO_POSITION
      // (-1) fails the first test. spanCount must be non-zero, or the modulo throws.
      if (position > 0 && position % this.spanCount != 0) {
         outRect.left = this.columnFragment.getContext().getResources().getDimensionPixelOffset(R.dimen.x12);
      }
   }
}
