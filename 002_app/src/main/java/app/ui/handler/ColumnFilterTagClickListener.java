/*
 * Applies the selected style to a tag text view on click and tells the fragment that this view is
 * the chosen filter. The style is wasu_f45335_color text on the wasu_filter_text_shape background.
 * The row layout and options list are passed along with the view.
 */
package app.ui.handler;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nornezo.sdk.R;
import com.nornezo.sdk.view.ui.WasuColumnFragment;

import java.util.List;

public class ColumnFilterTagClickListener implements View.OnClickListener {
   public final WasuColumnFragment columnFragment;
   public final TextView filterTextView;
   public final LinearLayout filterLayout;
   public final List filterOptions;

   public ColumnFilterTagClickListener(WasuColumnFragment fragment, TextView filterText, LinearLayout layout, List options) {
      this.columnFragment = fragment;
      this.filterTextView = filterText;
      this.filterLayout = layout;
      this.filterOptions = options;
   }

   @Override
   public void onClick(View view) {
      // The fragment's context supplies the color, so a click on a detached fragment cannot
      // resolve it.
      this.filterTextView.setTextColor(ContextCompat.getColor(this.columnFragment.getContext(), R.color.wasu_f45335_color));
      this.filterTextView.setBackgroundResource(R.drawable.wasu_filter_text_shape);
      // The stored view, not the view argument, is passed on as the selection.
      this.columnFragment.selectFilterItem(this.filterLayout, this.filterOptions, this.filterTextView);
   }
}
