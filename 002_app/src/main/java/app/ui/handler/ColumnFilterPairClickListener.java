/*
 * Moves a two-option filter row's selection to its first text view on click. The first view gets
 * the selected style: wasu_f45335_color text and the wasu_filter_text_shape background. The second
 * view goes back to wasu_474747_color with no background. The fragment's selectFilterItem is then
 * told which view is now chosen.
 */
package app.ui.handler;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nornezo.sdk.R;
import com.nornezo.sdk.view.ui.WasuColumnFragment;

import java.util.List;

public class ColumnFilterPairClickListener implements View.OnClickListener {
   public final WasuColumnFragment columnFragment;
   public final TextView firstTextView;
   public final TextView secondTextView;
   public final LinearLayout filterLayout;
   public final List filterOptions;

   public ColumnFilterPairClickListener(WasuColumnFragment fragment, TextView firstText, TextView secondText, LinearLayout layout, List options) {
      this.columnFragment = fragment;
      this.firstTextView = firstText;
      this.secondTextView = secondText;
      this.filterLayout = layout;
      this.filterOptions = options;
   }

   @Override
   public void onClick(View view) {
      // Both color lookups go through the fragment's context, so a click must arrive while the
      // fragment is attached; otherwise getContext() returns null and the lookup fails.
      this.firstTextView.setTextColor(ContextCompat.getColor(this.columnFragment.getContext(), R.color.wasu_f45335_color));
      this.firstTextView.setBackgroundResource(R.drawable.wasu_filter_text_shape);
      this.secondTextView.setTextColor(ContextCompat.getColor(this.columnFragment.getContext(), R.color.wasu_474747_color));
      // Clearing this background means only the first view keeps the filter shape drawable after
      // the click.
      this.secondTextView.setBackground(null);
      // The stored first view is reported as the selection, not the clicked view, together with
      // the stored layout and options list.
      this.columnFragment.selectFilterItem(this.filterLayout, this.filterOptions, this.firstTextView);
   }
}
