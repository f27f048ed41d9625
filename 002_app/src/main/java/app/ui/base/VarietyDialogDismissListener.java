/*
 * Click listener that closes its variety popup on any click; the search view kept next to the
 * popup is not touched by the click.
 */
package app.ui.base;

import android.view.View;

import com.nornezo.sdk.view.ui.components.SearchVarietyView;

public class VarietyDialogDismissListener implements View.OnClickListener {

    public final SearchVarietyView.VarietyPopup dialog;
    public final SearchVarietyView view;

    public VarietyDialogDismissListener(SearchVarietyView.VarietyPopup dialog, SearchVarietyView view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
