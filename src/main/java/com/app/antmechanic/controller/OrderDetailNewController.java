/*
 * Turns one order JSON into the Item the order layout shows: a status line, an optional main
 * action button, the signature and fee results once reached, a customer-service button while the
 * order is unfinished, and a hang-up notice. The status number indexes the string tables directly,
 * so it must lie in 0–4. Each button carries an OnYNBackListener whose onItemClick decides what a
 * tap does. Status 1 alone returns true and gets an httpId. After that request succeeds, the
 * listener has the activity resend its detail request.
 */
package com.app.antmechanic.controller;

import android.view.View;

import com.app.antmechanic.R;
import com.app.antmechanic.activity.order.MoneyPayTypeActivity;
import com.app.antmechanic.activity.order.OrderDetailActivity;
import com.app.antmechanic.activity.order.SignatureActivity;
import com.app.antmechanic.activity.own.ServiceAndQuestionWebActivity;
import com.app.antmechanic.view.order.OrderManagerLayout.ButtonInfo;
import com.app.antmechanic.view.order.OrderManagerLayout.ErrorMsg;
import com.yn.framework.data.JSON;
import com.yn.framework.review.manager.OnYNBackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the order detail from the order by its status: 1 taken, 2 serving, 3 signed, 4 done.
 */
public class OrderDetailNewController {
    /**
     * STATUS and CONTENT have five entries, one for each status 0–4; BUTTON has four and is read
     * only for status 1–3, under the guard below.
     */
    private static final String[] STATUS = {"待接单", "已接单", "服务中", "已签字", "已完成"};
    private static final String[] CONTENT = {"", "上门后请开始服务", "服务完成后请业主签字", "请与业主确认费用", ""};
    private static final String[] BUTTON = {"", "开始服务", "业主签字", "确认费用"};

    private final OrderDetailActivity mActivity;

    public OrderDetailNewController(OrderDetailActivity activity) {
        mActivity = activity;
    }

    /**
     * Example: status 3 yields 已签字 with 请与业主确认费用, a 确认费用 button that opens the fee screen, the
     * signature shown as 已签字, and one 联系客服 button among the extras.
     */
    public Item getItem(final JSON json) {
        // A status outside 0–4 throws ArrayIndexOutOfBoundsException on the table reads below.
        final int status = json.getInt("status");
        Item item = new Item();
        item.orderStatus = new ButtonInfo();
        item.orderStatus.button = STATUS[status];
        item.orderStatus.content = CONTENT[status];
        item.buttonInfo = new ArrayList<>();
        // Only status 1–3 gets a main action; e.g. status 2 gets 业主签字, while status 0 or 4 gets
        // none and leaves buttonInfo an empty list.
        if (status > 0 && status < 4) {
            ButtonInfo info = button(item.buttonInfo, BUTTON[status], new OnYNBackListener() {
                // 1 sends ant_http_order_step (its id read from the order bound to the button) and
                // reloads; 2 and 3 open the signature and fee screens.
                @Override
                public boolean onItemClick(View view, int index, Object o) {
                    if (status == 2) {
                        // The signature screen receives one JSON string holding the order id and
                        // the raw pay_service value.
                        SignatureActivity.open(mActivity, new JSON().put("order_id", json.getString("id"))
                                .put("pay_service", json.getStringObject("pay_service")).toString());
                    } else if (status == 3) {
                        MoneyPayTypeActivity.open(mActivity, json.getString("amount"), json.getString("id"),
                                json.getString("order_dividend_id"), json.getString("money1"),
                                json.getString("money2"), json.getString("dai"));
                    }
                    return status == 1;
                }

                @Override
                public void onHttpSuccess(View view, int index, Object data) {
                    // Runs after the step request succeeds; the reload fetches the order again, so
                    // the next getItem reflects the new status.
                    mActivity.sendHttp();
                }
            });
            info.style = 1;
            // Only status 1 names a request; status 2 and 3 get 0 and open a screen instead.
            info.httpId = status == 1 ? R.array.ant_http_order_step : 0;
        }
        // From status 3 on, the signature shows as done.
        if (status >= 3) {
            item.operationResult = new ButtonInfo("业主签字", "", "已签字");
        }
        // A finished order shows the confirmed amount and leaves moreButtonInfo null; every other
        // status, 0 included, gets a list holding the single 联系客服 button.
        if (status == 4) {
            item.operationResult1 = new ButtonInfo("确认费用", json.getString("amount"), "已确认");
        } else {
            item.moreButtonInfo = new ArrayList<>();
            button(item.moreButtonInfo, "联系客服", new OnYNBackListener() {
                @Override
                public boolean onItemClick(View view, int index, Object o) {
                    ServiceAndQuestionWebActivity.open(mActivity);
                    return false;
                }
            });
        }
        // Only the exact string "1" marks the order as hung up.
        if ("1".equals(json.getString("is_hang_up"))) {
            item.errorMsg = new ErrorMsg(json.getString("hang_up_reason"), json.getString("hang_up_remark"));
        }
        return item;
    }

    /**
     * Adds the new button to the given list and returns it, so the caller can set style and httpId
     * afterwards.
     */
    private static ButtonInfo button(List<ButtonInfo> list, String name, OnYNBackListener listener) {
        ButtonInfo info = new ButtonInfo();
        info.button = name;
        info.backListener = listener;
        list.add(info);
        return info;
    }

    /**
     * Fields left unset stay null: operationResult below status 3, operationResult1 below 4,
     * moreButtonInfo at 4, and errorMsg when the order is not hung up.
     */
    public static class Item {
        public ButtonInfo orderStatus;
        public List<ButtonInfo> buttonInfo;
        public ButtonInfo operationResult;
        public ButtonInfo operationResult1;
        public List<ButtonInfo> moreButtonInfo;
        public ErrorMsg errorMsg;
    }
}
