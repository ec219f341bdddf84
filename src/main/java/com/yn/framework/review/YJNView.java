/*
 * Gives a view request and click behavior from XML attributes. httpId names a string array whose
 * item 0 is a request path or an "activity:" or "web:" target, and whose items from 2 on are the
 * keys. load sends the request and binds the answer's data to the owning view through
 * YNView.setData. click runs an OnBackListener's confirm-then-act flow and then opens a screen or
 * sends the request. request is the path both share: createTask, an optional rewrite of the task,
 * then HttpExecute.send, recording the whole answer.
 */
package com.yn.framework.review;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.yn.framework.R;
import com.yn.framework.controller.OnCreateNewNetworkTaskListener;
import com.yn.framework.data.JSON;
import com.yn.framework.http.HttpExecute;
import com.yn.framework.remind.RemindAlertDialog;
import com.yn.framework.remind.ToastUtil;
import com.yn.framework.review.manager.OnBackListener;
import com.yn.framework.review.manager.OnYNBackListener;
import com.yn.framework.system.BuildConfig;

/**
 * What every YN view shares: its request array (httpId), its data key, the data bound to it, and
 * the click flow of its OnBackListener.
 */
public class YJNView implements View.OnClickListener {

    /**
     * The screen whose views are loaded: it may rewrite the data before it is bound and hears the
     * result.
     */
    public interface OnLoadBack {
        Object onHttpDetailSuccess(Object data, View view);

        void onHttpSuccess(Object data, View view);

        void onHttpFail(Object msg, View view);
    }

    private final View mView;
    private int mHttpId;
    private String mKey;
    private String mStartString;
    private int mClick;
    private OnBackListener mBackListener;
    private OnCreateNewNetworkTaskListener mTaskListener;
    /**
     * Starts as "", which new JSON parses to an empty object, so keys without a value are sent as
     * "" before anything is bound.
     */
    private String mData = "";
    private String mAnswer = "";
    /**
     * mValues and mLoadBack keep the last load's arguments for reload.
     */
    private String[] mValues;
    private OnLoadBack mLoadBack;

    public YJNView(View view, AttributeSet attrs) {
        mView = view;
        // Attributes are read once; httpId is 0 when absent, and key and startString are null,
        // which getStartString turns into "".
        TypedArray array = view.getContext().obtainStyledAttributes(attrs, R.styleable.YNView);
        mHttpId = array.getResourceId(R.styleable.YNView_httpId, 0);
        mKey = array.getString(R.styleable.YNView_key);
        mStartString = array.getString(R.styleable.YNView_startString);
        array.recycle();
        // mClick and mBackListener are still unset here, so the constructor attaches the click
        // listener only when item 0 of the array contains ":".
        updateClick();
    }

    /**
     * Sends the request of each view (a YNView) in ids with the row of values at the same index.
     */
    public static void sendAll(View root, int[] ids, String[][] values, OnLoadBack back) {
        for (int i = 0; ids != null && i < ids.length; i++) {
            View view = root.findViewById(ids[i]);
            // An id that is not found or is not a YNView is skipped; row i of values goes with
            // ids[i], and a missing row gives null so every value comes from mData.
            if (view instanceof YNView) {
                ((YNView) view).getYJNView().load(values != null && i < values.length ? values[i] : null, back);
            }
        }
    }

    public void load(String[] values, final OnLoadBack back) {
        mValues = values;
        mLoadBack = back;
        request(values, mData, new HttpExecute.OnBack() {
            @Override
            public void onSuccess(String data, String answer) {
                // Without back the raw data text is bound; with back, whatever onHttpDetailSuccess
                // returns is bound through String.valueOf, so a null return binds "null".
                Object value = back == null ? data : back.onHttpDetailSuccess(data, mView);
                ((YNView) mView).setData(String.valueOf(value));
                if (back != null) {
                    back.onHttpSuccess(value, mView);
                }
            }

            @Override
            public void onFail(String msg) {
                // The failure toast is shown before onHttpFail, whether or not back is given.
                ToastUtil.showNormalMessage(msg);
                if (back != null) {
                    back.onHttpFail(msg, mView);
                }
            }
        });
    }

    /**
     * Sends the last load again.
     */
    public void reload() {
        load(mValues, mLoadBack);
    }

    public void request(String[] values, String data, final HttpExecute.OnBack back) {
        // The data is parsed as JSON so a key without a value can be a dotted path into it.
        HttpExecute.NetworkTask task = HttpExecute.createTask(getArray(), values, new JSON(data));
        // The listener can change the url, keys or values, or set a body, after createTask and
        // before sending.
        if (mTaskListener != null) {
            mTaskListener.onNewNetworkTask(task);
        }
        HttpExecute.send(task, new HttpExecute.OnBack() {
            @Override
            public void onSuccess(String data, String answer) {
                // mAnswer changes only on success, so after a failed request getAnswer still gives
                // the previous answer.
                mAnswer = answer;
                back.onSuccess(data, answer);
            }

            @Override
            public void onFail(String msg) {
                back.onFail(msg);
            }
        });
    }

