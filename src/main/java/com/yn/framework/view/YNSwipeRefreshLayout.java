/*
 * A SwipeRefreshLayout whose refresh can also be started from code, with the same effect as a
 * pull.
 */
package com.yn.framework.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class YNSwipeRefreshLayout extends SwipeRefreshLayout {
    private OnRefreshListener mListener;

    public YNSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        // Kept here because onRefresh must call the listener itself: setRefreshing(true) only
        // shows the spinner and does not notify it.
        mListener = listener;
    }

    /**
     * Refreshes as a pull does.
     */
    public void onRefresh() {
        setRefreshing(true);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }
}
