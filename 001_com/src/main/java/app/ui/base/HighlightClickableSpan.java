/*
 * Styles a clickable text span with a fixed text colour, no underline and a background that
 * switches on the highlighted flag, and forwards clicks to an optional listener. When
 * backgroundView is set, the colour goes to that view's background instead of the span's own
 * background.
 */
package app.ui.base;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class HighlightClickableSpan extends ClickableSpan implements View.OnClickListener {
    public final View.OnClickListener clickListener;
    public int textColor;
    public int highlightColor;
    public boolean highlighted;
    public View backgroundView;

    public HighlightClickableSpan(View backgroundView, int textColor, int highlightColor, View.OnClickListener clickListener) {
        this.backgroundView = backgroundView;
        this.textColor = textColor;
        this.highlightColor = highlightColor;
        this.clickListener = clickListener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(this.textColor);
        if(this.backgroundView == null) {
            ds.bgColor = this.highlighted?this.highlightColor:0xeeeeee;
        } else {
            this.backgroundView.setBackgroundColor(this.highlighted?this.highlightColor:0xeeeeee);
        }

        ds.setUnderlineText(false);
    }

    /**
     * One method satisfies both ClickableSpan and View.OnClickListener; a null listener makes
     * clicks do nothing.
     */
    @Override
    public void onClick(View v) {
        if (this.clickListener != null) {
            this.clickListener.onClick(v);
        }

    }
}
