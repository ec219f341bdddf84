/*
 * Binds JSON data to a tree of views. setData picks the part of the data under this layout's key,
 * or all of it when the key is empty, and records it on the YJNView helper. bind then walks the
 * children, giving each bindable one the data in the form it accepts; nested layouts of this class
 * scope by their own key again.
 */
package com.yn.framework.review;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yn.framework.data.JSON;
import com.yn.framework.review.manager.OnBackListener;
import com.yn.framework.system.StringUtil;

/**
 * A LinearLayout that binds its YN children with its data (or the part of it under its key).
 */
public class YNLinearLayout extends LinearLayout implements YNView {
    private final YJNView mYJNView;

    public YNLinearLayout(Context context) {
        this(context, null);
    }

    public YNLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mYJNView = new YJNView(this, attrs);
    }

    @Override
    public YJNView getYJNView() {
        return mYJNView;
    }

    @Override
    public void setData(String data) {
        setData(new JSON(data));
    }

    public void setData(JSON json) {
        String key = mYJNView.getKey();
        // With a key, children see only json.getStrings(key), parsed again as JSON, so nested
        // layouts can narrow the data step by step.
        JSON data = StringUtil.isEmpty(key) ? json : new JSON(json.getStrings(key));
        mYJNView.setData(data.toString());
        bind(this, data);
    }

    public static void bind(ViewGroup group, JSON json) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // The two concrete classes are tested before YNView because they are YNViews too and
            // can take the parsed JSON without a reparse; a YN child is never walked into here,
            // since its own setData handles its subtree.
            if (child instanceof YNTextView) {
                ((YNTextView) child).setData(json);
            } else if (child instanceof YNLinearLayout) {
                ((YNLinearLayout) child).setData(json);
            } else if (child instanceof YNView) {
                ((YNView) child).setData(json.toString());
            } else if (child instanceof ViewGroup) {
                bind((ViewGroup) child, json);
            }
        }
    }

    public void setHttpId(int httpId) {
        mYJNView.setHttpId(httpId);
    }

    public void setOnClick(int click) {
        mYJNView.setOnClick(click);
    }

    public void setOnBackListener(OnBackListener listener) {
        mYJNView.setOnBackListener(listener);
    }
}
