/*
 * A banner that pages through one view per data item inside a ViewPager it creates itself.
 * setPages installs an adapter that builds each page from a new holder made by the factory. The
 * one-argument setCurrentItem wraps the index when looping is on. dispatchTouchEvent records where
 * a touch goes down, and on a mostly sideways move it asks parentView not to intercept, so the
 * pager keeps the drag. The setters return the banner, so calls can be chained.
 */
package com.nornezo.sdk.view.ui.components;

import app.sdk.core.ui.widget.banner.holder.ItemFactory;
import app.ui.widget.banner.ItemHolder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Banner pager: one page per item, each made by a holder from the factory. With looping on, moving
 * past the last page starts again at the first. A sideways drag on the banner keeps the parent
 * view (a scrolling list) from taking the gesture.
 */
public class CusConvenientBanner extends FrameLayout {
    public final ViewPager viewPager;
    public boolean canLoop = true;
    public ViewGroup parentView;
    public float downX, downY;

    public CusConvenientBanner(Context context) {
        this(context, null);
    }

    public CusConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An anonymous subclass lets the one-argument setCurrentItem read canLoop and the
        // adapter's count at the time of each call.
        viewPager = new ViewPager(context) {
            @Override
            public void setCurrentItem(int item) {
                int count = getAdapter() == null ? 0 : getAdapter().getCount();
                // With looping on and 5 pages, item 5 becomes page 0 and item 7 becomes page 2.
                // With no adapter or no data the count is 0, so the index passes through unchanged
                // and no modulo by zero happens.
                super.setCurrentItem(canLoop && count > 0 ? item % count : item);
            }
        };
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public <T> CusConvenientBanner setPages(final ItemFactory<? extends ItemHolder<T>> factory, final List<T> data) {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Every instantiated page gets a fresh holder, and its view is bound to the data
                // item at that position.
                ItemHolder<T> holder = factory.create();
                View view = holder.createView(container.getContext());
                holder.bindView(container.getContext(), position, data.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so an identity check is
                // enough.
                return view == object;
            }
        });
        return this;
    }

    public CusConvenientBanner setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public CusConvenientBanner setPageTransformer(ViewPager.PageTransformer transformer) {
        // true reverses the drawing order of the pages while the transformer runs.
        viewPager.setPageTransformer(true, transformer);
        return this;
    }

    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (parentView != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
            parentView.requestDisallowInterceptTouchEvent(true);
        }
        // The event still reaches the pager whether or not the parent was told to stay out.
        return super.dispatchTouchEvent(ev);
    }
}
