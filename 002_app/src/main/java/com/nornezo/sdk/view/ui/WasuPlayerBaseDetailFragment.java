package com.nornezo.sdk.view.ui;

import app.column.ColumnRegistry;

import androidx.lifecycle.LiveData;

import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.view.viewmodel.PlayViewModel;
import com.nornezo.utils.StringUtil;

import java.util.List;

/**
 * 播放页详情基类
 */
public class WasuPlayerBaseDetailFragment extends BaseFragment {

  public PlayViewModel viewModel;
  public List<AssetItem> items;
  public DetailSelectionListener actionListener;

  public WasuPlayerBaseDetailFragment(PlayViewModel viewModel) {
    this.viewModel = viewModel;
  }

  /**
   * 选项点击监听
   */
  public interface DetailSelectionListener {
    void onItemSelected(AssetItem item);

    void onEpisodeSelected(int index);
  }

  public void setActionListener(DetailSelectionListener listener) {
    this.actionListener = listener;
  }

  /**
   * 加载相关资源列表
   *
   * @param url 相关资源请求路径
   * @param vid 影视唯一id
   */
  public void loadItems(String url, String vid) {
    // An empty URL falls back to the related-list URL plus vid.
    if (StringUtil.isEmpty(url)) {
      url = ColumnRegistry.getRelatedListUrl() + vid;
    }
    LiveData<List<AssetItem>> liveData = viewModel.loadRelatedItems(url);
    liveData.observe(this, this::setItems);
  }

  /**
   * A null result is ignored and the previous list is kept. onItemsChanged runs only after items
   * is replaced.
   */
  public final void setItems(List<AssetItem> list) {
    if (list == null)
      return;
    items = list;
    onItemsChanged();
  }

  /**
   * Hook for closing fragment-owned popups; it does nothing by default.
   */
  public void refresh() {

  }

  public void onItemsChanged() {

  }

}
