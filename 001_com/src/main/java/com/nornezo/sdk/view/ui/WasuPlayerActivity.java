package com.nornezo.sdk.view.ui;

import app.log.AppLog;
import app.util.FormatUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;
import app.model.listener.AssetSelectListener;
import app.model.listener.PositionListener;
import app.sdk.core.player.callback.PlayerEventAdapter;
import app.sdk.core.player.engine.LoggerService;
import app.sdk.core.player.engine.ServiceManager;
import app.sdk.core.player.setup.SdkInitializer;
import app.sdk.core.view.base.tracker.ActivityTracker;
import app.column.ColumnRegistry;
import app.player.popup.DefinitionPopup;
import app.player.popup.RelatedPopup;
import app.player.popup.SeriesPopupController;
import app.player.popup.SpeedPopup;
import app.player.popup.TvSeriesPopup;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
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
 * Wasu播放器Activity
 * 视频播放界面
 */
public class WasuPlayerActivity extends BaseActivity {
    /**
     * Detail of the selected asset. Series and variety episodes load their own detail into vodList
     * only, so this stays the parent detail.
     */
    public AssetDetail detail;
    public List<AssetVod> vodList;
    public AssetVod currentVod;
    /**
     * Index into the series list, or a flat index across all variety groups in order. It resets to
     * 0 when an intent lacks "selectIndex" and in selectItem.
     */
    public int selectIndex = 0;
    public String seriesVid;

    // 用户已确认使用流量播放
    public boolean trafficAlertShown = false;

    // 当前播放内容
    public AssetItem assetItem;

    public PlayViewModel playViewModel;

    public final void initViewModel() {
        playViewModel = new ViewModelProvider(this).get(PlayViewModel.class);
        // Must run before handleIntent, because loadItemDetail uses playViewModel.
        playViewModel.attach(this);
    }

    /**
     * [剧集/综艺页]获取对应详情后播放
     * Receives an episode's own detail. It only replaces vodList and starts playback, leaving
     * detail and the detail fragment untouched.
     */
    public final void onDetailReady(AssetDetail data) {
        applyRelatedDetail(data);
    }

    public int retryCount = 0;
    public RelatedPopup recommendPopup;

    /**
     * Order matters: the view model must exist before handleIntent starts a request, videoPlayer
     * must be bound before configurePlayer uses it, and the placeholder fragment must be set before
     * any detail result checks currentFragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: bindViews must precede configurePlayer, which uses videoPlayer.
        // handleIntent runs last so the view model and views exist. playerHeight stays 0 until the
        // first layout pass, so a detail arriving earlier passes 0 to the fragment.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wasu_activity_player);
        ActivityTracker.track(this);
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

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Popups of the previous title are closed before the new intent is loaded.
        // Popups hold the previous detail and index, so they are closed before the new intent
        // replaces them.
        dismissPopups();
        handleIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // All open popups are closed on every configuration change.
        dismissPopups();
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back leaves fullscreen through the same fullscreen button path instead of
        // closing the activity.
        // In fullscreen, Back leaves fullscreen through the fullscreen button and the activity stays
        // open.
        if (videoPlayer.isFullscreen()) {
            videoPlayer.getFullscreenView().performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Playback is paused before the superclass call, so it stops on every pause.
        // Playback is paused before the superclass pause runs.
        videoPlayer.pauseVideo();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The callback is cleared before the player is destroyed, so late player events do not
        // reach this destroyed activity.
        // The callback is cleared before the player is destroyed, so no further player events reach
        // this activity.
        videoPlayer.setVideoAllCallBack(null);
        videoPlayer.destroyPlayer();
    }

    public final void configurePlayer() {
        ServiceManager.register(LoggerService.class);
        // The logger level is changed to 8 only when AppLog.enabled is false. Otherwise it is left
        // as it is.
        // The logger level is changed only when AppLog is disabled; otherwise its default level is
        // kept.
        if (!AppLog.enabled) {
            LoggerService.setLogLevel(8);
        }
        SdkInitializer.initCore();
        SdkInitializer.initOptions();

        videoPlayer.setNeedLogo(true);
        videoPlayer.setCoverView(R.drawable.wasu_player_bg);
        videoPlayer.setVideoAllCallBack(callback);
        videoPlayer.setNeedCollect(false);
        videoPlayer.setNeedDownload(false);
        videoPlayer.setNeedTv(false);
        videoPlayer.setNeedDefinition(true);
        videoPlayer.setNeedSpeed(true);
        videoPlayer.setNeedRelated(true);
        videoPlayer.setNeedNext(true);
    }

    public final void updateRelatedLabel() {
        // Any episode data gives the "选集" label; otherwise "相关". Exceptions, for example with
        // detail still null, are swallowed and leave the label unchanged.
        try {
            if (detail.getSeriesDatas() != null && !detail.getSeriesDatas().isEmpty()) {
                videoPlayer.setRelatedOrEpisodes("选集");
                return;
            }
            if (detail.getVarietyDatas() != null && !detail.getVarietyDatas().isEmpty()) {
                videoPlayer.setRelatedOrEpisodes("选集");
                return;
            }
            videoPlayer.setRelatedOrEpisodes("相关");
        } catch (Exception e) {
        }
    }

    public SpeedPopup speedPopup;
    public SeriesPopupController varietyPopup;
    public TvSeriesPopup seriesPopup;
    public DefinitionPopup definitionPopup;

    /**
     * The popup is created once and reused, so later calls only toggle it.
     */
    //弹出倍速选择菜单
    public final void showSpeedPopup() {
        // The speed popup is built once and reused. The other popups are rebuilt on each call.
        if (speedPopup == null) {
            speedPopup = new SpeedPopup(this, new SpeedPopup.SpeedSelectListener() {
                @Override
                public void onSpeedSelected(float speed) {
                    getVideoPlayer(WasuPlayerActivity.this).setSpeed(speed);
                }
            });
        }
        speedPopup.togglePopup(videoPlayer);
    }

