/*
 * Lists either the to-do orders (type 0) or the reply orders of a NeedAndReplyListFragment. A tap
 * on a row opens that order's detail by its "id". Before each row is bound, status texts worked
 * out by StatusCalendarView are added to the row's JSON. After each page, the answer's "total"
 * goes to the parent NeedDealReplyFragment as either the to-do count or the reply count. The
 * fragment set through setFragment must be a NeedAndReplyListFragment.
 */
package com.app.antmechanic.view.own;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.app.antmechanic.R;
import com.app.antmechanic.activity.order.OrderDetailActivity;
import com.app.antmechanic.fragment.home.NeedAndReplyListFragment;
import com.app.antmechanic.view.PageListView;
import com.yn.framework.data.JSON;

import static com.app.antmechanic.view.order.StatusCalendarView.*;

/**
 * The to-do (type 0) or reply (type 1) orders of NeedAndReplyListFragment, with their status badges.
 */
public class DealReplyListView extends PageListView {

    public DealReplyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns the row's JSON text, so it is parsed again to read the id.
                OrderDetailActivity.open(getContext(), new JSON((String) getItem(position)).getString("id"));
            }
        });
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_deal_reply;
    }

    @Override
    public void setData(String data) {
        // The rows and empty view are updated first, then the count.
        super.setData(data);
        NeedAndReplyListFragment fragment = (NeedAndReplyListFragment) mFragment;
        // The count is the server's total, not the number of rows loaded so far.
        int total = new JSON(data).getInt("total");
        if (fragment.getType() == 0) {
            fragment.getNeedDealReplyFragment().setNeedDealCount(total);
        } else {
            fragment.getNeedDealReplyFragment().setReplyCount(total);
        }
    }

    @Override
    protected void bindRow(View row, JSON json, int index) {
        int status = json.getInt("status");
        // The derived values are written into the stored row object and are recomputed on every
        // bind. This happens before super.bindRow, so the row's views can show the s_ fields.
        json.put("s_ji", getStatusJi(json));
        json.put("s_status", getStatus(json, status));
        json.put("s_yan", getYANStatus(json, status));
        json.put("s_gua", getGuaStatus(json, status));
        json.put("s_jia", getJiaStatus(json, status));
        super.bindRow(row, json, index);
    }
}
