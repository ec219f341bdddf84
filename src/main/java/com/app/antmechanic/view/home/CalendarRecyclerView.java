/*
 * A horizontal strip of days, filled from a JSON array of day objects. Each cell shows the day's
 * week, day and count. setData replaces the array but keeps the selection on the same "date" when
 * the new data still has it; otherwise it falls back to index 0. Every selection, including the
 * one made by setData, redraws the strip and passes a CalendarModel for the chosen date to the
 * OnSelectListener. That listener must be set before data arrives.
 */
package com.app.antmechanic.view.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.antmechanic.R;
import com.app.antmechanic.fragment.home.NeedDealReplyFragment;
import com.app.antmechanic.model.home.CalendarModel;
import com.yn.framework.review.YJNView;
import com.yn.framework.review.YNView;
import com.yn.framework.system.SystemUtil;
import com.yn.framework.view.YJNRecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Days with to-dos ({date, day, week, num}); a load keeps the selected date, else selects day 0.
 */
public class CalendarRecyclerView extends YJNRecyclerView implements YNView {
    private final YJNView mYJNView;
    /**
     * Starts empty, so the strip shows nothing until the first answer.
     */
    private JSONArray mList = new JSONArray();
    private NeedDealReplyFragment.OnSelectListener mOnSelectListener;
    /**
     * The index of the selected day in mList. It is not checked against the list's length when a
     * click or caller sets it.
     */
    private int mSelect;

    public CalendarRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mYJNView = new YJNView(this, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView textView = new TextView(getContext());
                // 12dp of padding on the sides and 6dp above and below.
                int padding = SystemUtil.dipTOpx(12);
                textView.setPadding(padding, padding / 2, padding, padding / 2);
                textView.setGravity(Gravity.CENTER);
                // A color state list, so the selected cell changes color through the setSelected
                // call in onBindViewHolder.
                textView.setTextColor(getResources().getColorStateList(R.color.ant_tab_text));
                return new ViewHolder(textView) {
                };
            }

            @Override
            public void onBindViewHolder(final ViewHolder holder, int position) {
                JSONObject day = mList.optJSONObject(position);
                // Each bind recomputes the selected state, which is why setSelect refreshes the
                // whole adapter.
                holder.itemView.setSelected(position == mSelect);
                ((TextView) holder.itemView).setText(day.optString("week") + "\n" + day.optString("day") + "\n" + day.optString("num") + "单");
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter position is read at click time, not captured at bind time,
                        // so it follows later changes to the list.
                        mOnItemClickListener.onItemClick(holder.getAdapterPosition());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mList.length();
            }
        });
    }

    @Override
    public YJNView getYJNView() {
        return mYJNView;
    }

    @Override
    public void setData(String data) {
        // The selected day's date is read before the array is replaced. An out-of-range index
        // yields "", and no real date is expected to match "".
        String date = mSelect < mList.length() ? mList.optJSONObject(mSelect).optString("date") : "";
        try {
            mList = new JSONArray(data);
        } catch (JSONException e) {
            mList = new JSONArray();
        }
        getAdapter().notifyDataSetChanged();
        int select = 0;
        // If a date appears more than once, the last match wins; no match leaves index 0. For
        // example, if the selected date moves from index 2 to index 4 in the new data, index 4 is
        // selected.
        for (int i = 0; i < mList.length(); i++) {
            if (mList.optJSONObject(i).optString("date").equals(date)) {
                select = i;
            }
        }
        // An empty answer selects nothing and fires no listener, and mSelect keeps its old value.
        if (mList.length() > 0) {
            setSelect(select);
        }
    }

    public void setSelect(int index) {
        mSelect = index;
        getAdapter().notifyDataSetChanged();
        // The listener hears every call, even when the index did not change.
        mOnSelectListener.onSelect(new CalendarModel(mList.optJSONObject(index).optString("date")));
    }

    public void setOnSelectListener(NeedDealReplyFragment.OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    public void refresh() {
        mYJNView.reload();
    }
}
