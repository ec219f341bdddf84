/*
 * Makes pager pages from an array of fragment classes, one page per class, each built by
 * reflection. Every time the pager instantiates a page, the subclass's setData runs on it, and the
 * page is kept by index until destroyed for getBaseFragment to read.
 */
package com.yn.framework.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Pages made from fragment classes; each live page gets setData with its index.
 */
public abstract class YNFragmentStateClassPageAdapter<T extends Fragment> extends FragmentStatePagerAdapter {
    private final SparseArray<T> mFragments = new SparseArray<>();
    private Class<?>[] mClasses;

    public YNFragmentStateClassPageAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The Class[] of the pages.
     */
    public abstract Object getFragmentClass();

    public abstract void setData(T fragment, int index);

    private Class<?>[] getClasses() {
        if (mClasses == null) {
            // Read once and cached, so a later change in getFragmentClass's answer has no effect;
            // an answer that is not a Class[] throws ClassCastException here.
            mClasses = (Class<?>[]) getFragmentClass();
        }
        return mClasses;
    }

    @Override
    public int getCount() {
        return getClasses().length;
    }

    @Override
    public Fragment getItem(int index) {
        try {
            // Each class needs an accessible no-argument constructor; a reflection failure becomes
            // an IllegalStateException.
            return (Fragment) getClasses()[index].newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(ViewGroup container, int index) {
        // The superclass may hand back a fragment it already holds or restored from saved state,
        // not only a new one from getItem, so setData runs on every instantiation.
        T fragment = (T) super.instantiateItem(container, index);
        setData(fragment, index);
        mFragments.put(index, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int index, Object object) {
        mFragments.remove(index);
        super.destroyItem(container, index, object);
    }

    /**
     * The live page at index, or null.
     */
    public T getBaseFragment(int index) {
        return mFragments.get(index);
    }
}
