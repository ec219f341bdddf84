/*
 * Shows toasts with the context that ContextManager holds, so callers need no context of their
 * own. The short form shows a short toast at the default position. The long form sets the duration
 * and can center the toast on screen.
 */
package com.yn.framework.remind;

import android.view.Gravity;
import android.widget.Toast;

import com.yn.framework.system.ContextManager;

public class ToastUtil {

    public static void showNormalMessage(String msg) {
        showNormalMessage(msg, Toast.LENGTH_SHORT, false);
    }

    public static void showNormalMessage(String msg, int duration, boolean center) {
        Toast toast = Toast.makeText(ContextManager.getContext(), msg, duration);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
