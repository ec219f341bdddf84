package com.yn.framework.activity;

import android.os.Bundle;
import android.view.View;

import com.yn.framework.review.YJNView;

/**
 * A screen that sends the request of each view in getHttpId() when it starts and binds the
 * answers to those views.
 */
public class YNAutomaticActivity extends YNCommonActivity implements YJNView.OnLoadBack {

    @Override
    protected void onCreate(Bundle savedInstanceState, int layoutId) {
        super.onCreate(savedInstanceState, layoutId);
        sendHttp();
    }

    protected int[] getHttpId() {
        Layout layout = getClass().getAnnotation(Layout.class);
        return layout == null ? new int[0] : layout.httpId();
    }

    /**
     * One row of values for each id of getHttpId(); null reads them from the views' data.
     */
    protected String[][] getHttpValue() {
        return null;
    }

    public void sendHttp() {
        YJNView.sendAll(mYNFrameWork, getHttpId(), getHttpValue(), this);
    }

    @Override
    public Object onHttpDetailSuccess(Object json, View view) {
        return json;
    }

    @Override
    public void onHttpSuccess(Object json, View view) {
    }

    @Override
    public void onHttpFail(Object msg, View view) {
    }
}
