/*
 * A ListView that fills itself from a paged request whose answer holds "list" and "total". The
 * framework's YJNView sends the request. Just before each send, the hook appends a "page"
 * parameter, chosen by whether onScroll asked for more. setData then replaces or extends the rows.
 * mPage holds the last page applied and mSendPage the page last asked for. While the two differ a
 * page is in flight, and onScroll won't ask again. Subclasses supply the row layout and may add
 * binding in bindRow. Rows are shared JSON objects held in mList.
 */
package com.app.antmechanic.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.yn.framework.activity.YNAutomaticFragment;
import com.yn.framework.controller.OnCreateNewNetworkTaskListener;
import com.yn.framework.data.JSON;
import com.yn.framework.http.HttpExecute;
import com.yn.framework.review.YJNView;
import com.yn.framework.review.YNLinearLayout;
import com.yn.framework.review.YNView;
import com.yn.framework.review.manager.OnBackListener;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list bound from a paged request ({list, total, …}): page 1 replaces the rows, scrolling to the
 * end loads the next page. A row's YN views with a request run the list's click flow with the
 * row's index and data.
 */
public abstract class PageListView extends ListView implements YNView, AbsListView.OnScrollListener {

    public interface OnDataJsonListener {
        void onDataJson(JSON data);
    }

    private final YJNView mYJNView;
    private final List<JSON> mList = new ArrayList<>();
    private final BaseAdapter mAdapter;
    private OnBackListener mBackListener;
    private OnDataJsonListener mOnDataJsonListener;
    protected YNAutomaticFragment mFragment;
    private boolean mIsFirstHttp = true;
    /**
     * Set by onScroll and cleared by the next request, so a reload that doesn't come from
     * scrolling asks for page 1.
     */
    private boolean mLoadMore;
    /**
     * The page whose rows were last applied by setData.
     */
    private int mPage = 1;
    /**
     * The page number put on the most recent request. It equals mPage once that request's answer
     * has been applied.
     */
    private int mSendPage = 1;
    /**
     * The server's "total", which is compared with the number of loaded rows to tell whether more
     * pages exist.
     */
    private int mTotal;

    public PageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mYJNView = new YJNView(this, attrs);
        mYJNView.setOnCreateNewNetworkTaskListener(new OnCreateNewNetworkTaskListener() {
            @Override
            public void onNewNetworkTask(HttpExecute.NetworkTask task) {
                // With page 2 applied, a scroll-triggered load sends page 3. A refresh or any
                // other reload sends page 1.
                mSendPage = mLoadMore ? mPage + 1 : 1;
                mLoadMore = false;
                // Both arrays grow by one, so "page" and its value sit at the same last index.
                task.keys = Arrays.copyOf(task.keys, task.keys.length + 1);
                task.values = Arrays.copyOf(task.values, task.values.length + 1);
                task.keys[task.keys.length - 1] = "page";
                task.values[task.values.length - 1] = String.valueOf(mSendPage);
                // The first load of an empty list shows the pull-to-refresh spinner.
                if (mIsFirstHttp && mList.isEmpty() && getParent() instanceof SwipeRefreshLayout) {
                    ((SwipeRefreshLayout) getParent()).setRefreshing(true);
                }
            }
        });
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public Object getItem(int position) {
                // Rows are handed out as JSON text, not as the stored JSON objects.
                return mList.get(position).toString();
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are bound again with new data; only new rows are inflated.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(getItemLayout(), parent, false);
                // The stored JSON object itself is passed, so a subclass's changes to it stay in
                // mList.
                bindRow(row, mList.get(position), position);
                return row;
            }
        };
        setAdapter(mAdapter);
        setOnScrollListener(this);
    }

    protected abstract int getItemLayout();

    /**
     * Binds a row to its data and routes its requests through the list's click flow.
     */
    protected void bindRow(View row, JSON json, int index) {
        if (row instanceof YNLinearLayout) {
            ((YNLinearLayout) row).setData(json);
        } else {
            // Any non-YNLinearLayout row is cast to ViewGroup, so a row layout whose root is not a
            // ViewGroup will not bind.
            YNLinearLayout.bind((ViewGroup) row, json);
        }
        setRowClick(row, index);
    }

    private void setRowClick(View view, final int index) {
        // Only views that have a request id get a click handler, and the walk goes on into the
        // children of every view.
        if (view instanceof YNView && ((YNView) view).getYJNView().getHttpId() > 0) {
            final YJNView yjnView = ((YNView) view).getYJNView();
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is read from mList when the click happens, so edits made through
                    // changeData are sent.
                    yjnView.click(index, mList.get(index).toString(), mBackListener);
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setRowClick(((ViewGroup) view).getChildAt(i), index);
            }
        }
    }

    @Override
    public YJNView getYJNView() {
        return mYJNView;
    }

    @Override
    public void setData(String data) {
        JSON json = new JSON(data);
        // An answer for page 1 replaces the rows; any later page appends to them.
        if (mSendPage == 1) {
            mList.clear();
        }
        // Making mPage equal mSendPage again lets onScroll ask for the next page.
        mPage = mSendPage;
        Object list = json.getStringObject("list");
        // A missing or non-array "list" adds no rows, but the page still counts as loaded.
        JSONArray array = list instanceof JSONArray ? (JSONArray) list : new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            mList.add(new JSON(array.optString(i)));
        }
        mTotal = json.getInt("total");
        mAdapter.notifyDataSetChanged();
        if (mOnDataJsonListener != null) {
            mOnDataJsonListener.onDataJson(json);
        }
        // The empty view depends on all loaded rows, not on this page alone.
        if (mFragment != null) {
            if (mList.isEmpty()) {
                mFragment.showLoadDataNullView();
            } else {
                mFragment.closeLoadDataNullView();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
        // For example, with total 45 and 20 rows loaded, reaching the last row requests page 2
        // once. The mSendPage == mPage test blocks repeats until that answer arrives, and nothing
        // is asked for once 45 rows are loaded.
        if (totalCount > 0 && first + visibleCount >= totalCount && mList.size() < mTotal && mSendPage == mPage) {
            mLoadMore = true;
            mYJNView.reload();
        }
    }

    public void setFragment(YNAutomaticFragment fragment) {
        mFragment = fragment;
    }

    public void setOnBackListener(OnBackListener listener) {
        mBackListener = listener;
    }

    public void setOnDataJsonListener(OnDataJsonListener listener) {
        mOnDataJsonListener = listener;
    }

    public void setFirstHttp(boolean firstHttp) {
        mIsFirstHttp = firstHttp;
    }

    public void setHttpId(int httpId) {
        mYJNView.setHttpId(httpId);
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public Object getItem(int index) {
        return mList.get(index).toString();
    }

    /**
     * Changes only the stored row; call notifyDataSetChanged to redraw it.
     */
    public void changeData(String key, String value, int index) {
        mList.get(index).put(key, value);
    }

    /**
     * Loads the first page again.
     */
    public void refresh() {
        // mLoadMore is false here unless a scroll load is still pending, so the request goes out
        // for page 1.
        mYJNView.reload();
    }
}