    // 显示清晰度选择
    //弹出播放源切换列表
    public final void showDefinitionPopup() {
        // The position at the moment the popup opens is handed to the listener for the source switch.
        // The position is captured when the popup opens, not when a definition is picked. The new
        // stream resumes from there.
        final int position = videoPlayer.getCurrentPositionWhenPlaying();
        definitionPopup = new DefinitionPopup(this, vodList, currentVod,
                new DefinitionPopup.DefinitionSelectListener() {
                    @Override
                    public void onDefinitionSelected(AssetVod vod) {
                        // Entries with an empty URL are ignored. For the others, setSeekOnStart
                        // runs after startPlay so the captured position is applied to the new
                        // stream.
                        if (!TextUtils.isEmpty(vod.getUrl())) {
                            ToastUtil.show("正在切换到:" + vod.getName() + ",请稍后");
                            setCurrentVod(WasuPlayerActivity.this, vod);
                            getVideoPlayer(WasuPlayerActivity.this).pauseVideo();
                            getVideoPlayer(WasuPlayerActivity.this).setUp(getPlayUrl(WasuPlayerActivity.this), false, "", getCurrentVod(WasuPlayerActivity.this).getName());
                            getVideoPlayer(WasuPlayerActivity.this).startPlay();
                            getVideoPlayer(WasuPlayerActivity.this).setSeekOnStart(position);
                        }
                    }
                });
        definitionPopup.togglePopup(videoPlayer);
    }

