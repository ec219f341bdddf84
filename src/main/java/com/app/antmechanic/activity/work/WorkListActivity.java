/*
 * A screen declared only by its layout and top-bar title annotations, with no code of its own;
 * open() starts it from the given activity.
 */
package com.app.antmechanic.activity.work;

import android.app.Activity;
import android.content.Intent;

import com.app.antmechanic.R;
import com.yn.framework.activity.Layout;
import com.yn.framework.activity.TopBar;
import com.yn.framework.activity.YNCommonActivity;

@Layout(layoutId = R.layout.activity_own_empty)
@TopBar(titleString = "我的工作")
public class WorkListActivity extends YNCommonActivity {

    public static void open(Activity context) {
        context.startActivity(new Intent(context, WorkListActivity.class));
    }
}
