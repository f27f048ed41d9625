/*
 * Opens the episode list popup on a variety detail page. Each click builds a new DetailSeriesPopup
 * from the fragment's detail, height and selected index, and stores it in the fragment. A
 * VarietyItemSelectListener is attached to handle picks, and the popup is toggled against the
 * detail head view.
 */
package app.ui.handler;

import android.view.View;

import app.player.popup.DetailSeriesPopup;

import com.nornezo.sdk.view.ui.WasuPlayerVarietyDetailFragment;

public class VarietyButtonClickListener implements View.OnClickListener {
   public final WasuPlayerVarietyDetailFragment detailFragment;

   public VarietyButtonClickListener(WasuPlayerVarietyDetailFragment fragment) {
      this.detailFragment = fragment;
   }

   @Override
   public void onClick(View view) {
      WasuPlayerVarietyDetailFragment.setEpisodePopup(this.detailFragment,
              new DetailSeriesPopup(this.detailFragment.getContext(), WasuPlayerVarietyDetailFragment.getDetail(this.detailFragment), WasuPlayerVarietyDetailFragment.getHeight(this.detailFragment), WasuPlayerVarietyDetailFragment.getSelectIndex(this.detailFragment)));
      WasuPlayerVarietyDetailFragment.getEpisodePopup(this.detailFragment).setBackgroundDrawable(null);
      // Passing this listener lets VarietyItemSelectListener reach the fragment through
      // detailFragment when an episode is picked.
      WasuPlayerVarietyDetailFragment.getEpisodePopup(this.detailFragment).setEpisodeListener(new VarietyItemSelectListener(this));
      // Each step reads the popup back from the fragment, so the instance that is configured and
      // toggled is the one just stored.
      WasuPlayerVarietyDetailFragment.getEpisodePopup(this.detailFragment).togglePopup(WasuPlayerVarietyDetailFragment.getDetailHeadAbout(this.detailFragment));
   }
}
