/*
 * Builds a task from a string-array resource and the given values, and lets an optional listener
 * see it before HttpExecute sends it. Success data then goes by reflection to an activity method,
 * and failure text goes to a toast.
 */
package com.yn.framework.review.manager;

import android.app.Activity;

import com.yn.framework.controller.OnCreateNewNetworkTaskListener;
import com.yn.framework.http.HttpExecute;
import com.yn.framework.remind.ToastUtil;
import com.yn.framework.system.StringUtil;

/**
 * Sends an array's request and hands the answer's data to the activity's method that item 1 of
 * the array names.
 */
public class YNController {
    protected Activity mActivity;
    private OnCreateNewNetworkTaskListener mListener;

    public YNController(Activity activity) {
        mActivity = activity;
    }

    public void setOnCreateNewBackTaskListener(OnCreateNewNetworkTaskListener listener) {
        mListener = listener;
    }

    public void sendMessage(int arrayId, String... values) {
        final String[] array = mActivity.getResources().getStringArray(arrayId);
        HttpExecute.NetworkTask task = HttpExecute.createTask(array, values, null);
        if (mListener != null) {
            mListener.onNewNetworkTask(task);
        }
        HttpExecute.send(task, new HttpExecute.OnBack() {
            @Override
            public void onSuccess(String data, String answer) {
                // An array with no second item, or an empty one, drops the answer.
                if (array.length < 2 || StringUtil.isEmpty(array[1])) {
                    return;
                }
                try {
                    // getMethod finds only a public method, declared or inherited, that takes
                    // exactly one String; a missing method, or one that throws, ends up in the
                    // IllegalStateException below with the name as its message.
                    mActivity.getClass().getMethod(array[1], String.class).invoke(mActivity, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(array[1], e);
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showNormalMessage(msg);
            }
        });
    }
}
