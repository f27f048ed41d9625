/*
 * Shows or hides the about popup on a variety detail page. Each click creates a new
 * AboutPopupWindow from the fragment's detail and height, and stores it in the fragment. Its
 * background drawable is then cleared, and the popup is toggled, anchored on the detail head view.
 */
package app.ui.handler;

import app.player.popup.AboutPopupWindow;

import android.view.View;

import com.nornezo.sdk.view.ui.WasuPlayerVarietyDetailFragment;

public class VarietyPopupClickListener implements View.OnClickListener {
   public final WasuPlayerVarietyDetailFragment detailFragment;

   public VarietyPopupClickListener(WasuPlayerVarietyDetailFragment fragment) {
      this.detailFragment = fragment;
   }

   @Override
   public void onClick(View view) {
      WasuPlayerVarietyDetailFragment.setAboutPopup(this.detailFragment,
              new AboutPopupWindow(this.detailFragment.getContext(), WasuPlayerVarietyDetailFragment.getDetail(this.detailFragment), WasuPlayerVarietyDetailFragment.getHeight(this.detailFragment)));
      // The popup is read back from the fragment for each step, so the stored instance is the one
      // that is configured and toggled.
      WasuPlayerVarietyDetailFragment.getAboutPopup(this.detailFragment).setBackgroundDrawable(null);
      WasuPlayerVarietyDetailFragment.getAboutPopup(this.detailFragment).toggle(WasuPlayerVarietyDetailFragment.getDetailHeadAbout(this.detailFragment));
   }
}
