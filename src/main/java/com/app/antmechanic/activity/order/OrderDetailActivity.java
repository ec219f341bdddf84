/*
 * Shows one order's detail. The framework sends the request bound to R.id.detail with the order id
 * from the "id" extra, and on success the answer becomes an OrderDetailNewController.Item handed
 * to the order layout. A return from any started screen resends the same request. A tap on the
 * layout's first child toggles the layout between closed and shown.
 */
package com.app.antmechanic.activity.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.antmechanic.R;
import com.app.antmechanic.controller.OrderDetailNewController;
import com.app.antmechanic.view.order.OrderManagerLayout;
import com.yn.framework.activity.Layout;
import com.yn.framework.activity.TopBar;
import com.yn.framework.activity.YNAutomaticActivity;
import com.yn.framework.data.JSON;

/**
 * 订单详情; reloads when the signature or fee screen comes back.
 */
@Layout(layoutId = R.layout.activity_order_detail, httpId = R.id.detail)
@TopBar(titleString = "订单详情")
public class OrderDetailActivity extends YNAutomaticActivity {

    private OrderManagerLayout mOrderManagerLayout;
    /**
     * Starts false, so the first tap closes the layout and the second shows it again.
     */
    private boolean mIsClose = false;

    @Override
    protected void setViewData() {
        super.setViewData();
        mOrderManagerLayout = findView(R.id.orderLayout);
        mOrderManagerLayout.getChildAt(0).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        mIsClose = !mIsClose;
        if (mIsClose) {
            mOrderManagerLayout.close();
        } else {
            mOrderManagerLayout.show();
        }
    }

    @Override
    protected String[][] getHttpValue() {
        // One row holding one value, the order id, which open stores under "id".
        return new String[][]{{getIntentString("id")}};
    }

    @Override
    public void onHttpSuccess(Object json, View view) {
        super.onHttpSuccess(json, view);
        mOrderManagerLayout.setViewData(new OrderDetailNewController(this).getItem(new JSON(json.toString())));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resent whatever the request or result code, so the detail reloads even when the started
        // screen was cancelled.
        sendHttp();
    }

    public static void open(Context context, String orderId) {
        context.startActivity(new Intent(context, OrderDetailActivity.class).putExtra("id", orderId));
    }
}
