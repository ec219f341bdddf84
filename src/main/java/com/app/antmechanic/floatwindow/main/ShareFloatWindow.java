/*
 * Dialog inviting friends to take orders. Only index 2 opens the system share chooser, with plain
 * text carrying the stored worker's id as the invite code. Every index returns false.
 */
package com.app.antmechanic.floatwindow.main;

import android.content.Context;
import android.content.Intent;

import com.app.antmechanic.util.data.UserInfo;
import com.yn.framework.remind.RemindAlertDialog;

public class ShareFloatWindow extends RemindAlertDialog {

    public ShareFloatWindow(final Context context) {
        super(context, new String[]{"取消", "分享"}, "邀请好友", "邀请好友一起接单", new OnClickListener() {
            @Override
            public boolean onRemindItemClick(int index, int id) {
                if (index == 2) {
                    Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                            "邀请你加入蚂蚁技工，邀请码：" + UserInfo.getUserMode().getId());
                    context.startActivity(Intent.createChooser(intent, "分享"));
                }
                return false;
            }
        });
    }
}
