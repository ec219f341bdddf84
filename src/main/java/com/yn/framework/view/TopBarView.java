/*
 * Builds the top bar in code: a vertical layout holds a 48 dip row of three text views (back,
 * title, right) and a 1 px divider below it. The views carry fixed ids, and setTitle, setBack and
 * setRight fill them after construction.
 */
package com.yn.framework.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yn.framework.R;
import com.yn.framework.system.SystemUtil;

/**
 * The framework's top bar: back, title, an optional right button, and a line below.
 */
public class TopBarView extends LinearLayout {
    private final TextView mBackView;
    private final TextView mTitleView;
    private final TextView mRightView;

    /**
     * Converts dips through SystemUtil, so ContextManager.init must have run before a bar is made.
     */
    public TopBarView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, SystemUtil.dipTOpx(48)));
        mBackView = addText(row, R.id.topBarBack, "＜", 0);
        mTitleView = addText(row, R.id.topBarTitle, "", 1);
        mTitleView.setGravity(Gravity.CENTER);
        mRightView = addText(row, R.id.topBarRight, "", 0);
        // Gone rather than invisible, so it takes no room in the row until setRight shows it.
        mRightView.setVisibility(GONE);
        View line = new View(context);
        line.setId(R.id.topBarLine);
        line.setBackgroundColor(0xFFE5E5E5);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    private TextView addText(LinearLayout row, int id, String text, int weight) {
        TextView textView = new TextView(getContext());
        textView.setId(id);
        textView.setText(text);
        textView.setTextSize(17);
        textView.setTextColor(0xFF333333);
        textView.setPadding(SystemUtil.dipTOpx(14), 0, SystemUtil.dipTOpx(14), 0);
        // Weight 0 wraps the text; weight 1 with a zero width lets the title fill the space the
        // other two leave.
        row.addView(textView, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return textView;
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setBack(OnClickListener listener) {
        mBackView.setOnClickListener(listener);
    }

    public void setRight(CharSequence text, OnClickListener listener) {
        mRightView.setText(text);
        mRightView.setVisibility(VISIBLE);
        mRightView.setOnClickListener(listener);
    }

    /**
     * Keeps the bar's content below a translucent status bar.
     */
    public void setValueView() {
        // The status bar height is 0 when the platform has no such dimension, leaving the bar
        // unpadded.
        setPadding(0, SystemUtil.getStatusHeight(), 0, 0);
    }
}
