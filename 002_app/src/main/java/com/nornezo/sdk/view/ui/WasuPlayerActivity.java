package com.nornezo.sdk.view.ui;

import app.log.AppLog;
import app.util.FormatUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;
import app.sdk.lib.player.listener.PlayerEventAdapter;
import app.sdk.lib.player.manager.LoggerService;
import app.sdk.lib.player.manager.ServiceManager;
import app.sdk.lib.player.setup.SdkInitializer;
import app.column.ColumnRegistry;
import app.sdk.lib.ui.app.track.ActivityTracker;
import app.ui.handler.AssetPlayListener;
import app.ui.handler.DetailActionListener;
import app.ui.handler.HideOverlayClickListener;
import app.ui.handler.PlaybackSpeedListener;
import app.ui.handler.PlayerEventHandler;
import app.ui.handler.PlayerLayoutListener;
import app.ui.handler.SeriesIndexListener;
import app.ui.handler.VarietyIndexListener;
import app.ui.handler.VodSwitchListener;
import app.player.popup.DefinitionPopup;
import app.player.popup.RelatedPopup;
import app.player.popup.SeriesPopupController;
import app.player.popup.SpeedPopup;
import app.player.popup.TvSeriesPopup;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.umeng.umcrash.UMCrash;
import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetDetail;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.model.entity.asset.AssetVariety;
import com.nornezo.sdk.model.entity.asset.AssetVod;
import com.nornezo.sdk.model.entity.column.ColumnListType;
import com.nornezo.sdk.videoplayer.video.WasuStandardVideoPlayer;
import com.nornezo.sdk.view.viewmodel.PlayViewModel;
import com.nornezo.utils.StringUtil;
import com.nornezo.vod.WasuVodController;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放界面
 */
public class WasuPlayerActivity extends BaseActivity {

  public RelativeLayout middleLayout;
  public LinearLayout trafficAlertLayout;
  public TextView vodSizeText;
  public TextView trafficAlertText2;
  public WasuStandardVideoPlayer videoPlayer;

  public int playerHeight;
  public int pendingIndex = 0;
  public int appType = 1;
  public int selectIndex = 0;
  public String seriesVid;

  public PlayViewModel playViewModel;

  public AssetItem assetItem;
  public AssetDetail assetDetail;
  public List<AssetVod> vodList2;
  public AssetVod currentVod;
  public BaseFragment currentFragment;
  public FragmentTransaction transaction;

  public DefinitionPopup seriesPopup;
  public SpeedPopup morePopup;
  public SeriesPopupController artRelatedPopup;
  public TvSeriesPopup relatedVodPopup;
  public RelatedPopup recommendPopup;

  public PlayerEventAdapter playerCallback = new PlayerEventHandler(this);

  //Fragment选择回调
  public WasuPlayerBaseDetailFragment.DetailSelectionListener detailListener = new DetailActionListener(this);

  public static void showRelatedPopup(WasuPlayerActivity activity) {
    activity.showRelatedPopup();
  }

  public static void showSeriesPopup(WasuPlayerActivity activity) {
    activity.showSeriesPopup();
  }

  public static BaseFragment getCurrentFragment(WasuPlayerActivity activity) {
    return activity.currentFragment;
  }

  public static LinearLayout getTrafficAlertLayout(WasuPlayerActivity activity) {
    return activity.trafficAlertLayout;
  }

  public static WasuStandardVideoPlayer getVideoPlayer(WasuPlayerActivity activity) {
    return activity.videoPlayer;
  }

  public static RelativeLayout getMiddleLayout(WasuPlayerActivity activity) {
    return activity.middleLayout;
  }

  public static void playNext(WasuPlayerActivity activity) {
    activity.playNext();
  }

  public static void showRelatedList(WasuPlayerActivity activity) {
    activity.showRelatedList();
  }

  public static AssetDetail getAssetDetail(WasuPlayerActivity activity) {
    return activity.assetDetail;
  }

  public static AssetVod getCurrentVod(WasuPlayerActivity activity) {
    return activity.currentVod;
  }

  public static String buildPlayUrl(WasuPlayerActivity activity) {
    return activity.buildPlayUrl();
  }

