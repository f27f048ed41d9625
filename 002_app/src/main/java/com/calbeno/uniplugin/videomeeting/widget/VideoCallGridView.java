/*
 * Tiles up to eight views in a grid. With fewer than three views it uses one column of two rows;
 * from the third view on it uses two columns of four rows. addVideoView and removeVideoView keep
 * mVideoViews and the row and column counts up to date. onMeasure turns those counts into a cell
 * size, and onLayout places each view by its index.
 */
package com.calbeno.uniplugin.videomeeting.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class VideoCallGridView extends ViewGroup {
    private List<View> mVideoViews = new ArrayList<>();
    /**
     * A 2x4 grid holds exactly eight cells; addVideoView ignores any view beyond that.
     */
    private int maxSize = 8;
    /**
     * Cell size is set in onMeasure and reused by onLayout. It keeps its last value when the list
     * becomes empty.
     */
    private int gridWidth;
    private int gridHeight;
    private int rowCount;
    private int columnCount;

    public VideoCallGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VideoCallGridView(Context context) {
        this(context, null);
    }

    public VideoCallGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // rowCount is 0 until the first add, so skipping this when empty avoids dividing by zero.
        // Example on 1080x1920: two views give 1080x960 cells, three give 540x480.
        if (!mVideoViews.isEmpty()) {
            if (mVideoViews.size() < 3) {
                gridWidth = measuredWidth;
                gridHeight = measuredHeight / rowCount;
            } else {
                gridWidth = measuredWidth / columnCount;
                gridHeight = measuredHeight / rowCount;
            }
        }

        // With zero padding and a non-negative child size, each child is measured to exactly one
        // cell.
        int widthSpec = getChildMeasureSpec(widthMeasureSpec, 0, gridWidth);
        int heightSpec = getChildMeasureSpec(heightMeasureSpec, 0, gridHeight);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mVideoViews.isEmpty()) return;

        int count = mVideoViews.size();
        // Index i maps to row i/columnCount and column i%columnCount. For example, i=3 with two
        // columns lands at row 1, column 1. This relies on child order matching list order.
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            int row = i / columnCount;
            int column = i % columnCount;

            int left = column * gridWidth;
            int right = left + gridWidth;
            int top = row * gridHeight;
            int bottom = top + gridHeight;

            childView.layout(left, top, right, bottom);
        }
    }

    public void addVideoView(View view) {
        int size = mVideoViews.size();
        if (size < maxSize) {
            mVideoViews.add(view);
            // The third view switches the grid from 1x2 to 2x4.
            if (mVideoViews.size() < 3) {
                columnCount = 1;
                rowCount = 2;
            } else {
                columnCount = 2;
                rowCount = 4;
            }

            addView(view);
        }
    }

    public void removeVideoView(View view) {
        if (mVideoViews.isEmpty()) return;

        // Only views that were added through addVideoView are counted or removed.
        boolean removed = mVideoViews.remove(view);
        if (removed) {
            if (mVideoViews.size() < 3) {
                columnCount = 1;
                rowCount = 2;
            } else {
                columnCount = 2;
                rowCount = 4;
            }
            removeView(view);
        }
    }

    @Override
    public void removeAllViews() {
        mVideoViews.clear();
        super.removeAllViews();
    }

}
