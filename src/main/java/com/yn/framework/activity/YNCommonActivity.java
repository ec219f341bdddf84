/*
 * Builds each screen from its class annotations. When @Layout is present, onCreate puts a
 * TopBarView above the inflated layout inside a root FrameLayout, sets up the bar from @TopBar,
 * then calls four empty hooks in a fixed order for subclasses to fill. Without @Layout only the
 * platform onCreate runs: no hook is called, mMainHandler stays null and mBarView and mYNFrameWork
 * are never set. The remaining methods are helpers that subclasses share. They cover click wiring
 * through the single onClick, a progress dialog created on first use, intent extras, starting
 * screens and a confirm box.
 */
package com.yn.framework.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.yn.framework.remind.RemindAlertDialog;
import com.yn.framework.system.ContextManager;
import com.yn.framework.view.TopBarView;

/**
 * The base of every screen: reads @Layout and @TopBar, builds the root frame with the top bar
 * and the content, then runs initData, initView, setViewData and initTopBarView.
 */
public class YNCommonActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * The view passed to setContentView; because it is a FrameLayout, a view a subclass adds to it
     * is drawn over the bar and content.
     */
    protected FrameLayout mYNFrameWork;
    protected TopBarView mBarView;
    private Handler mMainHandler;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Layout layout = getClass().getAnnotation(Layout.class);
        if (layout == null) {
            super.onCreate(savedInstanceState);
        } else {
            onCreate(savedInstanceState, layout.layoutId());
        }
    }

    protected void onCreate(Bundle savedInstanceState, int layoutId) {
        super.onCreate(savedInstanceState);
        ContextManager.init(this);
        // Bound to the main looper, so a Runnable posted through getMainHandler from any thread
        // runs on the UI thread.
        mMainHandler = new Handler(Looper.getMainLooper());
        if (isStatusBar()) {
            // Added before setContentView, and only when a subclass overrides isStatusBar to
            // return true.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mYNFrameWork = new FrameLayout(this);
        LinearLayout body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        mBarView = new TopBarView(this);
        body.addView(mBarView);
        // The layout is inflated against body so its root attributes resolve, then these params
        // replace its own: height 0 with weight 1 makes the content take what the bar leaves, e.g.
        // a 1920 px body with a 144 px bar gives the content 1776 px.
        body.addView(getLayoutInflater().inflate(layoutId, body, false),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        mYNFrameWork.addView(body);
        setContentView(mYNFrameWork);
        // No @TopBar hides the bar; otherwise a non-zero titleResourceId wins over titleString,
        // and the back button always finishes this screen.
        TopBar topBar = getClass().getAnnotation(TopBar.class);
        if (topBar == null) {
            mBarView.setVisibility(View.GONE);
        } else {
            mBarView.setTitle(topBar.titleResourceId() != 0 ? getString(topBar.titleResourceId()) : topBar.titleString());
            mBarView.setBack(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The right button appears only for a non-zero resource id, and its clicks go to
            // onRightButtonClick.
            if (topBar.rightButtonResourceId() != 0) {
                mBarView.setRight(getString(topBar.rightButtonResourceId()), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRightButtonClick(v);
                    }
                });
            }
        }
        // The hooks run after setContentView, so findView works in all of them; data is loaded
        // before views are looked up and bound.
        initData();
        initView();
        setViewData();
        initTopBarView();
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void setViewData() {
    }

    protected void initTopBarView() {
    }

    public void onRightButtonClick(View rightButton) {
    }

    /**
     * Whether the screen draws under a translucent status bar.
     */
    public boolean isStatusBar() {
        return false;
    }

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException where the caller assigns
     * the result.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public Handler getMainHandler() {
        return mMainHandler;
    }

    /**
     * An id not found in the layout gives a null entry, and setClickListeners then throws
     * NullPointerException on it.
     */
    public View[] setClickListeners(int[] ids) {
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = findViewById(ids[i]);
        }
        setClickListeners(views);
        return views;
    }

    public void setClickListeners(View[] views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Shared target of every view wired through setClickListeners; a subclass overrides it and
     * tells views apart by v.getId().
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Created once and reused; because it is not cancelable, the back key cannot close it and only
     * closeProgressDialog does.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("请稍候…");
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    public void closeProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * A missing extra reads as "" instead of null.
     */
    public String getIntentString(String key) {
        String value = getIntent().getStringExtra(key);
        return value == null ? "" : value;
    }

    public void openNewActivity(Class<?> activity) {
        startActivity(new Intent(this, activity));
    }

    /**
     * keyValues are the extras, key then value.
     */
    public void openNewActivityForResult(Class<?> activity, int requestCode, String... keyValues) {
        Intent intent = new Intent(this, activity);
        // Reads pairs; a trailing key without a value is dropped, e.g. ("a", "1", "b") puts only
        // a=1.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            intent.putExtra(keyValues[i], keyValues[i + 1]);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Goes back to the activity, which gets data as this screen's result.
     */
    public void backActivity(Class<?> activity, Intent data) {
        // setResult comes before finish so the result is delivered; with CLEAR_TOP and SINGLE_TOP,
        // an instance of activity already in the task has the screens above it finished and gets
        // the intent in onNewIntent instead of being recreated.
        setResult(RESULT_OK, data);
        startActivity(new Intent(this, activity).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    public void showRemindBox(String[] buttons, String msg, String title) {
        new RemindAlertDialog(this, buttons, title, msg, new RemindAlertDialog.OnClickListener() {
            @Override
            public boolean onRemindItemClick(int index, int id) {
                // RemindAlertDialog numbers buttons from 1, so only the second button calls
                // onRemindBoxRightButtonClick; returning false lets every button close the box.
                if (index == 2) {
                    onRemindBoxRightButtonClick(index);
                }
                return false;
            }
        }).show();
    }

    protected void onRemindBoxRightButtonClick(int item) {
    }
}