  public static void selectEpisode(WasuPlayerActivity activity, int index) {
    activity.selectEpisode(index);
  }

  public static int setPlayerHeight(WasuPlayerActivity activity, int height) {
    activity.playerHeight = height;
    return height;
  }

  public static AssetVod setCurrentVod(WasuPlayerActivity activity, AssetVod vod) {
    activity.currentVod = vod;
    return vod;
  }

  public static void selectItem(WasuPlayerActivity activity, AssetItem item) {
    activity.selectItem(item);
  }

  /**
   * Order matters: the view model must exist before handleIntent starts a request, videoPlayer
   * must be bound before configurePlayer uses it, and the placeholder fragment must be set before
   * any detail result checks currentFragment.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.wasu_activity_player);

    ActivityTracker.register(this);

    // ViewModel
    initViewModel();
    // View绑定
    bindViews();
    // 播放器
    configurePlayer();
    // 占位Fragment
    initFragment();
    // 监听详情区域布局
    observeLayout();
    // 解析Intent参数
    handleIntent(getIntent());
  }

  /**
   * Must run before configurePlayer and handleIntent, which use videoPlayer and the traffic alert
   * views without null checks.
   */
  public final void bindViews() {
    middleLayout = (RelativeLayout) findViewById(R.id.rlMiddle);
    videoPlayer = (WasuStandardVideoPlayer) findViewById(R.id.player);
    trafficAlertLayout = (LinearLayout) findViewById(R.id.ll_traffic_alert);
    vodSizeText = (TextView) findViewById(R.id.tv_vod_size);
    trafficAlertText2 = (TextView) findViewById(R.id.tv_traffic_alert);

    vodSizeText.setOnClickListener(new HideOverlayClickListener(this));
  }

  public final void initViewModel() {
    playViewModel = new ViewModelProvider(this).get(PlayViewModel.class);
    playViewModel.attach(this);
  }

  public final void configurePlayer() {
    ServiceManager.register(LoggerService.class);
    // The logger level is changed only when AppLog is disabled; otherwise its default level is
    // kept.
    if (!AppLog.enabled) {
      LoggerService.setLevel(8);
    }

    SdkInitializer.init();
    SdkInitializer.start();

    videoPlayer.setNeedLogo(true);
    videoPlayer.setCoverView(R.drawable.wasu_player_bg);
    videoPlayer.setVideoAllCallBack(playerCallback);
    videoPlayer.setNeedCollect(false);
    videoPlayer.setNeedDownload(false);
    videoPlayer.setNeedTv(false);
    videoPlayer.setNeedDefinition(true);
    videoPlayer.setNeedSpeed(true);
    videoPlayer.setNeedRelated(true);
    videoPlayer.setNeedNext(true);
  }

  public final void observeLayout() {
    FrameLayout playerFrame = (FrameLayout) findViewById(R.id.video_player_frameDetail);
    playerFrame.getViewTreeObserver()
        .addOnGlobalLayoutListener(new PlayerLayoutListener(this, playerFrame));
  }

  /**
   * Every call resets selectIndex and seriesVid, so values from an earlier intent are never
   * carried over. Without a "DETAIL" extra nothing is loaded.
   */
  public final void handleIntent(Intent intent) {
    Bundle extras = intent.getExtras();
    if (extras.containsKey("selectIndex")) {
      selectIndex = extras.getInt("selectIndex");
    } else {
      selectIndex = 0;
    }
    seriesVid = "";
    if (extras.containsKey("SERIES_VID")) {
      seriesVid = extras.getString("SERIES_VID");
    }
    if (extras.containsKey("DETAIL")) {
      assetItem = (AssetItem) extras.getSerializable("DETAIL");
      loadItemDetail(assetItem);
    }
  }

