/*
 * Click listener that dismisses the variety popup it was built with; the search view it also
 * stores is not used by the click.
 */
package app.ui.base;

import android.view.View;

import com.nornezo.sdk.view.ui.components.SearchVarietyView;

public class VarietyDialogCloseListener implements View.OnClickListener {

    public final SearchVarietyView.VarietyPopup dialog;
    public final SearchVarietyView view;

    public VarietyDialogCloseListener(SearchVarietyView.VarietyPopup dialog, SearchVarietyView view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
