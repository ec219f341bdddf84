/*
 * Shows one of two reply lists: mType 0 for pending items and 1 for items already replied to. The
 * type picks the list's request array in setViewData, so setType must be called before that. For
 * the pending list, sendHttp(time) stores a time filter, reloads with it and, from then on, sends
 * requests to the list view.
 */
package com.app.antmechanic.fragment.home;

import android.view.View;

import com.app.antmechanic.R;
import com.app.antmechanic.view.own.DealReplyListView;
import com.yn.framework.activity.YNAutomaticFragment;
import com.yn.framework.system.StringUtil;

public class NeedAndReplyListFragment extends YNAutomaticFragment
{

    private int mType;  //0,1 0为待处理，1为已回复
    private DealReplyListView mListView;
    private NeedDealReplyFragment mNeedDealReplyFragment;
    private String mTime = "";

    //--------------------Override------------------------//

    @Override
    protected int[] getHttpId()
    {
        // A pending list with no time yet uses the base ids; once a time is set, or for the
        // replied list, only the list view is requested.
        if (mType == 0 && StringUtil.isEmpty(mTime))
            return super.getHttpId();
        return new int[]{R.id.listView};
    }

    @Override
    protected String[][] getHttpValue()
    {
        // The pending list always sends mTime as its single value, even while it is empty.
        if (mType == 0)
            return new String[][]{{mTime}};
        return super.getHttpValue();
    }

    @Override
    protected void initTopBar()
    {
        super.initTopBar();
        mBarView.setVisibility(View.GONE);
    }

    @Override
    protected void initView()
    {
        super.initView();
        mListView = findById(R.id.listView);
    }

    public void setType(int type)
    {
        mType = type;
    }

    public int getType()
    {
        return mType;
    }

    public NeedDealReplyFragment getNeedDealReplyFragment()
    {
        return mNeedDealReplyFragment;
    }

    public void setNeedDealReplyFragment(NeedDealReplyFragment needDealReplyFragment)
    {
        mNeedDealReplyFragment = needDealReplyFragment;
    }

    @Override
    protected void setViewData()
    {
        super.setViewData();
        mListView.setFragment(this);
        if (mType == 0)
            mListView.setHttpId(R.array.ant_http_need_deal);
        else
            mListView.setHttpId(R.array.ant_http_reply_list);
    }

    public void sendHttp(String time)
    {
        // The time is stored before the request so getHttpId and getHttpValue see it. The
        // first-http flag is off only for this call.
        mTime = time;
        mListView.setFirstHttp(false);
        sendHttp();
        mListView.setFirstHttp(true);
    }

    @Override
    public void onNotFirstResume()
    {
        super.onNotFirstResume();
        mListView.refresh();
    }

    @Override
    public int getViewResource()
    {
        return R.layout.fragment_need_deal_reply_list;
    }

    //--------------------Override------------------------//
}
