/*
 * A horizontally scrolling row of text tabs kept in step with a ViewPager. setViewPager detaches
 * from any earlier pager, listens to the new one and rebuilds one tab per adapter page. It then
 * selects the pager's current page. onPageSelected is called by the pager and by setViewPager. It
 * marks and colours only the matching tab, then scrolls so that tab sits centred in the row.
 */
package com.nornezo.sdk.view.ui.components.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nornezo.sdk.R;

/**
 * Scrolling row of tabs, one per page of a pager, titled by the pager's page titles. Tapping a tab
 * shows its page; the tab of the page shown is highlighted and scrolled into view.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    public final LinearLayout tabLayout;
    public ViewPager viewPager;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        // The old pager would otherwise keep calling onPageSelected on this row after it has been
        // rebuilt for another pager.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        tabLayout.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // The horizontal padding of each tab is 12 dp converted to pixels for this screen.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        // With no adapter the loop does not run and the row stays empty.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click goes to the field, not to the pager passed in. That is the same
                    // pager unless setViewPager is called again.
                    viewPager.setCurrentItem(index);
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // The tab of the page already shown is marked at once, because adding a listener does not
        // report the current page.
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(ContextCompat.getColor(getContext(), i == position ? R.color.wasu_f45335_color : R.color.wasu_474747_color));
        }
        // getChildAt returns null for a position that has no tab, so no scroll is posted.
        final View selected = tabLayout.getChildAt(position);
        if (selected != null) {
            // Posting waits for layout, so the tab's left edge and width are known.
            post(new Runnable() {
                @Override
                public void run() {
                    // A tab at left 300 and width 100 in a 400-wide row scrolls to 300 - 150 =
                    // 150, which centres it. The scroll view clamps values that fall below zero.
                    smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                }
            });
        }
    }

    /**
     * Only the final selection matters to the row, so scroll progress is ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
