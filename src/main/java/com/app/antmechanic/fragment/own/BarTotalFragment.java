/*
 * One page of the income pager. It hides the top bar and sends the request bound to R.id.layout
 * with its "type" argument, week or month. On success it appends one text row for each entry of
 * the answer's "list" array.
 */
package com.app.antmechanic.fragment.own;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.antmechanic.R;
import com.yn.framework.activity.YNAutomaticFragment;
import com.yn.framework.data.JSON;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page of BarTotalAdapter: the income total and each day's amount of the "type" argument.
 */
public class BarTotalFragment extends YNAutomaticFragment {

    @Override
    public int getViewResource() {
        return R.layout.fragment_bar_total;
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        mBarView.setVisibility(View.GONE);
    }

    @Override
    protected int[] getHttpId() {
        return new int[]{R.id.layout};
    }

    @Override
    protected String[][] getHttpValue() {
        // Needs the arguments BarTotalAdapter sets; a fragment created without them throws here.
        return new String[][]{{getArguments().getString("type")}};
    }

    @Override
    public void onHttpSuccess(Object data, View view) {
        super.onHttpSuccess(data, view);
        LinearLayout listLayout = (LinearLayout) findViewById(R.id.list);
        // The cast requires "list" to be a JSON array in the answer.
        JSONArray list = (JSONArray) new JSON(data.toString()).getStringObject("list");
        // Rows are added to whatever the list layout already holds.
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            TextView row = new TextView(getContext());
            // Example: label 周一 and amount 12.00 give "周一    ￥12.00"; optString turns a missing
            // key into an empty string.
            row.setText(item.optString("label") + "    ￥" + item.optString("amount"));
            listLayout.addView(row);
        }
    }
}
