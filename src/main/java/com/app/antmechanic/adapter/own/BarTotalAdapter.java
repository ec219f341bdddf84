/*
 * Pager adapter with a fixed two pages. Each page is a new BarTotalFragment whose "type" argument
 * tells it which totals to request.
 */
package com.app.antmechanic.adapter.own;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.app.antmechanic.fragment.own.BarTotalFragment;

/**
 * The income totals: page 0 the week, page 1 the month.
 */
public class BarTotalAdapter extends FragmentPagerAdapter {

    public BarTotalAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new BarTotalFragment();
        Bundle bundle = new Bundle();
        // Any position other than 0 gets "month"; with getCount at 2, that is only position 1.
        bundle.putString("type", position == 0 ? "week" : "month");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
