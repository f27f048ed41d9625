package video.player.lib.core.listener;

/**
 * A player view that the {@link video.player.lib.core.VideoManager} reports the engine's events to.
 */
public interface MediaPlayerListener {
    void onPrepared();

    void onAutoCompletion();

    void onBufferingUpdate(int percent);

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    int getCurrentState();
}
