/*
 * Switches tabs by showing one fragment and hiding the rest in a single transaction. A fragment is
 * added to the container the first time it is selected, and after that it is only hidden and
 * shown, so its views and state survive tab changes. mSelectIndex holds the last index passed to
 * select, or -1 before the first call.
 */
package com.yn.framework.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

/**
 * Tabs: one fragment a tab in one container, the selected one shown.
 */
public class YNFragmentManager {
    private final FragmentActivity mActivity;
    private final int mContainerId;
    private final Fragment[] mFragments;
    private int mSelectIndex = -1;

    public YNFragmentManager(FragmentActivity activity, int containerId, Fragment... fragments) {
        mActivity = activity;
        mContainerId = containerId;
        mFragments = fragments;
    }

    public void select(int index) {
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            Fragment fragment = mFragments[i];
            if (i == index) {
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    transaction.add(mContainerId, fragment);
                }
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        mSelectIndex = index;
        // commitNow applies the change at once, so isAdded is already true on the next select; an
        // out-of-range index hides every added fragment and shows none.
        transaction.commitNow();
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }
}
