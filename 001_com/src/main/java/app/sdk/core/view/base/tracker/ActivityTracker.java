/*
 * Ties the playback engine's lifetime to one activity. track registers lifecycle callbacks on the
 * application, and only the destroy event for that activity acts. It then removes the callbacks
 * and releases every video if the engine's current listener is a view whose context leads back to
 * that activity.
 */
package app.sdk.core.view.base.tracker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import video.player.lib.core.VideoManager;
import video.player.lib.core.utils.CommonUtil;

/**
 * Watches a player screen: when it is destroyed while one of its views holds the playback engine,
 * the engine is released with it.
 */
public final class ActivityTracker {
    private ActivityTracker() {
    }

    public static void track(final Activity activity) {
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity a) {
                if (a != activity) return;
                // Unregistering first makes the callbacks run once, and the application stops
                // holding a reference to the destroyed activity.
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
                Object player = VideoManager.instance().listener();
                // A listener that is not a View, or a view that belongs to another screen, leaves
                // the engine playing.
                if (player instanceof View && CommonUtil.scanForActivity(((View) player).getContext()) == a) {
                    VideoManager.releaseAllVideos();
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }
}
