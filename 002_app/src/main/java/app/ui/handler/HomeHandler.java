/*
 * Message handler that drives banner auto-scrolling. Each message it receives asks the fragment to
 * advance the banner, whatever the message code, unless the fragment is stopped or not visible.
 */
package app.ui.handler;

import android.os.Handler;
import android.os.Message;

import com.nornezo.sdk.view.ui.WasuHomePageFragment;

public class HomeHandler extends Handler {
    private final WasuHomePageFragment fragment;

    public HomeHandler(WasuHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // When skipped, the message is simply consumed; this method posts no follow-up message
        // itself.
        if (WasuHomePageFragment.isStopped(fragment) || !WasuHomePageFragment.isUserVisible(fragment)) return;
        WasuHomePageFragment.autoScrollBanner(fragment);
    }
}