    //弹出和剧集、综艺相关的选集列表
    public final void showRelatedList() {
        // 点击相关按钮
        // Only null is tested here, so non-empty checks do not apply: a title with an empty series or
        // variety list still takes this branch. Before the detail arrives the toast below shows.
        if (detail != null && (detail.getSeriesDatas() != null || detail.getVarietyDatas() != null)) {
            if ("art".equals(detail.getVideoType())) {
                // 综艺
                varietyPopup = new SeriesPopupController(this, detail, selectIndex, new PositionListener() {
                    @Override
                    public void onPositionChange(int position) {
                        // The fragment's highlight is synced before the episode loads, so the list
                        // and popup show the same index.
                        if (getCurrentFragment(WasuPlayerActivity.this) != null && getCurrentFragment(WasuPlayerActivity.this) instanceof WasuPlayerVarietyDetailFragment) {
                            ((WasuPlayerVarietyDetailFragment) getCurrentFragment(WasuPlayerActivity.this)).refreshSelection(position);
                        }
                        callSelectEpisode(WasuPlayerActivity.this, position);
                    }
                });
                varietyPopup.toggle(videoPlayer.getRelatedView());
            } else {
                // 剧集
                seriesPopup = new TvSeriesPopup(this, detail, selectIndex, new PositionListener() {
                    @Override
                    public void onPositionChange(int position) {
                        if (getCurrentFragment(WasuPlayerActivity.this) != null && getCurrentFragment(WasuPlayerActivity.this) instanceof WasuPlayerSeriesDetailFragment) {
                            ((WasuPlayerSeriesDetailFragment) getCurrentFragment(WasuPlayerActivity.this)).updateSelectedEpisode(position);
                        }
                        callSelectEpisode(WasuPlayerActivity.this, position);
                    }
                });
                seriesPopup.togglePopup(videoPlayer.getRelatedView());
            }
        } else if (getCurrentFragment(WasuPlayerActivity.this) != null && getCurrentFragment(WasuPlayerActivity.this) instanceof WasuPlayerBaseDetailFragment) {
            //弹出电影类型相关视频
            // If the fragment has no related items yet, nothing is shown and no toast appears.
            List<AssetItem> data = ((WasuPlayerBaseDetailFragment) getCurrentFragment(WasuPlayerActivity.this)).items;
            if (data != null) {
                recommendPopup = new RelatedPopup(this, detail.getTitle(), new AssetSelectListener() {
                    @Override
                    public void onItemSelect(AssetItem item) {
                        callPlayItem(WasuPlayerActivity.this, item);
                    }
                }, data);
                recommendPopup.togglePopup(middleLayout);
            }
        } else {
            // The toast appears only when the current fragment is not a detail fragment, for
            // example the initial EmptyFragment.
            ToastUtil.showResource(R.string.wasu_message_nothing);
        }
    }

