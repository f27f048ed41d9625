/*
 * A frame that clips its children to rounded corners through its view outline. The outline
 * provider reads cornerRadius every time the outline is computed. setCornerRadius therefore stores
 * the radius, turns clipping on only for a positive radius, and invalidates the outline so the new
 * value is picked up.
 */
package com.nornezo.sdk.view.ui.components;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * Frame that clips its children to a rectangle with rounded corners.
 */
public class RoundRectLayout extends FrameLayout {
    public int cornerRadius;

    public RoundRectLayout(Context context) {
        this(context, null);
    }

    public RoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The rectangle covers the whole view at its current size, so it follows later
                // resizes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
    }

    /** 0 leaves the corners square. */
    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        setClipToOutline(radius > 0);
        // Without this call the outline keeps the old radius until something else invalidates it.
        invalidateOutline();
    }
}
