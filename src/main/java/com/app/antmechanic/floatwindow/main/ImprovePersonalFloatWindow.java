/*
 * Dialog asking the worker to complete their profile, with 以后再说 and 去完善 buttons. Only index 2, the
 * second button, opens UserBaseInfoActivity, and the handler returns false for every index.
 */
package com.app.antmechanic.floatwindow.main;

import android.app.Activity;

import com.app.antmechanic.activity.own.UserBaseInfoActivity;
import com.yn.framework.remind.RemindAlertDialog;

public class ImprovePersonalFloatWindow extends RemindAlertDialog {

    public ImprovePersonalFloatWindow(final Activity activity) {
        super(activity, new String[]{"以后再说", "去完善"}, "温馨提示", "您的资料尚未完善，请先完善个人资料", new OnClickListener() {
            @Override
            public boolean onRemindItemClick(int index, int id) {
                if (index == 2) {
                    UserBaseInfoActivity.open(activity);
                }
                return false;
            }
        });
    }
}
