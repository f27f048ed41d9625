/*
 * Offers four playback speeds as text buttons in a popup at the end edge of the screen and reports
 * the chosen speed. The constructor finds the four TextViews, starts with the normal one selected
 * and calls registerClickListeners, which fills speedTexts and routes every click to onClick.
 * onClick turns the clicked view's id into a speed, notifies the listener, recolours the buttons
 * through updateTextColors and closes the popup.
 */
package app.player.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nornezo.sdk.R;

import java.util.ArrayList;

public class SpeedPopup implements View.OnClickListener {
    /**
     * SpeedSelectListener回调监听
     */
    public interface SpeedSelectListener {
        void onSpeedSelected(final float speed);
    }

    public Context context;
    public PopupWindow popup;
    public SpeedSelectListener listener;
    public ArrayList<TextView> speedTexts = new ArrayList<>();
    public View view;
    public TextView normalText;
    public TextView fastText;
    public TextView fasterText;
    public TextView fastestText;
    /**
     * Holds a view id, not a list index; onClick and updateTextColors compare it against
     * View.getId().
     */
    public int selectedId;

    public SpeedPopup(Context context, SpeedSelectListener listener) {
        this.context = context;
        this.listener = listener;
        this.view = LayoutInflater.from(context).inflate(R.layout.pop_playspeed, null, false);
        this.normalText = view.findViewById(R.id.tv_playspeed_normal);
        this.fastText = view.findViewById(R.id.tv_playspeed_fast);
        this.fasterText = view.findViewById(R.id.tv_playspeed_faster);
        this.fastestText = view.findViewById(R.id.tv_playspeed_fatest);
        this.selectedId = R.id.tv_playspeed_normal;
        popup = new PopupWindow(context);
        popup.setContentView(view);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setWidth(context.getResources().getDimensionPixelOffset(R.dimen.x364));
        popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setAnimationStyle(R.style.popwin_right_anim);
        popup.setOutsideTouchable(true);
        // No setFocusable call is made, and PopupWindow defaults to not focusable, so key input
        // stays with the window beneath.
        popup.setTouchable(true);
        registerClickListeners();
    }

    public boolean isPopupShowing() {
        return popup.isShowing();
    }

    public void togglePopup(View view) {
        if (!popup.isShowing()) {
            popup.showAtLocation(view, Gravity.END, 0, 0);

        } else {
            popup.dismiss();
        }
    }

    public void dismissPopup() {
        popup.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Clicking the speed that is already selected only closes the popup, without calling the
        // listener or recolouring.
        if (selectedId == v.getId()) {
            popup.dismiss();
            return;
        } else {
            selectedId = v.getId();
        }

        float playSpeed = 1.0f;

        if (selectedId == R.id.tv_playspeed_normal) {
            playSpeed = 1.0f;

        } else if (selectedId == R.id.tv_playspeed_fast) {
            playSpeed = 1.25f;

        } else if (selectedId == R.id.tv_playspeed_faster) {
            playSpeed = 1.5f;

        } else {
            playSpeed = 2.0f;
        }

        // listener may be null; the new id is still kept in selectedId and the colours are still
        // updated.
        if (listener != null) {
            listener.onSpeedSelected(playSpeed);
        }
        updateTextColors();
        popup.dismiss();
    }

    public void updateTextColors() {
        if (speedTexts != null && speedTexts.size() > 0) {
            for (TextView v : speedTexts) {
                if (v.getId() == selectedId) {
                    // The selected button is drawn in the highlight colour and every other button
                    // in white.
                    v.setTextColor(Color.parseColor("#f45335"));
                } else {
                    v.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        }
    }

    public final void registerClickListeners() {
        // Must run after the four fields are assigned; updateTextColors walks this list.
        speedTexts.add(normalText);
        speedTexts.add(fastText);
        speedTexts.add(fasterText);
        speedTexts.add(fastestText);

        normalText.setOnClickListener(this);
        fastText.setOnClickListener(this);
        fasterText.setOnClickListener(this);
        fastestText.setOnClickListener(this);
    }
}
