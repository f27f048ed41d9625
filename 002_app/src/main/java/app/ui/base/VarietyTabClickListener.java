/*
 * Tab listener for the variety popup. A click stores the tab's group as the popup's selected group
 * and marks only that tab as selected. If the popup already has an adapter, the adapter then shows
 * that group's sorted items. The stored group is also what the item listener reads to find which
 * list a grid position belongs to.
 */
package app.ui.base;

import android.view.View;
import android.widget.LinearLayout;

import com.nornezo.sdk.view.ui.components.SearchVarietyView;

public class VarietyTabClickListener implements View.OnClickListener {

    public final SearchVarietyView.VarietyPopup dialog;
    public final LinearLayout tabContainer;

    public VarietyTabClickListener(SearchVarietyView.VarietyPopup dialog, LinearLayout tabContainer) {
        this.dialog = dialog;
        this.tabContainer = tabContainer;
    }

    @Override
    public void onClick(View v) {
        // The group is stored first because the adapter update below reads it back; the tag must
        // be an Integer.
        SearchVarietyView.VarietyPopup.setSelectedGroup(dialog, (Integer) v.getTag());

        int count = tabContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            tabContainer.getChildAt(i).setSelected(false);
        }
        v.setSelected(true);

        // If there is no adapter yet, only the tab selection changes.
        if (SearchVarietyView.VarietyPopup.getAdapter(dialog) != null) {
            // The adapter's mode is set to the group number before its items are replaced with
            // that group's sorted data.
            SearchVarietyView.VarietyPopup.getAdapter(dialog).setMode(SearchVarietyView.VarietyPopup.getSelectedGroup(dialog));
            SearchVarietyView.VarietyPopup.getAdapter(dialog).setItems(SearchVarietyView.VarietyPopup.getAsset(dialog).getVarietyDatas().get(SearchVarietyView.VarietyPopup.getSelectedGroup(dialog)).getSortData());
            // The grid is only redrawn after both the mode and the items have changed.
            SearchVarietyView.VarietyPopup.getAdapter(dialog).notifyDataSetChanged();
        }
    }
}
