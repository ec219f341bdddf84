/*
 * open does not start this class: it joins BuildConfig.getHost(3) with the help page path and
 * hands that address to WebActivity.
 */
package com.app.antmechanic.activity.own;

import android.content.Context;

import com.app.antmechanic.activity.util.WebActivity;
import com.yn.framework.activity.YNCommonActivity;
import com.yn.framework.system.BuildConfig;

/**
 * The help centre, shown by WebActivity.
 */
public class ServiceAndQuestionWebActivity extends YNCommonActivity {

    public static void open(Context context) {
        WebActivity.open(context, BuildConfig.getHost(3) + "h5/worker/help.html");
    }
}
