package app.ui.base;

import android.view.View;
import android.widget.AdapterView;

import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.view.ui.components.SearchVarietyView;

import java.util.List;

/**
 * Maps a click in the popup list to a position within the whole variety item.
 */
public class VarietyItemClickListener implements AdapterView.OnItemClickListener {

    public final SearchVarietyView.VarietyPopup dialog;

    public VarietyItemClickListener(SearchVarietyView.VarietyPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (SearchVarietyView.VarietyPopup.getListener(dialog) != null) {
            // The popup is read through this.dialog. The local sortData holds
            // the selected tab's sort data, and findPosition converts the tab-relative entry
            // into a whole-item position.
            List<AssetItem> sortData = SearchVarietyView.VarietyPopup.getAsset(this.dialog).getVarietyDatas().get(SearchVarietyView.VarietyPopup.getSelectedGroup(this.dialog)).getSortData();
            SearchVarietyView.VarietyPopup.getListener(this.dialog).onVarietyClick(SearchVarietyView.VarietyPopup.getAsset(this.dialog), this.dialog.findPosition(sortData.get(position)));
        }
    }
}
