/*
 * A StyledPlayerView without previous, next, rewind and fast-forward buttons that moves itself
 * into the window's decor view when the controller's full-screen button is toggled. Entering full
 * screen saves the current parent, child index and layout params, adds the view to the decor view
 * at match-parent size and requests sensor landscape. Leaving removes it from the decor view, puts
 * it back in the saved slot and requests portrait, so an exit needs a prior entry to have set
 * blockParent.
 */
package com.calbeno.uniplugin.vrplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.exoplayer2.ui.StyledPlayerView;

public class FullScreenAblePlayerView extends  StyledPlayerView {

  /**
   * Parent, layout params and child index saved on entering full screen, used to restore the view
   * on exit.
   */
  private ViewGroup blockParent;
  private ViewGroup.LayoutParams blockLayoutParams;
  private int blockIndex;

  public FullScreenAblePlayerView(Context context) {
    super(context);
    init();
  }

  public FullScreenAblePlayerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public FullScreenAblePlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    setShowFastForwardButton(false);
    setShowPreviousButton(false);
    setShowNextButton(false);
    setShowRewindButton(false);
    // The controller's full-screen toggle drives setFullScreen; nothing else here calls it.
    setControllerOnFullScreenModeChangedListener(new StyledPlayerControlView.OnFullScreenModeChangedListener() {
      @Override
      public void onFullScreenModeChanged(boolean isFullScreen) {
        setFullScreen(isFullScreen);
      }
    });
  }

  private void setFullScreen(boolean isFullScreen) {
    if (isFullScreen) {
      ViewGroup viewGroup = (ViewGroup) getParent();
      blockLayoutParams = this.getLayoutParams();
      blockIndex = viewGroup.indexOfChild(this);
      // A view can have only one parent, so it is detached before being added to the decor view.
      viewGroup.removeView(this);
      blockParent = viewGroup;

      viewGroup = (ViewGroup) scanForActivity(getContext())
              .getWindow()
              .getDecorView();
      ViewGroup.LayoutParams fullLayout = new FrameLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT);
      viewGroup.addView(this, fullLayout);
      setRequestedOrientation(getContext(), ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    } else {
      ViewGroup viewGroup = (ViewGroup) scanForActivity(getContext())
              .getWindow()
              .getDecorView();
      viewGroup.removeView(this);
      blockParent.addView(this, blockIndex, blockLayoutParams);
      // Cleared so a later exit cannot reuse a stale parent.
      blockParent = null;
      setRequestedOrientation(getContext(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  /**
   * Walks the ContextWrapper chain recursively until it meets an Activity, returning null if none
   * is found.
   */
  private Activity scanForActivity(Context cont) {
    if (cont == null) {
      return null;
    } else if (cont instanceof Activity) {
      return (Activity) cont;
    } else if (cont instanceof ContextWrapper) {
      return scanForActivity(((ContextWrapper) cont).getBaseContext());
    }

    return null;
  }

  private void setRequestedOrientation(Context context, int ori) {
    if (scanForActivity(context) != null) {
      scanForActivity(context).setRequestedOrientation(ori);
    } else {
      scanForActivity(context).setRequestedOrientation(ori);
    }
  }
}
