/*
 * Puts a left gap of R.dimen.x46 pixels before every item of the variety list except the first.
 */
package app.ui.handler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.nornezo.sdk.R;
import com.nornezo.sdk.view.ui.WasuPlayerVarietyDetailFragment;

public class VarietyItemSpacingDecoration extends RecyclerView.ItemDecoration {
   public final WasuPlayerVarietyDetailFragment detailFragment;

   public VarietyItemSpacingDecoration(WasuPlayerVarietyDetailFragment fragment) {
      this.detailFragment = fragment;
   }

   @Override
   public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      int position = parent.getChildAdapterPosition(view);

      // Only position 0 is exempt, so a view whose position is NO_POSITION (-1) still gets the
      // gap.
      if (position != 0) {
         outRect.left = this.detailFragment.getContext().getResources()
            .getDimensionPixelOffset(R.dimen.x46);
      }
   }
}
