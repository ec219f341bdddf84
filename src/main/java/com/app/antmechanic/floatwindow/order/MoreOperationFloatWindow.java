/*
 * Each show call builds a new vertical list of OrderButtonViews, one for each ButtonInfo in list
 * order, styled and filled by OrderManagerLayout.setYNTextView. It shows that list in a
 * wrap-content popup below the anchor, offset by x and y.
 */
package com.app.antmechanic.floatwindow.order;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.app.antmechanic.view.order.OrderButtonView;
import com.app.antmechanic.view.order.OrderManagerLayout;
import com.yn.framework.system.SystemUtil;

import java.util.List;

/**
 * Lists the order's extra buttons under the 更多 view.
 */
public class MoreOperationFloatWindow {
    private final Context mContext;

    public MoreOperationFloatWindow(Context context) {
        mContext = context;
    }

    /**
     * focusable: a touch outside the window closes it.
     */
    public void show(List<OrderManagerLayout.ButtonInfo> list, View anchor, int x, int y, boolean focusable) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 10 dp of padding on every side of each button, converted to pixels.
        int padding = SystemUtil.dipTOpx(10);
        for (OrderManagerLayout.ButtonInfo info : list) {
            OrderButtonView button = new OrderButtonView(mContext);
            button.setStyle(info.style);
            button.setPadding(padding, padding, padding, padding);
            OrderManagerLayout.setYNTextView(button, info);
            layout.addView(button);
        }
        PopupWindow window = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        // An opaque white background; on older Android versions a PopupWindow also needs a
        // background set before outside touches dismiss it.
        window.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        window.showAsDropDown(anchor, x, y);
    }
}
