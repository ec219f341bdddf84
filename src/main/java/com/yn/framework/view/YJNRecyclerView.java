/*
 * A RecyclerView that only holds an item click listener in a protected field, for subclasses to
 * call with a position; setting it again replaces the old one.
 */
package com.yn.framework.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class YJNRecyclerView extends RecyclerView {
    protected OnItemClickListener mOnItemClickListener;

    public YJNRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
