/*
 * Click listener for the variety selector that opens or closes the variety popup.
 */
package app.ui.base;

import android.view.View;

import com.nornezo.sdk.view.ui.components.SearchVarietyView;

public class VarietySelectorClickListener implements View.OnClickListener {

    public final SearchVarietyView view;

    public VarietySelectorClickListener(SearchVarietyView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // A new popup is created on each click from the view's current context, data and listener,
        // then toggled against the container.
        SearchVarietyView.setPopup(view, view.new VarietyPopup(SearchVarietyView.getContext(view), SearchVarietyView.getData(view), SearchVarietyView.getListener(view)));
        SearchVarietyView.getPopup(view).toggle(SearchVarietyView.getContainer(view));
    }
}
