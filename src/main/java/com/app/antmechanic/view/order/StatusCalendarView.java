/*
 * Shows an order status as a one-character badge, and provides static helpers that work out which
 * status an order JSON carries. getTextValue parses the bound value as an index into STATUS_KEY,
 * applies the matching background and colour, stores the index in mStatus, and hides the view when
 * the index is out of range. Each helper returns a STATUS_ constant or -1. A status of 100 makes
 * every helper except getStatusJi return -1. getStatus and getGuaStatus also write into the JSON,
 * so call order matters: a refund sets is_update to "-1", and a later getYANStatus then returns
 * -1.
 */
package com.app.antmechanic.view.order;

import android.content.Context;
import android.util.AttributeSet;

import com.app.antmechanic.R;
import com.yn.framework.data.JSON;
import com.yn.framework.review.YNTextView;
import com.yn.framework.system.StringUtil;

/**
 * 订单状态显示类
 */
public class StatusCalendarView extends YNTextView {
    public StatusCalendarView(Context context) {
        super(context);
    }

    public StatusCalendarView(Context context,
                              AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Last index shown; it stays at its old value when an out-of-range value hides the view.
     */
    public int mStatus = -1;
    private final String[] STATUS_KEY = {"急", "催", "延", "异", "退", "挂", "加"};


    public final static int STATUS_JI = 0;
    public final static int STATUS_CUI = 1;
    public final static int STATUS_YAN = 2;
    public final static int STATUS_YI = 3;
    public final static int STATUS_TUI = 4;
    public final static int STATUS_GUA = 5;
    public final static int STATUS_JIA = 6;
    /**
     * Parallel to STATUS_KEY: entry i is the background for STATUS_ constant i, so all three
     * arrays must keep seven entries in the same order.
     */
    private int[] mBackgroundDrawables = new int[]{R.drawable.ant_calendar_title_status_1,
            R.drawable.ant_calendar_title_status_1, R.drawable.ant_calendar_title_status_2,
            R.drawable.ant_calendar_title_status_1, R.drawable.ant_calendar_title_status_4,
            R.drawable.ant_calendar_title_status_5, R.drawable.ant_calendar_title_status_4};
    private int[] mColors = new int[]{0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff};

    @Override
    public String getTextValue(String value) {
        // For example, value "2" gives index 2, so the view shows STATUS_KEY[2] on
        // ant_calendar_title_status_2 and sets mStatus to 2.
        int status = StringUtil.parseInt(value);
        if (status >= 0 && status < STATUS_KEY.length) {
            setVisibility(VISIBLE);
            setTextColor(mColors[status]);
            setBackgroundResource(mBackgroundDrawables[status]);
            mStatus = status;
            return STATUS_KEY[status];
        } else {
            setVisibility(GONE);
            return "";
        }
    }

    public static int getYANStatus(JSON json, int status) {
        if (status != 100) {
            if ("1".equals(json.getString("is_update"))) {
                return STATUS_YAN;
            }
        } else {
            return -1;
        }
        return -1;
    }

    public static int getGuaStatus(JSON json, int status) {
        if (status != 100) {
            if ("1".equals(json.getString("is_hang_up"))) {
                // Clears a_status on the same JSON object, so later readers of that key see an
                // empty string.
                json.put("a_status", "");// 挂单时清空 a_status
                return STATUS_GUA;
            }
        }
        return -1;
    }

    public static int getJiaStatus(JSON json, int status) {
        if (status != 100) {
            // A missing futile_status or increase_status parses to -1, so it never counts as the 0
            // that triggers this status.
            int shippingStatus = StringUtil.parseInt(json.getString("futile_status"), -1);
            int increaseStatus = StringUtil.parseInt(json.getStrings("order_increase.increase_status"), -1);
            int question_fid = json.getInt("question_fid");
            // Needs both is_hang_up "1" and at least one trigger: futile status 0, increase status
            // 0, question_fid 16, or either arbitrate_status equal to "1".
            if ("1".equals(json.getString("is_hang_up"))
                    && (shippingStatus == 0
                    || increaseStatus == 0
                    || question_fid == 16
                    || "1".equals(json.getStrings("order_increase.arbitrate_status"))
                    || "1".equals(json.getStrings("shipping_futile.arbitrate_status")))) {
                return STATUS_JIA;
            }
        }
        return -1;
    }

    public static int getStatusJi(JSON json) {
        if ("1".equals(json.getString("is_urgent"))) {
            return STATUS_JI;
        }
        return -1;
    }

    public static int getStatus(JSON json, int status) {
        if (status != 100) {
            // A refund takes precedence over a reminder. When there is no refund, "alter" is
            // cleared before is_remind is checked, so it is cleared whether or not the result is
            // STATUS_CUI.
            if ("1".equals(json.getString("is_refund"))) {
                json.put("is_update", "-1");// 退款时不再显示延期状态
                return STATUS_TUI;
            } else {
                json.put("alter", "");
                if ("1".equals(json.getString("is_remind"))) {
                    return STATUS_CUI;
                }
            }
        }
        return -1;
    }
}
