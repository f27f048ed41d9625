package com.nornezo.sdk.view.ui;

import app.column.ColumnRegistry;

import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.view.viewmodel.PlayViewModel;
import com.nornezo.utils.StringUtil;

import java.util.List;

public class WasuPlayerBaseDetailFragment extends BaseFragment {
    public List<AssetItem> items;
    public PlayViewModel viewModel;

    /**
     * The view model comes from the activity so related lists load through the same PlayViewModel.
     */
    public WasuPlayerBaseDetailFragment(PlayViewModel viewModel) {
        this.viewModel = viewModel;
    }
    public DetailSelectionListener actionListener;

    public void setActionListener(DetailSelectionListener listener) {
        actionListener = listener;
    }

    public interface DetailSelectionListener {
        void onItemSelected(AssetItem item);

        void onEpisodeSelected(int selectIndex);

        }

    /**
     * A no-op hook called by the activity before it dismisses its popups.
     */
    public void refresh() {
    }

    public void loadItems(String url, String cid){
        // An empty URL falls back to the related-list endpoint for the given cid.
        if(StringUtil.isEmpty(url)){
            url = ColumnRegistry.getRelatedListUrl()+cid;
        }
        viewModel.getRelatedList(url).observe(this, this::setItems);
    }

    public void onItemsChanged() {
    }

    public final void setItems(List<AssetItem> data) {
        // A null result keeps the previous items and skips onItemsChanged.
        if (data != null) {
            items = data;
            onItemsChanged();
        }
    }
}
