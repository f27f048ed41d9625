/*
 * On each tap, builds a new about popup from the film fragment's asset detail and height, stores
 * it in the fragment, then toggles it against the fragment's about layout.
 */
package app.ui.handler;

import android.view.View;

import app.player.popup.AboutPopupWindow;

import com.nornezo.sdk.view.ui.WasuPlayerFilmDetailFragment;

public class FilmDetailClickListener implements View.OnClickListener {
    public final WasuPlayerFilmDetailFragment fragment;

    public FilmDetailClickListener(WasuPlayerFilmDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A fresh popup replaces any stored one on every click, so the toggle acts on the newly
        // built instance.
        WasuPlayerFilmDetailFragment.setPopupWindow(fragment, new AboutPopupWindow(fragment.getContext(),
                WasuPlayerFilmDetailFragment.getAssetDetail(fragment), WasuPlayerFilmDetailFragment.getHeight(fragment)));
        WasuPlayerFilmDetailFragment.getPopupWindow(fragment).setBackgroundDrawable(null);
        WasuPlayerFilmDetailFragment.getPopupWindow(fragment).toggle(WasuPlayerFilmDetailFragment.getAboutLayout(fragment));
    }
}
