/*
 * Hosts a two-page pager of NeedAndReplyListFragment instances above a calendar strip and a
 * dismissible notice bar. The two tab buttons and the pager drive each other: a button click
 * selects its page, and a page swipe calls back into onClick with the matching button. A calendar
 * selection reloads only page 0 for the chosen date. Notice tasks come from ScrollerItemView, and
 * each notice's dismissal is stored per task id through PersonUserInfo so it is not shown again.
 * Child list fragments report counts back through setNeedDealCount and setReplyCount.
 */
package com.app.antmechanic.fragment.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.antmechanic.R;
import com.app.antmechanic.activity.home.MainActivity;
import com.app.antmechanic.activity.util.WebActivity;
import com.app.antmechanic.model.home.CalendarModel;
import com.app.antmechanic.util.data.PersonUserInfo;
import com.app.antmechanic.view.home.CalendarRecyclerView;
import com.app.antmechanic.view.home.ScrollerItemView;
import com.yn.framework.activity.YNAutomaticFragment;
import com.yn.framework.system.StringUtil;
import com.yn.framework.system.SystemUtil;
import com.yn.framework.view.YJNRecyclerView;
import com.yn.framework.view.YNFragmentStateClassPageAdapter;
import com.yn.framework.view.YNViewPager;

import java.util.List;

public class NeedDealReplyFragment extends YNAutomaticFragment {
    private View mHeaderView;
    private View mNeedDealButton;
    private TextView mNeedDealTextView;
    private View mReplyButton;
    private TextView mReplyTextView;
    private int mSelectIndex = 0;
    private YNViewPager mViewPager;
    private YNFragmentStateClassPageAdapter mAdapter;
    private CalendarRecyclerView mCalendarRecyclerView;
    private View mTopRewardRedView;
    private View mNoticeLayout;
    private TextView mNoticeClick;
    private ScrollerItemView mScrollerItemView;

    private ScrollerItemView.Task mNoticeTask;

    @Override
    protected int[] getHttpId() {
        return new int[]{R.id.calendarRecyclerView};
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter builds one page per entry of the class array, so both pages are the same
        // fragment type. setData tells them apart by passing the page position as the type (0 or
        // 1) and gives each page a reference back to this fragment.
        mAdapter = new YNFragmentStateClassPageAdapter<NeedAndReplyListFragment>(getChildFragmentManager()) {
            @Override
            public void setData(NeedAndReplyListFragment fragment, int i) {
                fragment.setType(i);
                fragment.setNeedDealReplyFragment(NeedDealReplyFragment.this);
            }

            @Override
            public Object getFragmentClass() {
                return new Class[]{NeedAndReplyListFragment.class, NeedAndReplyListFragment.class};
            }
        };
    }

    @Override
    protected void initView() {
        super.initView();
        mScrollerItemView = findById(R.id.scroller);
        mCalendarRecyclerView = findById(R.id.calendarRecyclerView);
        mHeaderView = findById(R.id.head);
        mNeedDealButton = findById(R.id.needDealButton);
        mReplyButton = findById(R.id.replyButton);
        mViewPager = findById(R.id.viewPager);
        mNeedDealTextView = findById(R.id.needDeal);
        mReplyTextView = findById(R.id.reply);
        mTopRewardRedView = findById(R.id.topRewardRed);
        mNoticeLayout = findById(R.id.noticeLayout);
        mNoticeClick = findById(R.id.noticeClick);
    }