    /**
     * 播放下一条
     */
    public final void playNext() {
        // Series are checked before variety here, while hasNextEpisode checks variety first.
        if (detail.getSeriesDatas() != null && !detail.getSeriesDatas().isEmpty()) {
            if (selectIndex == detail.getSeriesDatas().size() - 1) {
                ToastUtil.showResource(R.string.wasu_message_last_series);
            } else {
                selectEpisode(selectIndex + 1);
                if (getCurrentFragment(WasuPlayerActivity.this) != null && getCurrentFragment(WasuPlayerActivity.this) instanceof WasuPlayerSeriesDetailFragment) {
                    ((WasuPlayerSeriesDetailFragment) getCurrentFragment(WasuPlayerActivity.this)).updateSelectedEpisode(selectIndex);
                }
            }
        } else if (detail.getVarietyDatas() != null && !detail.getVarietyDatas().isEmpty()) {
            // Variety episodes are indexed as one flat list in group order. Group sizes 3 and 2
            // give 5 entries, so index 4 is the last.
            List<AssetItem> flatDatas = new ArrayList<>();
            for (AssetVariety variety : detail.getVarietyDatas()) {
                flatDatas.addAll(variety.getSortData());
            }
            if (selectIndex == flatDatas.size() - 1) {
                ToastUtil.showResource(R.string.wasu_message_last_series);
            } else {
                selectEpisode(selectIndex + 1);
                if (getCurrentFragment(WasuPlayerActivity.this) != null && getCurrentFragment(WasuPlayerActivity.this) instanceof WasuPlayerVarietyDetailFragment) {
                    ((WasuPlayerVarietyDetailFragment) getCurrentFragment(WasuPlayerActivity.this)).refreshSelection(selectIndex);
                }
            }
        } else {
            if (getCurrentFragment(WasuPlayerActivity.this) != null && getCurrentFragment(WasuPlayerActivity.this) instanceof WasuPlayerFilmDetailFragment) {
                try {
                    // A film plays the first related item. An empty or missing list throws, and
                    // the exception is swallowed, so nothing happens.
                    // A film has no next episode, so the first related item is played instead. A missing or
                    // empty list is ignored.
                    AssetItem item = ((WasuPlayerFilmDetailFragment) getCurrentFragment(WasuPlayerActivity.this)).items.get(0);
                    if (item != null)
                        selectItem(item);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Every call resets selectIndex and seriesVid, so values from an earlier intent are never
     * carried over. Without a "DETAIL" extra nothing is loaded.
     */
    public final void handleIntent(Intent intent) {
        // Each intent resets selectIndex and seriesVid, so values from the previous intent never
        // carry over. Detail loads only when "DETAIL" is present.
        Bundle bundle = intent.getExtras();
        if (bundle.containsKey("selectIndex"))
            selectIndex = bundle.getInt("selectIndex");
        else
            selectIndex = 0;
        seriesVid = "";
        if (bundle.containsKey("SERIES_VID")) {
            seriesVid = bundle.getString("SERIES_VID");
        }
        if (bundle.containsKey("DETAIL")) {
            assetItem = (AssetItem) bundle.getSerializable("DETAIL");
            loadItemDetail(assetItem);
        }
    }


    /**
     * [影视主页]查询AssetItem指定条目详情
     */
    public final void loadItemDetail(AssetItem item) {
        // The item's own detail URL is used only when vid is empty. An "art" item also appends its
        // cid.
        // getInfo() is used as the URL only when the item has no vid. With a vid, "art" items also
        // need the cid in the path.
        String url = item.getInfo();
        if (!TextUtils.isEmpty(item.getVid())) {
            if ("art".equals(item.getVideoType()))
                url = ColumnRegistry.getVideoInfoUrl() + item.getVid() + "/cid/" + item.getCid();
            else url = ColumnRegistry.getVideoInfoUrl() + item.getVid();
        }
        playViewModel.getItemDetail(url).observe(this, this::onDetailReceived);
    }

    public final void onDetailReceived(AssetDetail data) {
        applyDetail(data);
    }

    public WasuStandardVideoPlayer videoPlayer;
    public RelativeLayout middleLayout;
    public LinearLayout trafficAlertLayout;
    public TextView videoSizeText;
    public TextView trafficAlertText;
    public BaseFragment currentFragment;
    public FragmentTransaction transaction;

    // 初始化
    /**
     * Must run before configurePlayer and handleIntent, which use videoPlayer and the traffic alert
     * views without null checks.
     */
    public final void bindViews() {
        middleLayout = findViewById(R.id.rlMiddle);
        videoPlayer = findViewById(R.id.player);
        trafficAlertLayout = findViewById(R.id.ll_traffic_alert);
        videoSizeText = findViewById(R.id.tv_vod_size);
        trafficAlertText = findViewById(R.id.tv_traffic_alert);

        videoSizeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTrafficAlertLayout(WasuPlayerActivity.this).setVisibility(View.GONE);
                getVideoPlayer(WasuPlayerActivity.this).startPlay();
                trafficAlertShown = true; // 标记用户已经看过提示
            }
        });
    }

    /**
     * The title is set even when vodList is empty, which returns before anything plays. Each call
     * starts from the first vod, dropping any earlier definition choice.
     * The title is set before the empty check, so it updates even when there is nothing to play.
     */
    public final void playVodUrl(String name) {
        videoPlayer.setTitle(name);
        if (vodList == null || vodList.isEmpty()) return;
        currentVod = vodList.get(0);
        if (detail != null)
            trackPlayVod(getBaseContext(), detail.getCid(), detail.getVid(), currentVod.getName());
        videoPlayer.setUp(buildPlayUrl(), false, name, currentVod.getName());
        // Every newly set up vod starts from position 0.
        videoPlayer.setSeekOnStart(0);

        // On mobile data, playback waits for the user to confirm the alert, which calls startPlay()
        // from the size label. This happens only before the first confirmation.
        // Off Wi-Fi the size text stays "未知" when the vod has no size. The vod name is passed as the
        // quality part of the alert text.
        if (!NetworkUtils.isWifiConnected(this)) {
            // 不是WiFi连接，可能是移动数据，显示流量提示
            String sizeLabel = "未知";
            if (currentVod != null && currentVod.getVodSize() != null) {
                // getVodSize must parse as a long. Otherwise, the label stays "未知".
                try {
                    sizeLabel = FormatUtils.formatFileSize(Long.parseLong(currentVod.getVodSize()));
                } catch (NumberFormatException e) {
                }
            }

            if (!trafficAlertShown) {
                showTrafficAlert(sizeLabel, currentVod.getName());
            } else {
                getVideoPlayer(WasuPlayerActivity.this).startPlay();
            }
        } else {
            // WiFi连接，直接播放
            getVideoPlayer(WasuPlayerActivity.this).startPlay();
            hideTrafficAlert();
        }
    }

    //显示流量播放提示
    /**
     * The second argument receives the vod name, which is shown as the definition in the message.
     */
    public final void showTrafficAlert(String sizeLabel, String resolution) {
        // Whatever this toggle does, the layout is forced visible below, so the alert always ends
        // up shown.
        if (getTrafficAlertLayout(WasuPlayerActivity.this).getVisibility() != View.VISIBLE) {
            getTrafficAlertLayout(WasuPlayerActivity.this).setVisibility(View.VISIBLE);
        } else {
            getTrafficAlertLayout(WasuPlayerActivity.this).setVisibility(View.GONE);
        }
        // 显示流量提示
        // The layout always ends VISIBLE here, whichever branch ran above.
        trafficAlertLayout.setVisibility(View.VISIBLE);

        // 设置文件大小显示
        videoSizeText.setText(sizeLabel);

        // 设置提示文本
        String message = "正在使用流量播放" + resolution + "清晰度，本视频约" + sizeLabel;
        trafficAlertText.setText(message);
    }

    //隐藏流量播放提示
    public final void hideTrafficAlert() {
        trafficAlertLayout.setVisibility(View.GONE);
    }

    //生成当前播放源的播放地址
    public final String buildPlayUrl() {
        // Returns "" when currentVod is null or the controller throws. An M3U8 address is always
        // requested.
        try {
            String name = currentVod.getUrl();
            // The stream is always requested in M3U8 format. Any failure yields an empty URL
            // rather than an exception.
            String link = WasuVodController.getInstance(this).getVodUrl(name, "", "", null, WasuVodController.VODFORMAT.M3U8);
            return link;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 判断是否有下一集
     *
     * Variety data is checked before series here. Variety episodes are counted across all groups:
     * groups of 3 and 4 give 7, so index 6 is the last. Film details and exceptions return false.
     *
     * @return true 有下一集，false 没有
     */
    public final boolean hasNextEpisode() {
        // The flat count across variety groups matches the indexing used by playNext and
        // loadVarietyVod. Any exception counts as no next episode.
        try {
            if (detail.getVarietyDatas() != null && !detail.getVarietyDatas().isEmpty()) {
                int total = 0;
                for (AssetVariety v : detail.getVarietyDatas()) {
                    total += v.getSortData().size();
                }
                return selectIndex != total - 1;
            } else {
                if (detail.getSeriesDatas() != null && !detail.getSeriesDatas().isEmpty()) {
                    return selectIndex != detail.getSeriesDatas().size() - 1;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            UMCrash.generateCustomLog(e, "hasNext");
        }
        return false;
    }

    /**
     * 根据vid查询影视资源
     *
     * @param vid 影视唯一ID
     */
    public final void loadDetailById(String vid) {
        String url = ColumnRegistry.getVideoInfoUrl() + vid;
        playViewModel.getItemDetail(url).observe(this, this::onDetailReady);
    }

    /**
     * For "art" the index points into the flattened variety list; otherwise it points into the
     * series list. An index out of range is logged under "getSeriesVod" and nothing loads.
     */
    public final void loadSeriesVod(int index) {
        try {
            // "art" details index into the flattened variety list. Others index into the series
            // list. An index out of range is logged, not thrown.
            if ("art".equals(detail.getVideoType())) {
                List<AssetItem> flatDatas = new ArrayList<>();
                for (AssetVariety variety : detail.getVarietyDatas()) {
                    flatDatas.addAll(variety.getSortData());
                }
                loadDetailById(flatDatas.get(index).getVid());
            } else {
                loadDetailById(detail.getSeriesDatas().get(index).getVid());
            }
        } catch (Exception e) {
            UMCrash.generateCustomLog(e, "getSeriesVod");
        }
    }

    /**
     * Maps a flat index to its group. With group sizes 3 and 2, index 4 passes offset 3 and loads
     * item 1 of the second group. An index at or past the total loads nothing.
     * Maps a flat index onto the groups. With sizes 3 and 4, index 5 skips the first group (running
     * total 3) and loads item 2 of the second. An index past the total loads nothing and logs
     * nothing.
     */
    public final void loadVarietyVod(int index) {
        try {
            int offset = 0;
            for (AssetVariety variety : detail.getVarietyDatas()) {
                if (offset + variety.getSortData().size() > index) {
                    loadDetailById(variety.getSortData().get(index - offset).getVid());
                    break;
                }
                offset += variety.getSortData().size();
            }
        } catch (Exception e) {
            UMCrash.generateCustomLog(e, "getVarietyVod");
        }
    }

    public int playerHeight;

    public final void observeLayout() {
        final FrameLayout frameDetail = findViewById(R.id.video_player_frameDetail);
        // A one-shot listener: it removes itself so playerHeight records the detail frame's height
        // from the first layout only.
        frameDetail.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                frameDetail.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                playerHeight = frameDetail.getHeight();
            }
        });
    }

    /**
     * A placeholder is committed so the detail container always holds a fragment before the first
     * detail response arrives.
     */
    public final void initFragment() {
        // A placeholder fills the detail frame until a detail arrives. State loss is allowed
        // because the commit is not tied to the saved state.
        currentFragment = EmptyFragment.newInstance();
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.video_player_frameDetail, currentFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Replaces the frame even when currentFragment is the instance already shown, which happens
     * when applyDetail reused it.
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

    //关闭详情页及所有正在显示的弹出菜单
    public final void dismissPopups() {
        // refresh lets the detail fragment close its own popup. Everything runs in one try, so an
        // exception stops the remaining dismissals.
        try {
            ((WasuPlayerBaseDetailFragment) currentFragment).refresh();
            if (definitionPopup != null && definitionPopup.isPopupShowing()) definitionPopup.dismissPopup();
            if (speedPopup != null && speedPopup.isPopupShowing()) speedPopup.dismissPopup();
            if (seriesPopup != null && seriesPopup.isPopupShowing())
                seriesPopup.dismissPopup();
            if (varietyPopup != null && varietyPopup.isShowing()) varietyPopup.dismiss();
            if (recommendPopup != null && recommendPopup.isPopupShowing())
                recommendPopup.dismissPopup();
        } catch (Exception e) {
        }
    }

    /**
     * [剧集/综艺页]选择要播放的分集
     */
    public final void selectEpisode(int index) {
        selectIndex = index;
        loadSeriesVod(selectIndex);
    }

    /**
     * [影视主页]播放AssetItem指定条目
     *
     * @param item 影视资源
     */
    public final void selectItem(AssetItem item) {
        // A new item always starts at its first episode.
        // Starts a new item at index 0. seriesVid is left unchanged, so a non-empty seriesVid still
        // overrides this index in onDetailReceived.
        selectIndex = 0;
        assetItem = item;
        loadItemDetail(assetItem);
    }

    /**
     * Lists are sorted before any index is used. Series and variety start playback through a second
     * per-episode request. Film details play directly from their own vods. A fragment of the same
     * type is updated in place; otherwise a new one is created. Label, next button and fragment
     * commit always come last.
     */
    public final void applyDetail(AssetDetail response) {
        if (response != null) {
            detail = response;
            if (detail.getSeriesDatas() != null && !detail.getSeriesDatas().isEmpty()) {
                // 剧集
                detail.sortSeriesDatas();
                // Only the series branch applies seriesVid; varieties keep selectIndex as it is.
                if (!StringUtil.isEmpty(seriesVid)) {
                    selectIndex = FormatUtils.findItemIndex(detail, seriesVid);
                }
                loadSeriesVod(selectIndex);
                // A fragment of the matching type is updated in place. Otherwise a new one
                // replaces it and gets the selection listener. Either way commitDetailFragment
                // shows it.
                if (currentFragment != null && currentFragment instanceof WasuPlayerSeriesDetailFragment) {
                    ((WasuPlayerSeriesDetailFragment) currentFragment).updateDetail(detail, selectIndex, playerHeight);
                } else {
                    WasuPlayerBaseDetailFragment fragment = WasuPlayerSeriesDetailFragment.newInstance(playViewModel, detail, selectIndex, playerHeight);
                    fragment.setActionListener(detailListener);
                    currentFragment = fragment;
                }
            } else if (detail.getVarietyDatas() != null && !detail.getVarietyDatas().isEmpty()) {
                detail.sortVarietyDatas();
                loadVarietyVod(selectIndex);
                if (currentFragment != null && currentFragment instanceof WasuPlayerVarietyDetailFragment) {
                    ((WasuPlayerVarietyDetailFragment) currentFragment).setData(detail, selectIndex, playerHeight);
                } else {
                    WasuPlayerBaseDetailFragment fragment = WasuPlayerVarietyDetailFragment.newInstance(playViewModel, detail, selectIndex, playerHeight);
                    fragment.setActionListener(detailListener);
                    currentFragment = fragment;
                }
            } else {
                //影片
                ColumnListType listType = ColumnListType.TYPE_H;
                if (currentFragment != null && currentFragment instanceof WasuPlayerFilmDetailFragment) {
                    ((WasuPlayerFilmDetailFragment) currentFragment).updateDetail(detail, playerHeight, listType);
                } else {
                    WasuPlayerBaseDetailFragment fragment = WasuPlayerFilmDetailFragment.newInstance(playViewModel, detail, playerHeight, listType);
                    fragment.setActionListener(detailListener);
                    currentFragment = fragment;
                }
                // Films play the vods of this detail directly. Episodes play through
                // loadDetailById and applyRelatedDetail instead.
                vodList = detail.getVods();
                playVodUrl(detail.getTitle());
            }
            updateRelatedLabel();
            // Evaluated after detail and selectIndex are final for this response.
            videoPlayer.setNeedNext(hasNextEpisode());
            commitDetailFragment();
        }
    }

    public final void applyRelatedDetail(AssetDetail data) {
        if (data != null) {
            vodList = data.getVods();
            playVodUrl(data.getTitle());
        }
    }

    /**
     * 监听播放回调
     */
    public PlayerEventAdapter callback = new PlayerEventAdapter() {
        @Override
        public void onPlayComplete(Object videoPlayer) {
            // 播放结束事件,播放下一部
            callPlayNext(WasuPlayerActivity.this);
        }

        @Override
        public void onClickBlank(Object videoPlayer) {
        }

        @Override
        public void onFullscreenToggle(Object videoPlayer) {
            // 全屏切换事件
            final WasuStandardVideoPlayer player = (WasuStandardVideoPlayer) videoPlayer;
            // The middle layout is resized by hand: full size when entering fullscreen in
            // landscape, and 200dp high when returning to portrait.
            if (!player.isFullscreen()) {
                // 实现竖屏横屏的切换需要手动调整中间布局播放器的大小, 在横竖屏时候一致
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                getMiddleLayout(WasuPlayerActivity.this).setLayoutParams(params);
                getVideoPlayer(WasuPlayerActivity.this).enterFullScreen(WasuPlayerActivity.this, false);
                WasuPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, FormatUtils.dpToPx(WasuPlayerActivity.this, 200.0F));
                getMiddleLayout(WasuPlayerActivity.this).setLayoutParams(params);
                getVideoPlayer(WasuPlayerActivity.this).exitFullScreen(false);
                WasuPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        @Override
        public void onClickBack(Object videoPlayer) {
            // 返回按钮事件
            if (!getVideoPlayer(WasuPlayerActivity.this).isLockScreen()) {
                if (getVideoPlayer(WasuPlayerActivity.this).isFullscreen()) {
                    getVideoPlayer(WasuPlayerActivity.this).getFullscreenView().performClick();
                } else {
                    finish();
                }
            }
        }

        @Override
        public void onClickRelated(Object videoPlayer) {
            // 点击相关按钮事件
            callShowRelatedList(WasuPlayerActivity.this);
        }

        @Override
        public void onClickSpeed(Object videoPlayer) {
            // 倍数按钮点击事件
            callShowSpeedPopup(WasuPlayerActivity.this);
        }

        @Override
        public void onClickNext(Object videoPlayer) {
            // 下一集按钮事件
            callPlayNext(WasuPlayerActivity.this);
        }

        @Override
        public void onClickDefinition(Object videoPlayer) {
            // 点击清晰度按钮事件
            callShowDefinitionPopup(WasuPlayerActivity.this);
        }

        @Override
        public void onPlayError(Object videoPlayer, int what, int extra) {
            // 播放出错
            if (getAssetDetail(WasuPlayerActivity.this) != null)
                trackPlayError(getBaseContext(), getAssetDetail(WasuPlayerActivity.this).getCid(), getAssetDetail(WasuPlayerActivity.this).getVid(), what, extra);
        }

        @Override
        public void onEpisodeSwitch(Object videoPlayer, int from, int to) {
        }

        @Override
        public void onPlayCancel(Object videoPlayer) {
        }

        @Override
        public void onPrepared(Object videoPlayer) {
        }

        @Override
        public void onProgress(Object videoPlayer, int progress) {
        }
    };

    //Fragment选择回调
    public WasuPlayerBaseDetailFragment.DetailSelectionListener detailListener = new WasuPlayerBaseDetailFragment.DetailSelectionListener() {
        @Override
        public void onItemSelected(AssetItem item) {
            callPlayItem(WasuPlayerActivity.this, item);
        }

        @Override
        public void onEpisodeSelected(int selectIndex) {
            callSelectEpisode(WasuPlayerActivity.this, selectIndex);
        }
    };
    public int initialMode = 1;

    /**
     * Static accessors take the activity explicitly. The anonymous listeners above reach members
     * through them.
     */
    public static void callPlayItem(WasuPlayerActivity instance, AssetItem item) {
        instance.selectItem(item);
    }

    public static void callSelectEpisode(WasuPlayerActivity instance, int selectIndex) {
        instance.selectEpisode(selectIndex);
    }

    public static void callShowRelatedList(WasuPlayerActivity instance) {
        instance.showRelatedList();
    }

    public static void callShowSpeedPopup(WasuPlayerActivity instance) {
        instance.showSpeedPopup();
    }

    public static void callShowDefinitionPopup(WasuPlayerActivity instance) {
        instance.showDefinitionPopup();
    }

    public static WasuStandardVideoPlayer getVideoPlayer(WasuPlayerActivity instance) {
        return instance.videoPlayer;
    }

    public static RelativeLayout getMiddleLayout(WasuPlayerActivity instance) {
        return instance.middleLayout;
    }

    public static void callPlayNext(WasuPlayerActivity instance) {
        instance.playNext();
    }

    public static AssetDetail getAssetDetail(WasuPlayerActivity instance) {
        return instance.detail;
    }

    public static AssetVod setCurrentVod(WasuPlayerActivity instance, AssetVod vod) {
        instance.currentVod = vod;
        return vod;
    }

    public static String getPlayUrl(WasuPlayerActivity instance) {
        return instance.buildPlayUrl();
    }

    public static AssetVod getCurrentVod(WasuPlayerActivity instance) {
        return instance.currentVod;
    }

    public static BaseFragment getCurrentFragment(WasuPlayerActivity instance) {
        return instance.currentFragment;
    }

    public static LinearLayout getTrafficAlertLayout(WasuPlayerActivity instance) {
        return instance.trafficAlertLayout;
    }

    public static int setPlayerHeight(WasuPlayerActivity instance, int height) {
        instance.playerHeight = height;
        return height;
    }
}
