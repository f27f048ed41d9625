/*
 * A lazily created singleton around one MediaPlayer, which forwards that player's events to the
 * current MediaPlayerListener. Each prepare releases the earlier player and builds a new one,
 * registering this object for its callbacks. The callbacks drop events from any player that is no
 * longer current. Playback calls do nothing until onPrepared has set the prepared flag.
 * lastListener is kept beside listener but only stored and returned here. releaseAllVideos frees
 * the player and clears both listeners.
 */
package video.player.lib.core;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;

import java.util.Map;

import app.sdk.core.player.engine.LoggerService;
import video.player.lib.core.listener.MediaPlayerListener;

/**
 * The one playback engine of the app, Android's MediaPlayer, and the player view it reports to.
 * While a full-screen copy plays, the inline view is parked as the last listener.
 */
public class VideoManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    /**
     * The instance is created on the first call to instance().
     */
    private static VideoManager manager;

    private Context context;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private Surface surface;
    private AudioAttributes audioAttributes;
    private MediaPlayerListener listener;
    private MediaPlayerListener lastListener;

    /**
     * Synchronized, so two threads calling at once cannot create two instances.
     */
    public static synchronized VideoManager instance() {
        if (manager == null) {
            manager = new VideoManager();
        }
        return manager;
    }

    /** Stops and frees the engine; no view is reported to any more. */
    public static synchronized void releaseAllVideos() {
        if (manager != null) {
            manager.releaseMediaPlayer();
            // Both listener references are cleared, so no player view stays reachable from the
            // singleton.
            manager.listener = null;
            manager.lastListener = null;
        }
    }

    public void initContext(Context context) {
        this.context = context;
    }

    public void setAudioAttributes(AudioAttributes audioAttributes) {
        this.audioAttributes = audioAttributes;
    }

    public MediaPlayerListener listener() {
        return listener;
    }

    public void setListener(MediaPlayerListener listener) {
        this.listener = listener;
    }

    public MediaPlayerListener lastListener() {
        return lastListener;
    }

    public void setLastListener(MediaPlayerListener lastListener) {
        this.lastListener = lastListener;
    }

    /** The state of the view that holds the playback now. */
    public int getLastState() {
        // With no listener the state reported is 0.
        return listener == null ? 0 : listener.getCurrentState();
    }

    /** Drops any earlier source and prepares this one; the listener hears onPrepared or onError. */
    public void prepare(String url, Map<String, String> headers, boolean looping) {
        // Releasing first also clears prepared, so playback calls wait for the new source.
        releaseMediaPlayer();
        LoggerService.log("prepare " + url);
        mediaPlayer = new MediaPlayer();
        if (audioAttributes != null) {
            mediaPlayer.setAudioAttributes(audioAttributes);
        }
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        try {
            // The context set by initContext is needed here, so initContext has to be called
            // before the first prepare.
            mediaPlayer.setDataSource(context, Uri.parse(url), headers);
            mediaPlayer.setLooping(looping);
            // A surface set before this prepare is attached now; a later one goes through
            // setDisplay.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LoggerService.log("prepare failed: " + e);
            // A failure raised while the source is being set is reported to the listener as an I/O
            // error through the same path as player errors.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    public void setDisplay(Surface surface) {
        // The surface is kept so a player created by a later prepare can attach to it.
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void start() {
        // Before onPrepared these calls are ignored rather than passed to a player that is not
        // ready.
        if (prepared) mediaPlayer.start();
    }

    public void pause() {
        if (prepared) mediaPlayer.pause();
    }

    public void seekTo(long position) {
        // The position is in milliseconds, narrowed to int for MediaPlayer.
        if (prepared) mediaPlayer.seekTo((int) position);
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public void setLooping(boolean looping) {
        if (mediaPlayer != null) mediaPlayer.setLooping(looping);
    }

    /** Applies the rate while playing (a rate set while paused would resume). keepPitch keeps the voice's pitch. */
    public void setSpeed(float speed, boolean keepPitch) {
        // PlaybackParams needs API 23. Below that, or when not playing, the call is ignored.
        if (isPlaying() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A pitch of 1 keeps the normal pitch; otherwise the pitch follows the speed, so at
            // speed 2 the pitch is doubled too.
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed).setPitch(keepPitch ? 1.0F : speed));
        }
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // An event from a player that a later prepare replaced does not mark the current one
        // ready.
        if (mp != mediaPlayer) return;
        prepared = true;
        if (listener != null) listener.onPrepared();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp == mediaPlayer && listener != null) listener.onAutoCompletion();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mp == mediaPlayer && listener != null) listener.onBufferingUpdate(percent);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LoggerService.log("error " + what + "/" + extra);
        if (mp == mediaPlayer && listener != null) listener.onError(what, extra);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (mp == mediaPlayer && listener != null) listener.onInfo(what, extra);
        // Returning false leaves the info event marked as not handled.
        return false;
    }
}
