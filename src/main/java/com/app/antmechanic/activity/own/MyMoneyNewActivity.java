/*
 * Earnings screen with a two-page bar-chart pager that switches between week and month. Each page
 * is tied to a pair of views, a tab and a side marker, held in mItemViews. The pager's selection
 * callback marks one pair selected and the other not. On each resume the heading shows either a
 * prompt or the kept balance, depending on the user's flags. The total comes from the static
 * amount in OwnFragment, which MyMoneyActivity resets after a withdrawal.
 */
package com.app.antmechanic.activity.own;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.antmechanic.R;
import com.app.antmechanic.adapter.own.BarTotalAdapter;
import com.app.antmechanic.fragment.home.OwnFragment;
import com.app.antmechanic.util.data.UserInfo;
import com.yn.framework.activity.Layout;
import com.yn.framework.activity.TopBar;
import com.yn.framework.activity.YNAutomaticActivity;
import com.yn.framework.data.DataUtil;
import com.yn.framework.review.YNLinearLayout;
import com.yn.framework.view.YNViewPager;

@Layout(layoutId = R.layout.activity_money_new_bar)
@TopBar(titleResourceId = R.string.ant_my_money)
public class MyMoneyNewActivity extends YNAutomaticActivity {

    private View mWeekView, mMonthView, mLeftView, mRightView;
    private YNViewPager mViewPage;
    private BarTotalAdapter mBarTotalAdapter;
    /**
     * Row 0 holds the week tab with the left marker; row 1 holds the month tab with the right
     * marker.
     */
    private View[][] mItemViews;
    private TextView mSignTextView;
    private YNLinearLayout mQualityLayout;

    @Override
    protected void initView() {
        super.initView();
        mViewPage = findViewById(R.id.pageView);
        mBarTotalAdapter = new BarTotalAdapter(getSupportFragmentManager());
        mWeekView = findViewById(R.id.week);
        mMonthView = findViewById(R.id.month);
        mLeftView = findViewById(R.id.left);
        mRightView = findViewById(R.id.right);
        mSignTextView = findView(R.id.signText);
        mQualityLayout = findView(R.id.getSignLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Users who are neither isZhiMoney nor agents get the resource prompt. The others see
        // their kept balance, and the quality layout gets its request id.
        if (!UserInfo.isZhiMoney() && !UserInfo.isAgents()) {
            mSignTextView.setText(R.string.ant_money_4);
            mSignTextView.setTextColor(0xFF506BAB);
        } else {
            mSignTextView.setText("余额：" + DataUtil.getMoneyString(UserInfo.getUserMode().getKeep_amount()) + "元");
            mSignTextView.setTextColor(0xFF999DA4);
            mQualityLayout.setHttpId(R.array.ant_activity_quality_detail);
        }
        // Read on every resume, so a change to OwnFragment.AMOUNT made on another screen shows on
        // return.
        TextView textView = findViewById(R.id.amount);
        textView.setText(OwnFragment.AMOUNT);
    }

    @Override
    protected void setViewData() {
        super.setViewData();
        mItemViews = new View[][]{{mWeekView, mLeftView}, {mMonthView, mRightView}};
        // The initial selection matches page 0 before any scroll callback fires.
        mWeekView.setSelected(true);
        mLeftView.setSelected(true);
        mViewPage.setAdapter(mBarTotalAdapter);
        mViewPage.setOnScrollerListener(new YNViewPager.OnScrollerListener() {
            @Override
            public void onSelect(int item) {
                // Page 0 selects the week pair; any other index selects the month pair.
                if (item == 0) {
                    mItemViews[0][0].setSelected(true);
                    mItemViews[0][1].setSelected(true);
                    mItemViews[1][0].setSelected(false);
                    mItemViews[1][1].setSelected(false);
                } else {
                    mItemViews[0][0].setSelected(false);
                    mItemViews[0][1].setSelected(false);
                    mItemViews[1][0].setSelected(true);
                    mItemViews[1][1].setSelected(true);
                }
            }

            @Override
            public void onScroller(float p, int p1, int p2) {

            }
        });
    }

    public static void open(Context context) {
        context.startActivity(new Intent(context, MyMoneyNewActivity.class));
    }
}
