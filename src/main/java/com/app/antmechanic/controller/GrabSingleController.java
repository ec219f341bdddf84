/*
 * Explains why an order cannot be grabbed yet, in a dialog with a single 我知道了 button and an empty
 * title.
 */
package com.app.antmechanic.controller;

import android.app.Activity;

import com.app.antmechanic.view.home.OrderListView;
import com.yn.framework.remind.RemindAlertDialog;

public class GrabSingleController
{
    private final Activity mActivity;
    private OrderListView mListView;

    public GrabSingleController(Activity activity)
    {
        mActivity = activity;
    }

    public void setListView(OrderListView listView)
    {
        mListView = listView;
    }

    /** Mode 1: value is the publish_time the order opens at; mode 0: the worker_score it needs. */
    public void show(int mode, String value)
    {
        // Any mode other than 1 takes the score message; e.g. show(0, "4.5") reads
        // 您的评分需达到4.5分才能抢此单.
        String msg = mode == 1 ? "该订单将于" + value + "开放抢单" : "您的评分需达到" + value + "分才能抢此单";
        new RemindAlertDialog(mActivity, new String[]{"我知道了"}, "", msg, null).show();
    }
}
