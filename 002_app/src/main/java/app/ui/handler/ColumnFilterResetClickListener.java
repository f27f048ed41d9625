/*
 * Clears the selected look from filterTextView on click and hands resetTextView to the fragment as
 * the chosen item. The row's layout and options list go with it. filterTextView returns to
 * wasu_474747_color text with no background.
 */
package app.ui.handler;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nornezo.sdk.R;
import com.nornezo.sdk.view.ui.WasuColumnFragment;

import java.util.List;

public class ColumnFilterResetClickListener implements View.OnClickListener {
   public final WasuColumnFragment columnFragment;
   public final TextView filterTextView;
   public final LinearLayout filterLayout;
   public final List filterOptions;
   public final TextView resetTextView;

   public ColumnFilterResetClickListener(WasuColumnFragment fragment, TextView filterText, LinearLayout layout, List options, TextView resetText) {
      this.columnFragment = fragment;
      this.filterTextView = filterText;
      this.filterLayout = layout;
      this.filterOptions = options;
      this.resetTextView = resetText;
   }

   @Override
   public void onClick(View view) {
      // The fragment must still have a context here, since the color is read through it.
      this.filterTextView.setTextColor(ContextCompat.getColor(this.columnFragment.getContext(), R.color.wasu_474747_color));
      this.filterTextView.setBackground(null);
      // resetTextView is not restyled in this method; it is only passed to selectFilterItem as the
      // selection.
      this.columnFragment.selectFilterItem(this.filterLayout, this.filterOptions, this.resetTextView);
   }
}
