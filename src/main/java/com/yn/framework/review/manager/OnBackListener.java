package com.yn.framework.review.manager;

import android.view.View;

import com.yn.framework.remind.RemindAlertDialog;

/**
 * The click flow of a YN view with a request: checkParams, the confirm box, onItemClick, then the
 * request and its answer.
 */
public interface OnBackListener {
    boolean checkParams();

    /**
     * {title, message[, message text size]}, or null for no confirm box.
     */
    Object[] getTitleAndMsgValue();

    String[] getButtonString();

    void backRemindAlertDialog(RemindAlertDialog alertDialog);

    boolean onItemClick(View view, int index, Object item);

    /**
     * The request's values; null reads them from the view's data.
     */
    String[] getHttpValue();

    void onHttpSuccess(View view, int index, Object data);

    void onHttpFail(View view, int index, Object msg);
}
