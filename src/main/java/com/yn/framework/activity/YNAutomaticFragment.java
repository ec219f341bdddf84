/*
 * A fragment base class that puts a TopBarView above the layout from getViewResource. After the
 * view exists, it runs the subclass hooks in a fixed order and then sends the requests of the
 * views named by getHttpId, with answers bound by YJNView.sendAll. A swipe refresh layout, when
 * one is named, sends those requests again, and any success or failure stops its spinner. It also
 * counts later resumes, including a hidden tab being shown again, and routes remind-box buttons
 * and keys to overridable methods. The host activity must be a YNCommonActivity.
 */
package com.yn.framework.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yn.framework.remind.RemindAlertDialog;
import com.yn.framework.review.YJNView;
import com.yn.framework.view.TopBarView;
import com.yn.framework.view.YNSwipeRefreshLayout;

/**
 * A page that sends the request of each view in getHttpId() when it is created (and on pull to
 * refresh) and binds the answers to those views.
 */
public class YNAutomaticFragment extends Fragment implements View.OnClickListener, YJNView.OnLoadBack {
    /**
     * A cast, so hosting this fragment in any other activity fails in onCreateView.
     */
    protected YNCommonActivity mActivity;
    protected TopBarView mBarView;
    private View mRootView;
    private Handler mHandler;
    private boolean mIsResumed;
    private YNSwipeRefreshLayout mRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (YNCommonActivity) getActivity();
        mHandler = new Handler(Looper.getMainLooper());
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        mBarView = new TopBarView(getContext());
        root.addView(mBarView);
        // Weight 1 with zero height makes the content fill everything below the top bar.
        root.addView(inflater.inflate(getViewResource(), root, false),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        mRootView = root;
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views exist by now, so the hooks can look them up. Data is prepared before views are set
        // up, and requests go out last, after setViewData.
        initTopBar();
        initData();
        initView();
        if (getSwipeRefreshLayoutId() != 0) {
            // A nonzero id must name a YNSwipeRefreshLayout inside this fragment's layout.
            mRefreshLayout = (YNSwipeRefreshLayout) findViewById(getSwipeRefreshLayoutId());
            mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    sendHttp();
                }
            });
        }
        setViewData();
        sendHttp();
    }

    /**
     * Subclasses return the content layout to inflate under the top bar.
     */
    public int getViewResource() {
        return 0;
    }

    protected void initTopBar() {
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void setViewData() {
    }

    protected int getSwipeRefreshLayoutId() {
        return 0;
    }

    protected int[] getHttpId() {
        return new int[0];
    }

    protected String[][] getHttpValue() {
        return null;
    }

    /**
     * The search starts at the root, so both the top bar and the content are included.
     */
    public void sendHttp() {
        YJNView.sendAll(mRootView, getHttpId(), getHttpValue(), this);
    }

    @Override
    public Object onHttpDetailSuccess(Object data, View view) {
        return data;
    }

    @Override
    public void onHttpSuccess(Object data, View view) {
        // Runs for every answer, so the spinner stops after the first answer of a batch.
        stopRefresh();
    }

    @Override
    public void onHttpFail(Object msg, View view) {
        stopRefresh();
    }

    private void stopRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first onResume only sets the flag; the second and later ones call onNotFirstResume.
        if (mIsResumed) {
            onNotFirstResume();
        }
        mIsResumed = true;
    }

    /**
     * A tab shown again counts as resumed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden tab counts only after the first resume, so the initial show doesn't
        // fire it.
        if (!hidden && mIsResumed) {
            onNotFirstResume();
        }
    }

    /**
     * Every resume after the first.
     */
    public void onNotFirstResume() {
    }

    public void showLoadDataNullView() {
    }

    public void closeLoadDataNullView() {
    }

    public FragmentActivity getYNActivity() {
        return getActivity();
    }

    public Handler getHandler() {
        return mHandler;
    }

    public View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findById(int id) {
        return (T) mRootView.findViewById(id);
    }

    public void setOnClickListeners(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    public void setOnClickListeners(int... ids) {
        for (int id : ids) {
            // Every id must exist in the root, or findViewById returns null here.
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
    }

    public void openNewActivity(Class<?> activity) {
        startActivity(new Intent(getContext(), activity));
    }

    public void showRemindBox(String[] buttons, String msg, String title) {
        showRemindBox(buttons, msg, title, 0);
    }

    /**
     * Button 1 is the left button, 2 the right one; id comes back with each of them and with a
     * key pressed on the box.
     */
    public void showRemindBox(String[] buttons, String msg, String title, final int id) {
        RemindAlertDialog dialog = new RemindAlertDialog(getContext(), buttons, title, msg, new RemindAlertDialog.OnClickListener() {
            @Override
            public boolean onRemindItemClick(int index, int viewId) {
                // The general handler runs first and its result is what the dialog gets. Index 1
                // or 2 then also reaches the left or right hook.
                boolean keep = YNAutomaticFragment.this.onRemindItemClick(index, viewId);
                if (index == 1) {
                    onRemindBoxLeftButtonClick(viewId);
                } else if (index == 2) {
                    onRemindBoxRightButtonClick(viewId);
                }
                return keep;
            }
        });
        dialog.setId(id);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // The key handler gets the box's id, so one fragment can tell several boxes apart.
                return YNAutomaticFragment.this.onKey(dialogInterface, keyCode, id, event);
            }
        });
        dialog.show();
    }

    public boolean onRemindItemClick(int index, int viewId) {
        return false;
    }

    protected void onRemindBoxLeftButtonClick(int viewId) {
    }

    protected void onRemindBoxRightButtonClick(int viewId) {
    }

    public boolean onKey(DialogInterface dialogInterface, int type, int id, KeyEvent keyEvent) {
        return false;
    }
}
