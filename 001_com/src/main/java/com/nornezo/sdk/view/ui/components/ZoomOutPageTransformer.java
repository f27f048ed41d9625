/*
 * Shrinks ViewPager pages toward a minimum scale as they move away from the pager's centre.
 */
package com.nornezo.sdk.view.ui.components;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    public Context context;
    public float scale;

    public ZoomOutPageTransformer(Context context, float scale) {
        this.context = context;
        this.scale = scale;
    }

    @Override
    public void transformPage(View page, float position) {
        ViewPager pager = (ViewPager) page.getParent();
        int scrollX = pager.getScrollX();
        int innerWidth = pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
        // The offset is measured from where a centred page would sit and divided by the pager's
        // width without padding. This makes t equal 0 for a centred page and about ±1 one such
        // width away.
        float horizontalOffset = page.getLeft() - scrollX - (pager.getMeasuredWidth() - page.getWidth()) / 2.0F;
        float t = horizontalOffset / innerWidth;
        float scaleVal;

        if (t < -1.0F) {
            page.setScaleX(this.scale);
            page.setScaleY(this.scale);
        } else if (t <= 1.0F) {
            // The scale falls linearly from 1 at the centre to scale at |t| = 1. With scale 0.8
            // and t = 0.5 it is 0.8 + 0.2 × 0.5 = 0.9, and pages farther away stay at scale.
            scaleVal = this.scale + (1.0F - this.scale) * (1.0F - Math.abs(t));
            page.setScaleX(scaleVal);
            page.setScaleY(scaleVal);
        } else {
            page.setScaleX(this.scale);
            page.setScaleY(this.scale);
        }
    }
}
