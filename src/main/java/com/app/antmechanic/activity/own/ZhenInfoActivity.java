/*
 * Screen titled 证书信息 on the shared empty own layout; its only member, open, starts it from any
 * Context with no extras.
 */
package com.app.antmechanic.activity.own;

import android.content.Context;
import android.content.Intent;

import com.app.antmechanic.R;
import com.yn.framework.activity.Layout;
import com.yn.framework.activity.TopBar;
import com.yn.framework.activity.YNCommonActivity;

@Layout(layoutId = R.layout.activity_own_empty)
@TopBar(titleString = "证书信息")
public class ZhenInfoActivity extends YNCommonActivity {

    public static void open(Context context) {
        context.startActivity(new Intent(context, ZhenInfoActivity.class));
    }
}
