/*
 * Hosts the app's four tabs. initData builds the fragment manager over R.id.content with one
 * fragment per tab, initView gets the four tab views through setClickListeners, and setViewData
 * opens tab 0. A tap on a tab finds that view's position, and select switches both the shown
 * fragment and every tab's selected state to that index. select needs both fields, so it can only
 * run after initData and initView.
 */
package com.app.antmechanic.activity.home;

import android.support.v4.app.Fragment;
import android.view.View;

import com.app.antmechanic.R;
import com.app.antmechanic.fragment.home.GrabSingleFragment;
import com.app.antmechanic.fragment.home.NeedDealReplyFragment;
import com.app.antmechanic.fragment.home.OwnFragment;
import com.yn.framework.activity.Layout;
import com.yn.framework.activity.YNCommonActivity;
import com.yn.framework.activity.YNFragmentManager;

/**
 * The launcher: four tabs, grab orders (0), to-dos (1), a plain page (2) and the profile (3).
 */
@Layout(layoutId = R.layout.activity_main)
public class MainActivity extends YNCommonActivity {
    /**
     * Static handle set to the newest instance in initData, through which other code can reach
     * getYNFragmentManager.
     */
    public static MainActivity instance;

    private YNFragmentManager mYNFragmentManager;
    private View[] mTabViews;

    @Override
    protected void initData() {
        super.initData();
        instance = this;
        // Fragment order is the tab index: select(i) shows the i-th fragment, so index 2 is a bare
        // Fragment.
        mYNFragmentManager = new YNFragmentManager(this, R.id.content, new GrabSingleFragment(),
                new NeedDealReplyFragment(), new Fragment(), new OwnFragment());
    }

    @Override
    protected void initView() {
        super.initView();
        mTabViews = setClickListeners(new int[]{R.id.tab0, R.id.tab1, R.id.tab2, R.id.tab3});
    }

    @Override
    protected void setViewData() {
        super.setViewData();
        select(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        for (int i = 0; i < mTabViews.length; i++) {
            if (v == mTabViews[i]) {
                select(i);
            }
        }
    }

    private void select(int index) {
        mYNFragmentManager.select(index);
        // Exactly one tab ends up selected; e.g. select(1) marks tab1 and clears tab0, tab2 and
        // tab3.
        for (int i = 0; i < mTabViews.length; i++) {
            mTabViews[i].setSelected(i == index);
        }
    }

    public YNFragmentManager getYNFragmentManager() {
        return mYNFragmentManager;
    }
}
