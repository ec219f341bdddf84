/*
 * Gives every OnBackListener step a default, so a subclass overrides only the steps it needs:
 * checks pass, no confirm box is asked for, onItemClick lets the request go on, and the request
 * callbacks do nothing.
 */
package com.yn.framework.review.manager;

import android.view.View;

import com.yn.framework.remind.RemindAlertDialog;

public class OnYNBackListener implements OnBackListener {

    @Override
    public boolean checkParams() {
        return true;
    }

    @Override
    public Object[] getTitleAndMsgValue() {
        return null;
    }

    @Override
    public String[] getButtonString() {
        // Two labels; in FrameworkTest, pressing the first ends the flow and the second lets it go
        // on.
        return new String[]{"取消", "确定"};
    }

    @Override
    public void backRemindAlertDialog(RemindAlertDialog alertDialog) {
    }

    @Override
    public boolean onItemClick(View view, int index, Object item) {
        return true;
    }

    @Override
    public String[] getHttpValue() {
        return null;
    }

    @Override
    public void onHttpSuccess(View view, int index, Object data) {
    }

    @Override
    public void onHttpFail(View view, int index, Object msg) {
    }
}
