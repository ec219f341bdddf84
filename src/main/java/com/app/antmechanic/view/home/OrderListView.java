/*
 * The page-listed orders for GrabSingleFragment. Each row gets a grab button and a type label.
 * Before rows are applied, the fragment receives the full answer. The grab button is enabled only
 * when the user is at work and the order isn't taken. setGrabSingleFragment must be called before
 * data arrives, since setData uses that fragment.
 */
package com.app.antmechanic.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.app.antmechanic.R;
import com.app.antmechanic.fragment.home.GrabSingleFragment;
import com.app.antmechanic.util.data.UserInfo;
import com.app.antmechanic.view.PageListView;
import com.yn.framework.data.JSON;

public class OrderListView extends PageListView
{
    /**
     * Indexed by the row's "type": 1, 2 and 3 give the three labels, and 0 gives an empty label.
     */
    private static final String[] TYPES = {"", "安装", "配送", "配送+上楼+安装"};
    private GrabSingleFragment mGrabSingleFragment;
    private int mType;

    public OrderListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setGrabSingleFragment(GrabSingleFragment fragment)
    {
        mGrabSingleFragment = fragment;
        // Also registers the fragment with PageListView, so its empty view follows the row count.
        setFragment(fragment);
    }

    public void setType(int type)
    {
        mType = type;
    }

    @Override
    protected int getItemLayout()
    {
        return R.layout.item_order;
    }

    @Override
    public void setData(String data)
    {
        // Before the rows, so the empty view already knows whether the worker rests.
        mGrabSingleFragment.setViewParams(getYJNView().getAnswer());
        super.setData(data);
    }

    @Override
    protected void bindRow(View row, JSON json, int index)
    {
        super.bindRow(row, json, index);
        // The text "1" in "is_robbing" marks an order as already taken.
        boolean taken = "1".equals(json.getString("is_robbing"));
        TextView button = (TextView) row.findViewById(R.id.button);
        // Both rules apply: a user who is not at work can't grab, and neither can anyone grab a
        // taken order.
        button.setEnabled(UserInfo.isWork() && !taken);
        button.setText(taken ? "已抢" : "抢单");
        ((TextView) row.findViewById(R.id.type)).setText(TYPES[json.getInt("type")]);
    }
}
