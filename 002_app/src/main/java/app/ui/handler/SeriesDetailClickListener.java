/*
 * Each tap creates an about popup for the series fragment from its asset detail and height, saves
 * it on the fragment and toggles it at the about layout.
 */
package app.ui.handler;

import android.view.View;

import app.player.popup.AboutPopupWindow;

import com.nornezo.sdk.view.ui.WasuPlayerSeriesDetailFragment;

public class SeriesDetailClickListener implements View.OnClickListener {
    public final WasuPlayerSeriesDetailFragment fragment;

    public SeriesDetailClickListener(WasuPlayerSeriesDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        WasuPlayerSeriesDetailFragment.setPopupWindow(fragment, new AboutPopupWindow(fragment.getContext(),
                WasuPlayerSeriesDetailFragment.getAssetDetail(fragment), WasuPlayerSeriesDetailFragment.getHeight(fragment)));
        // A null background drawable is set on every newly built popup before it is toggled.
        WasuPlayerSeriesDetailFragment.getPopupWindow(fragment).setBackgroundDrawable(null);
        WasuPlayerSeriesDetailFragment.getPopupWindow(fragment).toggle(WasuPlayerSeriesDetailFragment.getAboutLayout(fragment));
    }
}
