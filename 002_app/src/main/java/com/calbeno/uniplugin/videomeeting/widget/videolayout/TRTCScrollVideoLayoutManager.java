/*
 * Arranges up to 25 pre-built video tiles as one full-screen host tile with a horizontally
 * scrolling strip of smaller tiles near the bottom edge. Callers claim a tile for a user id and
 * stream type with allocCloudVideoView, render into the returned video view, and free it with
 * recyclerCloudViewView. Volume, network-quality and video-state updates find tiles by that same
 * id. The host is the tile whose id, after its first "/", equals the creator id, so
 * setCreateUserId and setCallType must be called before tiles are allocated. Button clicks on
 * tiles are passed on, with the tile's user id and stream type, to a weakly held listener.
 */
package com.calbeno.uniplugin.videomeeting.widget.videolayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calbeno.uniplugin.videomeeting.utils.Constant;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TRTCScrollVideoLayoutManager extends RelativeLayout implements TRTCVideoLayout.IVideoLayoutListener {
    private static final String TAG = TRTCScrollVideoLayoutManager.class.getSimpleName();

    /**
     * Fixed pool size: every tile is created up front, so a 26th concurrent allocation gets null.
     */
    private static final int MAX_USER = 25;
    private ArrayList<TRTCLayoutEntity> mLayoutEntityList;
    /**
     * Number of occupied slots; it goes up on each allocation and down on each recycle.
     */
    private int mCount;
    private String mSelfUserId;
    /**
     * Compared with the part of each user id after its first "/" to choose the host tile.
     */
    private String mCreateUserId;
    private int mCallType;
    /**
     * Horizontal row inside scrollView that holds every non-host tile.
     */
    private LinearLayout audienceContainer;
    private RelativeLayout.LayoutParams hostLayoutParam;
    private LinearLayout.LayoutParams audienceLayoutParam;
    private HorizontalScrollView scrollView;

    /**
     * One reusable slot pairing a tile with its current owner. An empty userId marks the slot as
     * free, and streamType -1 means no stream.
     */
    private static class TRTCLayoutEntity {
        public int index;
        public String userId;
        public TRTCVideoLayout layout;
        public int streamType;

        private TRTCLayoutEntity() {
            index = -1;
            userId = "";
            streamType = -1;
        }
    }

    public TRTCScrollVideoLayoutManager(Context context) {
        super(context);
        mCount = 0;
        initView(context);
    }

    public TRTCScrollVideoLayoutManager(Context context, AttributeSet attr) {
        super(context, attr);
        mCount = 0;
        initView(context);
    }

    public TRTCScrollVideoLayoutManager(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        mCount = 0;
        initView(context);
    }

    /**
     * Builds the bottom strip and the shared layout params, then fills the pool. Tiles are only
     * attached to the hierarchy by makeLayout.
     */
    private void initView(Context context) {
        Log.i(TAG, "initView: ");
        scrollView = new HorizontalScrollView(getContext());
        LayoutParams scrollViewParams =
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Utils.dip2px(getContext(), 180));
        // The strip is 180dp tall, pinned to the bottom and lifted 70dp, so it overlays the lower
        // part of the host tile.
        scrollViewParams.addRule(ALIGN_PARENT_BOTTOM);
        scrollViewParams.bottomMargin = Utils.dip2px(getContext(), 70);
        scrollView.setLayoutParams(scrollViewParams);

        audienceContainer = new LinearLayout(getContext());
        audienceContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        audienceContainer.setPadding(Utils.dip2px(getContext(), 5),0,Utils.dip2px(getContext(), 5),0);

        scrollView.addView(audienceContainer);

        hostLayoutParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Strip tiles are 120dp wide with a 5dp gap; hidden tiles are GONE and take no room in the
        // row.
        audienceLayoutParam  =
                new LinearLayout.LayoutParams(Utils.dip2px(getContext(), 120), ViewGroup.LayoutParams.MATCH_PARENT);
        audienceLayoutParam.rightMargin = Utils.dip2px(getContext(), 5);

        mLayoutEntityList = new ArrayList<>();
        // Slots keep their index order, so allocation always fills the lowest free slot first.
        for (int i = 0; i < MAX_USER; ++i) {
            TRTCVideoLayout layout = new TRTCVideoLayout(context);
            layout.setVisibility(GONE);
            layout.setBackgroundColor(Color.BLACK);
            layout.setMovable(false);
            // Each tile reports its button clicks back here, and findEntity maps the tile to its
            // slot.
            layout.setIVideoLayoutListener(this);
            layout.setBottomControllerVisibility(GONE);

            TRTCLayoutEntity entity = new TRTCLayoutEntity();
            entity.layout = layout;
            entity.index = i;
            mLayoutEntityList.add(entity);
        }
        // Deferred to the message queue so the first arrangement runs after construction, once the
        // view is attached.
        post(new Runnable() {
            @Override
            public void run() {
                makeLayout();
            }
        });
    }

    @Override
    public void onClickFill(TRTCVideoLayout v, boolean isFill) {
        // The listener is held weakly; if it was never set or has been collected, the click is
        // dropped.
        IVideoLayoutListener listener = null;
        if (null != mWeakListener) {
            listener = mWeakListener.get();
        }

        if (null != listener) {
            TRTCLayoutEntity entity = findEntity(v);
            listener.onClickItemFill(entity.userId, entity.streamType, isFill);
        }
    }

    @Override
    public void onClickMuteAudio(TRTCVideoLayout v, boolean isMuteAudio) {
        IVideoLayoutListener listener = null;
        if (null != mWeakListener) {
            listener = mWeakListener.get();
        }

        if (null != listener) {
            TRTCLayoutEntity entity = findEntity(v);
            listener.onClickItemMuteAudio(entity.userId, isMuteAudio);
        }
    }

    @Override
    public void onClickMuteVideo(TRTCVideoLayout v, boolean isMuteVideo) {
        IVideoLayoutListener listener = null;
        if (null != mWeakListener) {
            listener = mWeakListener.get();
        }

        if (null != listener) {
            TRTCLayoutEntity entity = findEntity(v);
            listener.onClickItemMuteVideo(entity.userId, entity.streamType, isMuteVideo);
        }
    }

    @Override
    public void onClickMuteInSpeakerAudio(TRTCVideoLayout v, boolean isMuteInSpeakerAudio) {
        IVideoLayoutListener listener = null;
        if (null != mWeakListener) {
            listener = mWeakListener.get();
        }

        if (null != listener) {
            TRTCLayoutEntity entity = findEntity(v);
            listener.onClickItemMuteInSpeakerAudio(entity.userId, isMuteInSpeakerAudio);
        }
    }

    /**
     * Passing null clears the listener; otherwise only a weak reference is kept, so this view does
     * not keep the listener alive.
     */
    public void setIVideoLayoutListener(IVideoLayoutListener listener) {
        if (null == listener) {
            mWeakListener = null;
        } else {
            mWeakListener = new WeakReference<IVideoLayoutListener>(listener);
        }
    }

    public void setMySelfUserId(String mySelfUserId) {
        mSelfUserId = mySelfUserId;
    }

    public void setCreateUserId(String createUserId) {
        mCreateUserId = createUserId;
    }

    public void setCallType(int callType) {
        this.mCallType = callType;
    }

    /**
     * Returns the video view of the first slot matching both user id and stream type, or null if
     * no slot matches.
     */
    public TXCloudVideoView findCloudViewView(String userId, int streamType) {
        if (null == userId) {
            return null;
        }

        TXCloudVideoView videoView = null;
        for (TRTCLayoutEntity entity : mLayoutEntityList) {
            if (entity.streamType == streamType && entity.userId.equals(userId)) {
                videoView = entity.layout.getVideoView();
                break;
            }
        }
        return videoView;
    }

    /**
     * Claims the first free slot for the user and stream type and shows it. Returns null for a
     * null id or when all 25 slots are taken.
     */
    public TXCloudVideoView allocCloudVideoView(String userId, int streamType) {

        if (null == userId) {
            return null;
        }

        TXCloudVideoView videoView = null;
        for (TRTCLayoutEntity entity : mLayoutEntityList) {
            if (entity.userId.equals("")) {
                entity.userId = userId;
                entity.streamType = streamType;
                videoView = entity.layout.getVideoView();

                mCount++;
                // The creator check uses the text after the first "/": for "name/42" it compares
                // "42"; an id with no "/" gives indexOf -1 and compares the whole id. Only the
                // creator's tile triggers a rebuild into the host position.
                if(userId.substring(userId.indexOf("/") + 1).equals(mCreateUserId)){
                    makeLayout();
                }

                if (Constant.CALL_TYPE_VIDEO_MEETING == mCallType) {
                    // For call type 2 the shown name is the text before the first "/", or the
                    // whole id when it has none.
                    entity.layout.updateUsername(userId.indexOf("/") < 0 ? userId : userId.substring(0, userId.indexOf("/")));
                    entity.layout.setUsernameVisibility(View.VISIBLE);
                }



                // The tile was GONE while free; making it visible also lets the
                // visibility-filtered update methods reach it.
                entity.layout.setVisibility(View.VISIBLE);
                // Clears any no-video overlay left from the previous owner of this slot.
                entity.layout.updateNoVideoLayout("", View.GONE);

                break;
            }
        }
        return videoView;
    }

    /**
     * Frees only the first matching slot. makeLayout reruns only for the creator, so its freed slot
     * leaves the host position before another user takes it.
     */
    public void recyclerCloudViewView(String userId, int streamType) {
        if (null == userId) {
            return ;
        }

        for (TRTCLayoutEntity entity : mLayoutEntityList) {
            if ((entity.streamType == streamType) && userId.equals(entity.userId)) {
                mCount--;

                entity.layout.setVisibility(View.GONE);
                // The label is cleared only in the mode that set it in allocCloudVideoView.
                if (Constant.CALL_TYPE_VIDEO_MEETING == mCallType) {
                    entity.layout.updateUsername(null);
                }

                // Marks the slot free so the next allocCloudVideoView can reuse the same tile.
                entity.userId = "";
                entity.streamType = -1;
                if(userId.substring(userId.indexOf("/") + 1).equals(mCreateUserId)){
                    makeLayout();
                }

                break;
            }
        }
    }

    public void hideAllAudioVolumeProgressBar() {
        for (TRTCLayoutEntity entity : mLayoutEntityList) {
            entity.layout.setAudioVolumeProgressBarVisibility(View.GONE);
        }
    }

    public void showAllAudioVolumeProgressBar() {
        for (TRTCLayoutEntity entity : mLayoutEntityList) {
            entity.layout.setAudioVolumeProgressBarVisibility(View.VISIBLE);
        }
    }

    public void updateAudioVolume(String userId, int volume) {
        if (null == userId) {
            return;
        }

        // Updates every visible slot of this user, so both big and small stream tiles get the same
        // volume.
        for (TRTCLayoutEntity entity : mLayoutEntityList) {
            if (entity.layout.getVisibility() != View.VISIBLE) {
                // 如果没显示，跳过
                continue;
            }
            if (userId.equals(entity.userId)) {
                entity.layout.setAudioVolumeProgress(volume);
            }
        }
    }

    public void updateNetworkQuality(String userId, int quality) {
        if (null == userId) {
            return;
        }

        for (TRTCLayoutEntity entity : mLayoutEntityList) {
            if (entity.layout.getVisibility() != View.VISIBLE) {
                // 如果没显示，跳过
                continue;
            }
            if (userId.equals(entity.userId)) {
                entity.layout.updateNetworkQuality(quality);
            }
        }
    }

    /**
     * Toggles the no-video overlay on the user's big-stream tile only, titled with the full user
     * id.
     */
    public void updateVideoStatus(String userId, boolean isVideoAvailable) {
        if (null == userId) {
            return;
        }

        for (TRTCLayoutEntity entity : mLayoutEntityList) {
            if (entity.layout.getVisibility() != View.VISIBLE) {
                // 如果没显示，跳过
                continue;
            }

            if (userId.equals(entity.userId) && entity.streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG) {
                String title = userId;
                // The local user's title gets a suffix so their own tile can be told apart.
                if (userId.equals(mSelfUserId)) {
                    title += "(您自己)";
                }
                entity.layout.updateNoVideoLayout(title, isVideoAvailable ? View.GONE : View.VISIBLE);
                break;
            }
        }
    }

    private TRTCLayoutEntity findEntity(TRTCVideoLayout layout) {
        for (TRTCLayoutEntity entity : mLayoutEntityList) {
            if (entity.layout == layout) {
                return entity;
            }
        }
        return null;
    }

    private TRTCLayoutEntity findEntity(String userId) {
        for (TRTCLayoutEntity entity : mLayoutEntityList) {
            if (entity.userId.equals(userId)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Rebuilds the whole hierarchy: each slot, free or not, goes either full-screen into this
     * layout or into the strip row.
     */
    private void makeLayout() {
        // Both containers are emptied first because a view that still has a parent cannot be added
        // to another one.
        removeAllViews();
        audienceContainer.removeAllViews();
        for(int i=0;i<mLayoutEntityList.size();i++){
            TRTCLayoutEntity entity = mLayoutEntityList.get(i);
            // Same id split as in allocCloudVideoView. A matching tile takes the MATCH_PARENT host
            // params and is added before the strip.
            if(entity.userId.substring(entity.userId.indexOf("/") + 1).equals(mCreateUserId)){
                entity.layout.setLayoutParams(hostLayoutParam);
                // 添加至布局
                addView(entity.layout);
            }else{
                entity.layout.setLayoutParams(audienceLayoutParam);
                // 添加至布局
                audienceContainer.addView(entity.layout);
            }

        }
        // Added last so the strip is drawn above the host tile it overlaps.
        addView(scrollView);
    }

    /**
     * Set through setIVideoLayoutListener; null means no listener.
     */
    public WeakReference<IVideoLayoutListener> mWeakListener;

    /**
     * Receives tile button clicks, tagged with the user id and, where relevant, the stream type of
     * the clicked slot.
     */
    public interface IVideoLayoutListener {
        void onClickItemFill(String userId, int streamType, boolean isFillMode);

        void onClickItemMuteAudio(String userId, boolean isMuteAudio);

        void onClickItemMuteVideo(String userId, int streamType, boolean isMuteVideo);

        void onClickItemMuteInSpeakerAudio(String userId, boolean isMuteInSpeakerAudio);
    }
}
