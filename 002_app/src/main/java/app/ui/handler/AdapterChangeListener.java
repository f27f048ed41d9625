/*
 * Stores the home page fragment passed to its constructor and declares no other members.
 */
package app.ui.handler;

import com.nornezo.sdk.view.ui.WasuHomePageFragment;

public class AdapterChangeListener {
    private final WasuHomePageFragment fragment;

    public AdapterChangeListener(WasuHomePageFragment fragment) {
        this.fragment = fragment;
    }

}
