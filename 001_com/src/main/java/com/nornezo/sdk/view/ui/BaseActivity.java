/*
 * Base for the SDK's screens: it sets up the shared context on create and gives subclasses helpers
 * that report playback events to Umeng analytics.
 */
package com.nornezo.sdk.view.ui;

import app.util.AppContext;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK's own context holder, read by its network and toast helpers.
        AppContext.init(this);
    }

    /**
     * Sends a play_vod event whose attributes are the content ids and title, keyed cid, vid and
     * name.
     */
    public void trackPlayVod(Context context, String cid, String vid, String name) {
        final Map<String, Object> params = new HashMap<>();
        params.put("cid", cid);
        params.put("vid", vid);
        params.put("name", name);
        MobclickAgent.onEventObject(context, "play_vod", params);
    }

    /**
     * Reports a failed playback as play_error, with the player's what and extra codes boxed as
     * integers beside the ids.
     */
    public void trackPlayError(Context context, String cid, String vid, int what,int extra) {
        final Map<String, Object> params = new HashMap<>();
        params.put("cid", cid);
        params.put("vid", vid);
        params.put("what", what);
        params.put("extra", extra);
        MobclickAgent.onEventObject(context, "play_error", params);
    }

}
