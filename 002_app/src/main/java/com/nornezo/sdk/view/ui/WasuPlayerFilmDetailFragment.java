package com.nornezo.sdk.view.ui;

import app.ui.handler.FilmDetailClickListener;
import app.ui.handler.FilmItemClickListener;
import app.ui.handler.FilmItemTapListener;
import app.ui.handler.FilmSpacingDecoration;
import app.ui.base.LoadMoreStatusConfig;
import app.player.popup.AboutPopupWindow;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetDetail;
import com.nornezo.sdk.model.entity.column.ColumnListType;
import com.nornezo.sdk.view.ui.adapters.WasuRelatedTvOrFilmAdapter;
import com.nornezo.sdk.view.ui.adapters.WasuRelatedVarietyAdapter;
import com.nornezo.sdk.view.ui.components.FullyGridLayoutManager;
import com.nornezo.sdk.view.viewmodel.PlayViewModel;

/**
 * 影视类型详情Fragment
 */
public class WasuPlayerFilmDetailFragment extends WasuPlayerBaseDetailFragment {

  public ColumnListType listType = ColumnListType.TYPE_H;
  public AssetDetail assetDetail;
  public int height;

  public RelativeLayout aboutLayout;
  public TextView titleText;
  public TextView seriesText;
  public TextView actorText;
  public AboutPopupWindow popupWindow;

  public WasuRelatedTvOrFilmAdapter tvFilmAdapter;
  public RecyclerView relatedRecycler;
  public WasuRelatedVarietyAdapter varietyAdapter;

  public WasuPlayerFilmDetailFragment(PlayViewModel viewModel) {
    super(viewModel);
  }

  public static AboutPopupWindow getPopupWindow(WasuPlayerFilmDetailFragment fragment) {
    return fragment.popupWindow;
  }

  public static AssetDetail getAssetDetail(WasuPlayerFilmDetailFragment fragment) {
    return fragment.assetDetail;
  }

  public static int getHeight(WasuPlayerFilmDetailFragment fragment) {
    return fragment.height;
  }

  public static RelativeLayout getAboutLayout(WasuPlayerFilmDetailFragment fragment) {
    return fragment.aboutLayout;
  }

  public static AboutPopupWindow setPopupWindow(WasuPlayerFilmDetailFragment fragment, AboutPopupWindow popupWindow) {
    fragment.popupWindow = popupWindow;
    return popupWindow;
  }

  /**
   * assetDetail must already be set from the arguments. Header text is filled immediately, and the
   * related list is requested at the end.
   */
  public final void bindViews(View view) {
    aboutLayout = (RelativeLayout) view.findViewById(R.id.detail_head_about);
    aboutLayout.setOnClickListener(new FilmDetailClickListener(this));
    titleText = (TextView) view.findViewById(R.id.detail_head_title);
    seriesText = (TextView) view.findViewById(R.id.detail_head_series);
    actorText = (TextView) view.findViewById(R.id.detail_head_actor);
    relatedRecycler = (RecyclerView) view.findViewById(R.id.relatedRecyclerView);

    bindHeaderText();

    // 请求相关资源列表数据
    loadItems(assetDetail.getRelated(), assetDetail.getVid());
  }

  /**
   * The director is shown unless series data exists and videoStage is non-empty, in which case the
   * stage text is shown instead.
   */
  public final void bindHeaderText() {
    titleText.setText(assetDetail.getTitle());
    if ((assetDetail.getSeriesDatas() != null) && (!assetDetail.getSeriesDatas().isEmpty())) {
      if (TextUtils.isEmpty(assetDetail.getVideoStage())) {
        seriesText.setText("导演：" + assetDetail.getDirector());
      } else {
        seriesText.setText(assetDetail.getVideoStage());
      }
    } else {
      seriesText.setText("导演：" + assetDetail.getDirector());
    }
    actorText.setText("主演：" + assetDetail.getActor());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View root = inflater.inflate(R.layout.wasu_fragment_film_detail, container, false);
    if (getArguments() != null) {
      assetDetail = (AssetDetail) getArguments().getSerializable("DATA");
      height = getArguments().getInt("height");
      // The stored int is used as an index into values(), so it must fall within the enum's range.
      listType = ColumnListType.values()[getArguments().getInt("video_type")];
    }

    bindViews(root);

    return root;
  }

  /**
   * Adapters are created only on the first result. Later results only notify the adapter that
   * matches the current listType.
   */
  @Override
  public void onItemsChanged() {
    if (tvFilmAdapter == null) {

      if (listType == ColumnListType.TYPE_H) {

        tvFilmAdapter = new WasuRelatedTvOrFilmAdapter(items);
        // TYPE_H lists use a three-column grid with nested scrolling off.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getContext(), 3);
        relatedRecycler.setLayoutManager(manager);
        relatedRecycler.setNestedScrollingEnabled(false);
        relatedRecycler.addItemDecoration(new FilmSpacingDecoration(this));

        tvFilmAdapter.setOnItemClickListener(new FilmItemClickListener(this));
        // 添加空视图
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.wasu_empty_search_filter_view, null);
        tvFilmAdapter.setEmptyView(emptyView);
        // 设置加载更多视图
        tvFilmAdapter.setLoadMoreView(new LoadMoreStatusConfig());
        relatedRecycler.setAdapter(tvFilmAdapter);

      } else {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        relatedRecycler.setLayoutManager(manager);
        varietyAdapter = new WasuRelatedVarietyAdapter(items,
            "art".equals(assetDetail.getVideoType()));

        varietyAdapter.setOnItemClickListener(new FilmItemTapListener(this));

        // 添加空视图
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.wasu_empty_search_filter_view, null);
        varietyAdapter.setEmptyView(emptyView);
        // 设置加载更多视图
        varietyAdapter.setLoadMoreView(new LoadMoreStatusConfig());

        relatedRecycler.setAdapter(varietyAdapter);
      }
    } else {
      if (listType == ColumnListType.TYPE_H) {
        tvFilmAdapter.notifyDataSetChanged();
      } else {
        varietyAdapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Arguments use the keys "DATA", "height" and "video_type", which onCreateView reads back.
   */
  public static WasuPlayerFilmDetailFragment newInstance(PlayViewModel viewModel, AssetDetail item, int height, ColumnListType type) {
    WasuPlayerFilmDetailFragment fragment = new WasuPlayerFilmDetailFragment(viewModel);
    Bundle args = new Bundle();
    args.putSerializable("DATA", item);
    args.putInt("height", height);
    args.putInt("video_type", type.getValue());
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Reuses the existing views instead of creating a new fragment. The header is rebound and
   * related items are requested again for the new detail.
   */
  public void updateDetail(AssetDetail detail, int height, ColumnListType type) {
    assetDetail = detail;
    this.height = height;
    listType = type;

    bindHeaderText();
    loadItems(assetDetail.getRelated(), assetDetail.getVid());
  }

  @Override
  public void refresh() {
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
    }
  }
}
