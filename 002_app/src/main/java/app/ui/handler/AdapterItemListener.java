/*
 * Stores the home page fragment passed to its constructor and declares no other members.
 */
package app.ui.handler;

import com.nornezo.sdk.view.ui.WasuHomePageFragment;

public class AdapterItemListener {
    private final WasuHomePageFragment fragment;

    public AdapterItemListener(WasuHomePageFragment fragment) {
        this.fragment = fragment;
    }

}
