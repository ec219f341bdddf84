package com.app.antmechanic.view.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.app.antmechanic.R;
import com.yn.framework.review.YNTextView;

/**
 * A button of the order detail: style 1 orange on light orange, any other dark on grey.
 */
public class OrderButtonView extends YNTextView {

    public OrderButtonView(Context context) {
        this(context, null);
    }

    public OrderButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setStyle(int style) {
        setBackgroundResource(style == 1 ? R.drawable.ant_solid_border_color_orange_1 : R.drawable.ant_solid_border_f1f3f8_con_1);
        setTextColor(style == 1 ? 0xFFF95732 : 0xFF333333);
    }
}
