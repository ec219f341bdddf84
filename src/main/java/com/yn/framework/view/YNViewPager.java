/*
 * A ViewPager that reports page selections, and scroll progress between the current page and its
 * neighbour, to a listener.
 */
package com.yn.framework.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class YNViewPager extends ViewPager {

    public interface OnScrollerListener {
        /**
         * scale runs from 1 (on indexSelect) to 0 (on indexTo) during a scroll.
         */
        void onScroller(float scale, int indexSelect, int indexTo);

        void onSelect(int index);
    }

    public YNViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollerListener(final OnScrollerListener listener) {
        // Each call adds another page change listener; earlier ones stay.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (offset <= 0) {
                    return;
                }
                int select = getCurrentItem();
                // position is the left page of the pair, so it equals the current item when moving
                // to the next page: current 2, position 2, offset 0.3 gives scale 0.7 toward 3;
                // moving back, position 1, offset 0.8 gives scale 0.8 toward 1.
                boolean forward = position == select;
                listener.onScroller(forward ? 1 - offset : offset, select, forward ? position + 1 : position);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onSelect(position);
            }
        });
    }

    public int getSelect() {
        return getCurrentItem();
    }
}
