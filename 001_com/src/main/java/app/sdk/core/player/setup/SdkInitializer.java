package app.sdk.core.player.setup;

import android.media.AudioAttributes;

import video.player.lib.core.VideoManager;

/**
 * Sets up the playback engine before a player view uses it.
 */
public final class SdkInitializer {
    private SdkInitializer() {
    }

    public static void initCore() {
        VideoManager.instance();
    }

    /** Sources are played as movies on the media stream. */
    public static void initOptions() {
        VideoManager.instance().setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build());
    }
}