    /**
     * The click flow: checkParams, the confirm box when getTitleAndMsgValue gives one,
     * onItemClick, then the array's screen or request.
     */
    public void click(final int index, final String item, OnBackListener backListener) {
        // A null listener is replaced by a default OnYNBackListener.
        final OnBackListener listener = backListener == null ? new OnYNBackListener() : backListener;
        if (!listener.checkParams()) {
            return;
        }
        Object[] titleAndMsg = listener.getTitleAndMsgValue();
        // A null title and message means no confirmation, so the action runs at once.
        if (titleAndMsg == null) {
            afterConfirm(index, item, listener);
            return;
        }
        RemindAlertDialog dialog = new RemindAlertDialog(mView.getContext(), listener.getButtonString(),
                (CharSequence) titleAndMsg[0], (CharSequence) titleAndMsg[1], new RemindAlertDialog.OnClickListener() {
            @Override
            public boolean onRemindItemClick(int i, int id) {
                // Only the second button confirms; any other button just closes the box.
                if (i == 2) {
                    afterConfirm(index, item, listener);
                }
                return false;
            }
        });
        // An optional third element sets the message size in sp and must be an Integer for the
        // cast.
        if (titleAndMsg.length > 2) {
            dialog.getMsgTextView().setTextSize((Integer) titleAndMsg[2]);
        }
        // Lets the listener change the box, e.g. add an extra view, before it is shown.
        listener.backRemindAlertDialog(dialog);
        dialog.show();
    }

    private void afterConfirm(final int index, String item, final OnBackListener listener) {
        // Stops when onItemClick returns false, when there is no httpId, or when item 0 was a
        // screen target that open has started; only a plain path goes on to request.
        if (!listener.onItemClick(mView, index, item) || mHttpId <= 0 || open(getArray()[0])) {
            return;
        }
        // getHttpValue supplies the values, and item is the data that keys without a value are
        // read from.
        request(listener.getHttpValue(), item, new HttpExecute.OnBack() {
            @Override
            public void onSuccess(String data, String answer) {
                listener.onHttpSuccess(mView, index, data);
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showNormalMessage(msg);
                listener.onHttpFail(mView, index, msg);
            }
        });
    }

    /**
     * Opens "activity:<class>" or "web:<path on the h5 host>"; false for a request.
     */
    private boolean open(String target) {
        Context context = mView.getContext();
        Intent intent;
        if (target.startsWith("activity:")) {
            // substring(9) strips "activity:", leaving a full class name started in this app's own
            // package.
            intent = new Intent().setClassName(context, target.substring(9));
        } else if (target.startsWith("web:")) {
            // substring(4) strips "web:" and appends the rest to the host from
            // BuildConfig.getHost(3); setPackage limits the view intent to this app's own
            // handlers.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(BuildConfig.getHost(3) + target.substring(4)))
                    .setPackage(context.getPackageName());
        } else {
            return false;
        }
        // A context that is not an Activity can only start a screen in a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public void onClick(View v) {
        // A direct click uses index 0 and the bound data as the item.
        click(0, mData, mBackListener);
    }

    private void updateClick() {
        // The listener is attached when a click code is set, a back listener is set, or item 0
        // holds a ":" target; it is never detached, even when these are cleared later.
        if (mClick != 0 || mBackListener != null || (mHttpId > 0 && getArray()[0].contains(":"))) {
            mView.setOnClickListener(this);
        }
    }

    /**
     * The array is read on every call, so mHttpId must name a string array; otherwise
     * getStringArray throws, which is why callers check mHttpId first.
     */
    public String[] getArray() {
        return mView.getResources().getStringArray(mHttpId);
    }

    public int getHttpId() {
        return mHttpId;
    }

    public void setHttpId(int httpId) {
        mHttpId = httpId;
        updateClick();
    }

    public void setOnClick(int click) {
        mClick = click;
        updateClick();
    }

    public void setOnBackListener(OnBackListener listener) {
        mBackListener = listener;
        updateClick();
    }

    /**
     * Clears the listener without calling updateClick, so a click listener already attached stays
     * and later clicks use the default OnYNBackListener.
     */
    public void reSetOnBackListener() {
        mBackListener = null;
    }

    public void setOnCreateNewNetworkTaskListener(OnCreateNewNetworkTaskListener listener) {
        mTaskListener = listener;
    }

    public String getKey() {
        return mKey;
    }

    public String getStartString() {
        return mStartString == null ? "" : mStartString;
    }

    public void setData(String data) {
        mData = data;
    }

    /**
     * The whole answer of the last request.
     */
    public String getAnswer() {
        return mAnswer;
    }
}
