/*
 * Builds the whole dialog layout in code: a white vertical column holding the title, the message,
 * an empty extra container and a horizontal row of buttons. Every button shares onClick, which
 * passes the button's tag and mId to the listener. The listener's answer decides whether the box
 * closes. The int constructor resolves resource ids and passes the strings to the String
 * constructor.
 */
package com.yn.framework.remind;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A box with a title, a message, room for an extra view and a row of buttons, which report
 * 1, 2, … to the listener; the box closes unless the listener answers true.
 */
public class RemindAlertDialog extends Dialog implements View.OnClickListener {

    public interface OnClickListener {
        boolean onRemindItemClick(int index, int id);
    }

    private final TextView mMsgView;
    private final LinearLayout mExtraLayout;
    private final OnClickListener mListener;
    /**
     * Passed to the listener with every click so one listener can tell several boxes apart; it is
     * 0 until setId is called.
     */
    private int mId;

    public RemindAlertDialog(Context context, int[] buttonTextIds, int titleId, int msgId, OnClickListener listener) {
        this(context, getStrings(context, buttonTextIds), context.getString(titleId), context.getString(msgId), listener);
    }

    public RemindAlertDialog(Context context, String[] buttons, CharSequence title, CharSequence msg, OnClickListener listener) {
        super(context);
        // This must come before setContentView, because the platform rejects window features
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mListener = listener;
        // 16 dp converted to pixels, e.g. density 2.0 gives 32 px, used for the root padding and
        // the gap above the buttons.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(0xFFFFFFFF);
        TextView titleView = addText(root, title, 18);
        // The title is hidden when it is null or empty.
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        mMsgView = addText(root, msg, 15);
        mExtraLayout = new LinearLayout(context);
        mExtraLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(mExtraLayout);
        LinearLayout buttonLayout = new LinearLayout(context);
        root.addView(buttonLayout);
        for (int i = 0; i < buttons.length; i++) {
            TextView button = addText(buttonLayout, buttons[i], 16);
            // The last button gets the accent color and the others grey, e.g. with {"Cancel",
            // "OK"} OK is accented and reports 2.
            button.setTextColor(i == buttons.length - 1 ? 0xFFF95732 : 0xFF666666);
            button.setPadding(0, padding, 0, 0);
            // Width 0 with weight 1 gives every button an equal share of the row.
            button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            // Tags start at 1, which is why callers treat 2 as the second button.
            button.setTag(i + 1);
            button.setOnClickListener(this);
        }
        setContentView(root);
    }

    private static String[] getStrings(Context context, int[] ids) {
        String[] strings = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            strings[i] = context.getString(ids[i]);
        }
        return strings;
    }

    private TextView addText(LinearLayout parent, CharSequence text, int size) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(size);
        textView.setTextColor(0xFF333333);
        textView.setGravity(Gravity.CENTER);
        parent.addView(textView);
        return textView;
    }

    public void setId(int id) {
        mId = id;
    }

    @Override
    public void onClick(View v) {
        // With no listener any button closes the box; a listener returning true keeps it open,
        // e.g. while input in an extra view is wrong.
        if (mListener == null || !mListener.onRemindItemClick((Integer) v.getTag(), mId)) {
            dismiss();
        }
    }

    /**
     * Views are stacked in call order below the message and above the buttons.
     */
    public void addExtra(View view) {
        mExtraLayout.addView(view);
    }

    public TextView getMsgTextView() {
        return mMsgView;
    }
}
