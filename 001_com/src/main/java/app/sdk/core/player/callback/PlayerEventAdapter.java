/*
 * Empty callbacks that a player view invokes on playback events and control clicks, each receiving
 * the view as player. Subclasses override only the events they handle, and any they leave alone do
 * nothing.
 */
package app.sdk.core.player.callback;

/**
 * Events of a player view, each handed the view itself. Override the ones you need.
 */
public class PlayerEventAdapter {

    public void onPrepared(Object player) {
    }

    public void onProgress(Object player, int progress) {
    }

    public void onPlayComplete(Object player) {
    }

    public void onPlayCancel(Object player) {
    }

    /**
     * what and extra are the two codes the engine's error callback passes through unchanged.
     */
    public void onPlayError(Object player, int what, int extra) {
    }

    public void onEpisodeSwitch(Object player, int from, int to) {
    }

    public void onClickBlank(Object player) {
    }

    public void onFullscreenToggle(Object player) {
    }

    public void onClickBack(Object player) {
    }

    public void onClickRelated(Object player) {
    }

    public void onClickSpeed(Object player) {
    }

    public void onClickNext(Object player) {
    }

    public void onClickDefinition(Object player) {
    }
}