    /**
     * Callers pass an Android visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setTopRewardRedView(int visibility) {
        mTopRewardRedView.setVisibility(visibility);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        mBarView.setVisibility(View.GONE);
    }

    @Override
    protected void setViewData() {
        super.setViewData();
        // The tags double as pager indexes: onClick casts the tag to int and passes it to
        // setCurrentItem, so these values must match the page order in the adapter.
        mNeedDealButton.setTag(0);
        mReplyButton.setTag(1);
        mCalendarRecyclerView.setOnItemClickListener(new YJNRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                mCalendarRecyclerView.setSelect(i);
            }
        });
        // The cast to LinearLayout.LayoutParams requires the header's parent to be a LinearLayout.
        // The header's height is set to the status bar height so the content starts below the
        // status bar.
        if (MainActivity.instance.isStatusBar()) {
            mHeaderView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
            layoutParams.height = SystemUtil.getStatusHeight();
            mHeaderView.setLayoutParams(layoutParams);
        }
        setOnClickListeners(mNeedDealButton, mReplyButton, mNoticeLayout);
        setOnClickListeners(R.id.closeNotice);
        mNeedDealButton.setSelected(true);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnScrollerListener(new YNViewPager.OnScrollerListener() {
            @Override
            public void onScroller(float v, int i, int i1) {

            }

            // A swipe is routed through onClick so the button highlight follows the page. This
            // also calls setCurrentItem again with the page already shown.
            @Override
            public void onSelect(int i) {
                if (i == 0) {
                    onClick(mNeedDealButton);
                } else {
                    onClick(mReplyButton);
                }

            }
        });

        mCalendarRecyclerView.setOnSelectListener(new OnSelectListener() {
            @Override
            public void onSelect(CalendarModel calendarModel) {
                // A null model is ignored. A date always reloads page 0, even when page 1 is on
                // screen, and nothing happens if that page's fragment has not been created yet.
                if (calendarModel != null) {
                    NeedAndReplyListFragment fragment = (NeedAndReplyListFragment) mAdapter.getBaseFragment(0);
                    if (fragment != null) {
                        fragment.sendHttp(calendarModel.getDate());
                    }
                }
            }
        });
        mScrollerItemView.setOnBackLister(new ScrollerItemView.OnHttpLister() {
            @Override
            public void onSuccess(List<ScrollerItemView.Task> tasks) {
                // Only the first task is used, and an empty or null list leaves the notice bar as
                // it was.
                if (StringUtil.isEmpty(tasks)) {
                    return;
                }

                final ScrollerItemView.Task task = tasks.get(0);
                // View updates and the assignment to mNoticeTask are posted to the fragment's
                // handler, so the click handlers read the task on that handler's thread.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mNoticeTask = task;

                        // An empty stored value for this task's key means the notice was never
                        // closed or opened, so the bar is shown with the task title.
                        if (StringUtil.isEmpty(PersonUserInfo.getUserValue(getNoticeKey(mNoticeTask.getId())))) {
                            mNoticeClick.setText(mNoticeTask.getTitle());
                            mNoticeLayout.setVisibility(View.VISIBLE);
                        } else {
                            mNoticeLayout.setVisibility(View.GONE);
                        }

                    }
                });


            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mScrollerItemView.onResume();
    }

    /**
     * Builds the storage key for one notice's dismissal flag; for example, id 42 gives
     * "notice_id_42".
     */
    public static String getNoticeKey(String value) {
        return "notice_id_" + value;
    }

    public void setNeedDealCount(int count) {
        mNeedDealTextView.setText(String.format("待办・%s ", count));
    }

    public void setReplyCount(int count) {
        mReplyTextView.setText(String.format("回复・%s ", count));
    }

    /**
     * Later resumes reload the calendar; the first resume does not go through this method.
     */
    @Override
    public void onNotFirstResume() {
        super.onNotFirstResume();
        mCalendarRecyclerView.refresh();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mNeedDealButton || view == mReplyButton) {
            setSelectButton(view);
            mViewPager.setCurrentItem((int) view.getTag());
        } else if (view.getId() == R.id.closeNotice) {
            mNoticeLayout.setVisibility(View.GONE);
            PersonUserInfo.putUserValue(getNoticeKey(mNoticeTask.getId()), "1");
        } else if (view == mNoticeLayout) {
            WebActivity.open(getContext(),mNoticeTask.getUrl());
            // The bar is hidden and the flag is saved 500 ms after the web page is opened. The
            // null check covers a task reset in the meantime.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    mNoticeLayout.setVisibility(View.GONE);
                    if (mNoticeTask != null) {
                        PersonUserInfo.putUserValue(getNoticeKey(mNoticeTask.getId()), "1");
                    }
                }
            }, 500);
        }
    }

    /**
     * Clears both buttons before selecting the given one, so exactly one tab shows as selected.
     */
    private void setSelectButton(View view) {
        mNeedDealButton.setSelected(false);
        mReplyButton.setSelected(false);
        view.setSelected(true);
    }

    @Override
    public int getViewResource() {
        return R.layout.fragment_need_deal;
    }

    public interface OnSelectListener {
        void onSelect(CalendarModel calendarModel);
    }

}
