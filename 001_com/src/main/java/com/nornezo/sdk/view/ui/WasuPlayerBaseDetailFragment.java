package com.nornezo.sdk.view.ui;

import app.column.ColumnRegistry;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.view.viewmodel.PlayViewModel;
import com.nornezo.utils.StringUtil;

import java.util.List;

/**
 * 播放页详情基类
 */
public class WasuPlayerBaseDetailFragment extends BaseFragment {
    public List<AssetItem> items;
    public PlayViewModel viewModel;

    /**
     * The view model comes from the activity so related lists load through the same PlayViewModel.
     */
    public WasuPlayerBaseDetailFragment(PlayViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /** The system re-creates a saved fragment through this; onAttach then takes the activity's view model. */
    public WasuPlayerBaseDetailFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (viewModel == null) {
            viewModel = new ViewModelProvider(requireActivity()).get(PlayViewModel.class);
        }
    }
    public DetailSelectionListener actionListener;

    public void setActionListener(DetailSelectionListener listener) {
        actionListener = listener;
    }

    /**
     * 选项点击监听
     */
    public interface DetailSelectionListener {
        void onItemSelected(AssetItem item);

        void onEpisodeSelected(int selectIndex);

        }

    /**
     * A no-op hook called by the activity before it dismisses its popups.
     * Hook for closing fragment-owned popups; it does nothing by default.
     */
    public void refresh() {
    }

    /**
     * 加载相关资源列表
     *
     * @param url 相关资源请求路径
     */
    public void loadItems(String url, String cid){
        // An empty URL falls back to the related-list endpoint for the given cid.
        // An empty URL falls back to the related-list URL plus vid.
        if(StringUtil.isEmpty(url)){
            url = ColumnRegistry.getRelatedListUrl()+cid;
        }
        viewModel.getRelatedList(url).observe(this, this::setItems);
    }

    public void onItemsChanged() {
    }

    /**
     * A null result is ignored and the previous list is kept. onItemsChanged runs only after items
     * is replaced.
     */
    public final void setItems(List<AssetItem> data) {
        // A null result keeps the previous items and skips onItemsChanged.
        if (data != null) {
            items = data;
            onItemsChanged();
        }
    }
}