  /**
   * A placeholder is committed so the detail container always holds a fragment before the first
   * detail response arrives.
   */
  public final void initFragment() {
    currentFragment = EmptyFragment.newInstance();
    transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.video_player_frameDetail, currentFragment);
    transaction.commitAllowingStateLoss();
  }

  /**
   * Replaces the container with currentFragment even when that instance is already shown. Any
   * exception from the transaction is dropped.
   */
  public final void commitDetailFragment() {
    try {
      transaction = getSupportFragmentManager().beginTransaction();
      transaction.replace(R.id.video_player_frameDetail, currentFragment);
      transaction.commitAllowingStateLoss();
    } catch (Exception e) {
    }
  }

  /**
   * The title is set before the empty check, so it updates even when there is nothing to play.
   * Only the first vod of vodList2 is played.
   */
  public final void playVodUrl(String videoTitle) {
    videoPlayer.setTitle(videoTitle);
    if (vodList2 == null || vodList2.isEmpty()) {
      return;
    }
    currentVod = vodList2.get(0);
    if (assetDetail != null) {
      trackPlayVod(getBaseContext(), assetDetail.getCid(), assetDetail.getVid(), currentVod.getName());
    }
    videoPlayer.setUp(buildPlayUrl(), false, videoTitle, currentVod.getName());
    // Every newly set up vod starts from position 0.
    videoPlayer.setSeekOnStart(0L);

    // Off Wi-Fi the size text stays "未知" when the vod has no size. The vod name is passed as the
    // quality part of the alert text.
    if (!NetworkUtils.isWifi(this)) {
      String size = "未知";
      if (currentVod != null && currentVod.getVodSize() != null) {
        size = FormatUtils.formatFileSize(Long.parseLong(currentVod.getVodSize()));
      }
      if (!trafficAlertShown) {
        showTrafficAlert(size, currentVod.getName());
      } else {
        videoPlayer.release();
      }
    } else {
      videoPlayer.release();
      hideTrafficAlert();
    }
  }

  //生成当前播放源的播放地址
  public final String buildPlayUrl() {
    // Returns "" when currentVod is null or the controller throws. An M3U8 address is always
    // requested.
    String playUrl = "";
    try {
      playUrl = WasuVodController.getInstance(this)
          .getVodUrl(currentVod.getUrl(), "", "", null, WasuVodController.VODFORMAT.M3U8);
    } catch (Exception e) {
    }
    return playUrl;
  }

  //显示流量播放提示
  public boolean trafficAlertShown = false;

  public final void showTrafficAlert(String size, String quality) {

    if (trafficAlertLayout.getVisibility() != View.VISIBLE) {
      trafficAlertLayout.setVisibility(View.VISIBLE);
    } else {
      trafficAlertLayout.setVisibility(View.GONE);
    }
    // The layout always ends VISIBLE here, whichever branch ran above.
    trafficAlertLayout.setVisibility(View.VISIBLE);
    vodSizeText.setText(size);
    trafficAlertText2.setText("正在使用流量播放" + quality + "清晰度，本视频约" + size);
  }

  //隐藏流量播放提示
  public final void hideTrafficAlert() {
    trafficAlertLayout.setVisibility(View.GONE);
  }

  /**
   * Series or variety data gives the "选集" label; anything else gives "相关". If assetDetail is null
   * the exception is dropped and the label stays as it was.
   */
  public final void updateRelatedLabel() {
    try {
      if (assetDetail.getSeriesDatas() != null && !assetDetail.getSeriesDatas().isEmpty()) {
        videoPlayer.setRelatedOrEpisodes("选集");
      } else if (assetDetail.getVarietyDatas() != null && !assetDetail.getVarietyDatas().isEmpty()) {
        videoPlayer.setRelatedOrEpisodes("选集");
      } else {
        videoPlayer.setRelatedOrEpisodes("相关");
      }
    } catch (Exception e) {
    }
  }

  /**
   * Variety data is checked before series here. Variety episodes are counted across all groups:
   * groups of 3 and 4 give 7, so index 6 is the last. Film details and exceptions return false.
   */
  public final boolean hasNextEpisode() {
    try {
      if (assetDetail.getVarietyDatas() != null && !assetDetail.getVarietyDatas().isEmpty()) {

        int varietyTotalNum = 0;
        for (AssetVariety var : assetDetail.getVarietyDatas()) {
          varietyTotalNum += var.getSortData().size();
        }

        if (selectIndex != (varietyTotalNum - 1)) {
          return true;
        }
      } else if ((assetDetail.getSeriesDatas() != null) && (!assetDetail.getSeriesDatas().isEmpty())) {
        if (selectIndex != (assetDetail.getSeriesDatas().size() - 1)) {
          return true;
        }
      }
    } catch (Exception e) {
      UMCrash.generateCustomLog(e, "hasNext");
      return false;
    }
    return false;
  }

  /**
   * [剧集/综艺页]选择要播放的分集
   */
  public final void selectEpisode(int index) {
    selectIndex = index;
    loadSeriesVod(index);
  }

  /**
   * For "art" the index points into the flattened variety list; otherwise it points into the
   * series list. An index out of range is logged under "getSeriesVod" and nothing loads.
   */
  public final void loadSeriesVod(int index) {
    try {
      if ("art".equals(assetDetail.getVideoType())) {
        List<AssetItem> list = new ArrayList<>();
        for (AssetVariety var : assetDetail.getVarietyDatas()) {
          list.addAll(var.getSortData());
        }
        loadDetailById(list.get(index).getVid());
      } else {
        loadDetailById(assetDetail.getSeriesDatas().get(index).getVid());
      }
    } catch (Exception e) {
      UMCrash.generateCustomLog(e, "getSeriesVod");
    }
  }

  /**
   * Maps a flat index onto the groups. With sizes 3 and 4, index 5 skips the first group (running
   * total 3) and loads item 2 of the second. An index past the total loads nothing and logs
   * nothing.
   */
  public final void loadVarietyVod(int index) {
    try {
      List<AssetVariety> varietyDatas = assetDetail.getVarietyDatas();
      int varietyTotalNum = 0;
      for (AssetVariety var : varietyDatas) {
        if (var.getSortData().size() + varietyTotalNum > index) {
          loadDetailById(var.getSortData().get(index - varietyTotalNum).getVid());
          break;
        }
        varietyTotalNum += var.getSortData().size();
      }
    } catch (Exception e) {
      UMCrash.generateCustomLog(e, "getVarietyVod");
    }
  }

  /**
   * [影视主页]播放AssetItem指定条目
   *
   * @param item 影视资源
   */
  public final void selectItem(AssetItem item) {
    // Starts a new item at index 0. seriesVid is left unchanged, so a non-empty seriesVid still
    // overrides this index in onDetailReceived.
    selectIndex = 0;
    this.assetItem = item;
    loadItemDetail(assetItem);
  }

  /**
   * 播放下一条
   */
  public final void playNext() {
    if ((assetDetail.getSeriesDatas() != null) && (!assetDetail.getSeriesDatas().isEmpty())) {
      if (selectIndex == (assetDetail.getSeriesDatas().size() - 1)) {
        ToastUtil.showResource(R.string.wasu_message_last_series);
      } else {
        selectEpisode(selectIndex + 1);

        if ((currentFragment != null) && (currentFragment instanceof WasuPlayerSeriesDetailFragment)) {
          ((WasuPlayerSeriesDetailFragment) currentFragment).updateSelectedEpisode(selectIndex);
        }
      }
    } else if ((assetDetail.getVarietyDatas() != null) && (!assetDetail.getVarietyDatas().isEmpty())) {
      List<AssetItem> list = new ArrayList<>();
      for (AssetVariety var : assetDetail.getVarietyDatas()) {
        list.addAll(var.getSortData());
      }
      if (selectIndex == (list.size() - 1)) {
        ToastUtil.showResource(R.string.wasu_message_last_series);
      } else {
        selectEpisode(selectIndex + 1);

        if ((currentFragment != null) && (currentFragment instanceof WasuPlayerVarietyDetailFragment)) {
          ((WasuPlayerVarietyDetailFragment) currentFragment).refreshSelection(selectIndex);
        }
      }
    } else {
      // A film has no next episode, so the first related item is played instead. A missing or
      // empty list is ignored.
      if ((currentFragment != null) && (currentFragment instanceof WasuPlayerFilmDetailFragment)) {
        try {
          AssetItem item = ((WasuPlayerFilmDetailFragment) currentFragment).items.get(0);
          if (item != null)
            selectItem(item);
        } catch (Exception e) {
        }
      }
    }
  }

  /**
   * 根据vid查询影视资源
   *
   * @param vid 影视唯一ID
   */
  public final void loadDetailById(String vid) {
    // Each call observes a new LiveData. onDetailReady replaces only the vod list and playback, so
    // assetDetail and its episode lists stay those of the parent title.
    String url = ColumnRegistry.getVideoInfoUrl() + vid;
    LiveData<AssetDetail> liveData = playViewModel.loadVodDetail(url);
    liveData.observe(this, this::onDetailReady);
  }

  /**
   * [剧集/综艺页]获取对应详情后播放
   */
  public final void onDetailReady(AssetDetail detail) {
    if (detail == null) return;
    vodList2 = detail.getVods();
    playVodUrl(detail.getTitle());
  }

  /**
   * [影视主页]查询AssetItem指定条目详情
   *
   * @param detail AssetItem影视条目
   */
  public final void loadItemDetail(AssetItem detail) {
    // The item's own detail URL is used only when vid is empty. An "art" item also appends its
    // cid.
    String url = detail.getDetailUrl();
    if (!TextUtils.isEmpty(detail.getVid())) {
      if ("art".equals(detail.getVideoType())) {
        url = ColumnRegistry.getVideoInfoUrl() + detail.getVid() + "/cid/" + detail.getCid();
      } else {
        url = ColumnRegistry.getVideoInfoUrl() + detail.getVid();
      }
    }
    LiveData<AssetDetail> liveData = playViewModel.loadAssetDetail(url);
    liveData.observe(this, this::onDetailReceived);
  }

  /**
   * Lists are sorted before any index is used. Series and variety start playback through a second
   * per-episode request. Film details play directly from their own vods. A fragment of the same
   * type is updated in place; otherwise a new one is created. Label, next button and fragment
   * commit always come last.
   */
  public final void onDetailReceived(AssetDetail detail) {
    if (detail == null) return;
    assetDetail = detail;
    if ((assetDetail.getSeriesDatas() != null) && (!assetDetail.getSeriesDatas().isEmpty())) {
      assetDetail.sortSeriesDatas();
      // Only the series branch applies seriesVid; varieties keep selectIndex as it is.
      if (!StringUtil.isEmpty(seriesVid)) {
        selectIndex = FormatUtils.findItemIndex(assetDetail, seriesVid);
      }
      loadSeriesVod(selectIndex);

      if (currentFragment != null && currentFragment instanceof WasuPlayerSeriesDetailFragment) {
        WasuPlayerSeriesDetailFragment seriesDetailFragment = (WasuPlayerSeriesDetailFragment) currentFragment;
        seriesDetailFragment.updateDetail(assetDetail, selectIndex, playerHeight);
      } else {
        currentFragment = WasuPlayerSeriesDetailFragment.newInstance(playViewModel, assetDetail, selectIndex, playerHeight);
        ((WasuPlayerSeriesDetailFragment) currentFragment).setActionListener(detailListener);
      }
    } else if ((assetDetail.getVarietyDatas() != null) && (!assetDetail.getVarietyDatas().isEmpty())) {
      assetDetail.sortVarietyDatas();
      loadVarietyVod(selectIndex);

      if (currentFragment != null && currentFragment instanceof WasuPlayerVarietyDetailFragment) {
        WasuPlayerVarietyDetailFragment varietyDetailFragment = (WasuPlayerVarietyDetailFragment) currentFragment;
        varietyDetailFragment.setData(assetDetail, selectIndex, playerHeight);
      } else {
        currentFragment = WasuPlayerVarietyDetailFragment.newInstance(playViewModel, assetDetail, selectIndex, playerHeight);
        ((WasuPlayerVarietyDetailFragment) currentFragment).setActionListener(detailListener);
      }
    } else {
      ColumnListType type = ColumnListType.TYPE_H;
      if (currentFragment != null && currentFragment instanceof WasuPlayerFilmDetailFragment) {
        WasuPlayerFilmDetailFragment filmDetailFragment = (WasuPlayerFilmDetailFragment) currentFragment;
        filmDetailFragment.updateDetail(assetDetail, playerHeight, type);
      } else {
        currentFragment = WasuPlayerFilmDetailFragment.newInstance(playViewModel, assetDetail, playerHeight, type);
        ((WasuPlayerFilmDetailFragment) currentFragment).setActionListener(detailListener);
      }

      vodList2 = assetDetail.getVods();
      playVodUrl(assetDetail.getTitle());
    }
    updateRelatedLabel();
    videoPlayer.setNeedNext(hasNextEpisode());
    commitDetailFragment();
  }

  //弹出和剧集、综艺相关的选集列表
  public final void showRelatedList() {
    // Only null is tested here, so non-empty checks do not apply: a title with an empty series or
    // variety list still takes this branch.
    if ((assetDetail.getSeriesDatas() != null) || (assetDetail.getVarietyDatas() != null)) {
      if ("art".equals(assetDetail.getVideoType())) {
        artRelatedPopup = new SeriesPopupController(this, assetDetail, selectIndex, new VarietyIndexListener(this));
        artRelatedPopup.togglePopup(videoPlayer.getRelatedView());
      } else {
        relatedVodPopup = new TvSeriesPopup(this, assetDetail, selectIndex, new SeriesIndexListener(this));
        relatedVodPopup.togglePopup(videoPlayer.getRelatedView());
      }
    } else if ((currentFragment != null) && (currentFragment instanceof WasuPlayerBaseDetailFragment)) {
      //弹出电影类型相关视频
      List<AssetItem> list = ((WasuPlayerBaseDetailFragment) currentFragment).items;
      if (list != null) {
        recommendPopup = new RelatedPopup(this, assetDetail.getTitle(), new AssetPlayListener(this), list);
        recommendPopup.togglePopup(middleLayout);
      }
    } else {
      ToastUtil.showResource(R.string.wasu_message_nothing);
    }
  }

  //弹出播放源切换列表
  public final void showSeriesPopup() {
    // The position at the moment the popup opens is handed to the listener for the source switch.
    int position = videoPlayer.getCurrentPositionWhenPlaying();
    seriesPopup = new DefinitionPopup(this, vodList2, currentVod, new VodSwitchListener(this, position));
    seriesPopup.togglePopup(videoPlayer);
  }

  //弹出倍速选择菜单
  public final void showRelatedPopup() {
    // The speed popup is built once and reused. The other popups are rebuilt on each call.
    if (morePopup == null) {
      morePopup = new SpeedPopup(this, new PlaybackSpeedListener(this));
    }
    morePopup.togglePopup(videoPlayer);
  }

  //关闭详情页及所有正在显示的弹出菜单
  public final void dismissPopups() {
    // refresh lets the detail fragment close its own popup. Everything runs in one try, so an
    // exception stops the remaining dismissals.
    try {
      ((WasuPlayerBaseDetailFragment) currentFragment).refresh();

      if (seriesPopup != null && seriesPopup.isPopupShowing()) {
        seriesPopup.dismissPopup();
      }

      if (morePopup != null && morePopup.isPopupShowing()) {
        morePopup.dismissPopup();
      }

      if (relatedVodPopup != null && relatedVodPopup.isPopupShowing()) {
        relatedVodPopup.dismissPopup();
      }

      if (artRelatedPopup != null && artRelatedPopup.isPopupShowing()) {
        artRelatedPopup.dismissPopup();
      }

      if (recommendPopup != null && recommendPopup.isPopupShowing()) {
        recommendPopup.dismissPopup();
      }
    } catch (Exception e) {
    }
  }

  @Override
  public void onBackPressed() {
    // In fullscreen, Back leaves fullscreen through the fullscreen button and the activity stays
    // open.
    if (videoPlayer.isFullscreenMode()) {
      videoPlayer.getFullscreenView().performClick();
      return;
    }
    super.onBackPressed();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // All open popups are closed on every configuration change.
    dismissPopups();
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Popups of the previous title are closed before the new intent is loaded.
    dismissPopups();
    handleIntent(intent);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    // Playback is paused before the superclass pause runs.
    videoPlayer.pausePlayer();
    super.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The callback is cleared before the player is destroyed, so no further player events reach
    // this activity.
    videoPlayer.setVideoAllCallBack(null);
    videoPlayer.destroyPlayer();
  }

}
