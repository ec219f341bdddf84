/*
 * Shows the mechanic's account page: balance, score, certification badge, an operation prompt and
 * shortcuts to other screens. Each HTTP success stores the raw response in UserInfo and then
 * rebuilds the status views from UserInfo flags and JSON fields. Depending on the profile, it may
 * then show a float window asking for a resident address. Otherwise, if the profile's last update
 * is 90 days old or more, it shows a reminder box with id 100. The reminder's answer is saved
 * under a key tied to the profile's update time, so the box returns only after the profile
 * changes.
 */
package com.app.antmechanic.fragment.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.antmechanic.R;
import com.app.antmechanic.activity.home.MainActivity;
import com.app.antmechanic.activity.own.AddWeChatNoticeActivity;
import com.app.antmechanic.activity.own.OwnLevelNewActivity;
import com.app.antmechanic.activity.own.OwnOrderActivity;
import com.app.antmechanic.activity.own.PersonalDataActivity;
import com.app.antmechanic.activity.own.ServiceAndQuestionWebActivity;
import com.app.antmechanic.activity.own.UserBaseInfoActivity;
import com.app.antmechanic.activity.setting.SettingActivity;
import com.app.antmechanic.activity.sign.SignMasterMoneyActivity;
import com.app.antmechanic.activity.util.PhotoActivity;
import com.app.antmechanic.activity.util.WebActivity;
import com.app.antmechanic.activity.work.WorkListActivity;
import com.app.antmechanic.floatwindow.main.ImprovePersonalFloatWindow;
import com.app.antmechanic.floatwindow.main.ShareFloatWindow;
import com.app.antmechanic.util.data.PersonUserInfo;
import com.app.antmechanic.util.data.UserInfo;
import com.app.antmechanic.view.own.HeadView;
import com.app.antmechanic.view.own.OwnStartView;
import com.yn.framework.activity.YNAutomaticFragment;
import com.yn.framework.data.DataUtil;
import com.yn.framework.data.JSON;
import com.yn.framework.system.ContextManager;
import com.yn.framework.system.StringUtil;
import com.yn.framework.system.SystemUtil;
import com.yn.framework.system.TimeUtil;

import java.util.Date;

public class OwnFragment extends YNAutomaticFragment {
    /**
     * Static, so the last formatted balance stays readable from other classes after the fragment
     * is gone; it keeps "0.00" until the first successful response.
     */
    public static String AMOUNT = "0.00";
    private HeadView mHeadView;
    private TextView mCheckTextView;
    private View mOwnInfoTitleView;

    private TextView mMoneyTextView;

    private OwnStartView mOwnStartView;
    private TextView mScoreTextView;
    private View mImageTopView;

    private View mOperationLayout;
    private TextView mOperationKey;
    private TextView mOperationValue;

    private View mMasonryView;
    private View mOwnInfoCheckView;

    private ImprovePersonalFloatWindow mImprovePersonalFloatWindow;
    private ShareFloatWindow mShareFloatWindow;

    /**
     * Each row is one prompt: column 0 is the message and column 1 is the action label.
     * setOperationValue picks a row by index and stores that index as the layout's tag for
     * onClick.
     */
    private String[][] OPERATION = {
            {"您的资料尚未完善 ", "去完善 >"},
            {"您已获得特优技工邀请资格", "点击查看 >"},
            {"缴纳诚信保证金获取优质订单", "去缴纳 >"}
    };

    /**
     * When true, the certification badge shows the member level and tapping it opens
     * OwnLevelNewActivity.
     */
    boolean isSign = true;

    @Override
    protected int[] getHttpId() {
        return new int[]{R.id.layout};
    }

    @Override
    public void onHttpSuccess(Object data, View view) {
        super.onHttpSuccess(data, view);
        JSON json = new JSON(data.toString());

        // A missing or unparsable amount goes through StringUtil.parseDouble before DataUtil
        // formats it as money.
        AMOUNT = DataUtil.getMoneyString(StringUtil.parseDouble(json.getString("amount")));
        mMoneyTextView.setText("￥" + AMOUNT);
        // The response must be stored here before the UserInfo checks below, because they read
        // their flags from this stored data.
        UserInfo.setInfo(data.toString());
        // The three status views are hidden first, and then at most one of them is shown again by
        // the branches that follow.
        mOwnInfoTitleView.setVisibility(View.INVISIBLE);
        mOwnInfoCheckView.setVisibility(View.GONE);
        mMasonryView.setVisibility(View.GONE);

        mScoreTextView.setText(json.getStrings("work_info.grade_total"));
        mCheckTextView.setText("未认证");
        mCheckTextView.setTextColor(0xff999da4);
        if (UserInfo.isCheckRealNameing()) {
            mCheckTextView.setTextColor(0xff999da4);
            mOwnInfoCheckView.setVisibility(View.VISIBLE);
        } else if (UserInfo.isRealName()) {
            mMasonryView.setVisibility(View.VISIBLE);
        } else {
            if (UserInfo.isCheckRealNameing()) {//审核中
                mCheckTextView.setTextColor(0xff999da4);
            } else if (UserInfo.isCheckNoPassRealName()) {//没有通过
                mOwnInfoTitleView.setVisibility(View.VISIBLE);
            }
        }
        // The branch order decides the badge: agent first, then a paid, not-fired mechanic, then
        // unsigned. A contract value of "1" sets isSign afterwards even for an unsigned user.
        if (UserInfo.isAgents()) {
            isSign = true;
            mCheckTextView.setTextColor(0xffffffff);
            mCheckTextView.setText("特优技工");
            mCheckTextView.setBackgroundResource(R.drawable.ant_own_agents_bg);
        } else if (UserInfo.isZhiMoney() && !UserInfo.isFire()) {
            isSign = true;
            mCheckTextView.setTextColor(getResources().getColor(R.color.ant_orange));
            mCheckTextView.setText("签约技工");
            mCheckTextView.setBackgroundResource(R.drawable.ant_solid_border_color_orange_1);
        } else {
            isSign = false;
            mCheckTextView.setText("未签约");
            mCheckTextView.setTextColor(getResources().getColor(R.color.ant_gray));
            mCheckTextView.setBackgroundResource(R.drawable.ant_solid_border_f1f3f8_con_1);
        }
        if ("1".equals(UserInfo.getUserMode().getContract())) {
            isSign = true;
        }
        // For signed users, member_level_str replaces the badge text set above, and the style
        // depends only on member_level. For example, level 0 gives the orange border, and level 2
        // gives the agent background.
        if (isSign) {
            mCheckTextView.setText(json.getString("member_level_str"));
            if (json.getInt("member_level")>0) {
                mCheckTextView.setTextColor(0xffffffff);
                mCheckTextView.setBackgroundResource(R.drawable.ant_own_agents_bg);
            }else {
                mCheckTextView.setTextColor(getResources().getColor(R.color.ant_orange));
                mCheckTextView.setBackgroundResource(R.drawable.ant_solid_border_color_orange_1);
            }
        }

        // Maps the tips type to a prompt. "1" gives row 0, "2" gives row 2 and "0" hides the
        // layout. "3" calls setOperationValue(1), which returns early and leaves the layout
        // unchanged. Any other value keeps index -1 and matches no case.
        int index = -1;
        switch (UserInfo.getUserMode().getTipsType()) {
            case "0":
                index = 3;
                break;
            case "1":
                index = 0;
                break;
            case "2":
                index = 1;
                break;
            case "3":
                index = 2;
                break;
        }
        switch (index) {
            case 0:
                setOperationValue(0);
                break;
            case 1:
                setOperationValue(2);
                break;
            case 2:
                setOperationValue(1);
                break;
            case 3:
                mOperationLayout.setVisibility(View.GONE);
                break;
        }
        mOwnStartView.setScore(json.getString("score"));
        // An empty resident address takes priority over the update reminder. The float window is
        // created only once and is shown only while the host MainActivity has tab index 3
        // selected.
        if (StringUtil.isEmpty(UserInfo.getUserMode().getWorkInfo().getResidentAddress())) {
            if (mImprovePersonalFloatWindow == null) {
                mImprovePersonalFloatWindow = new ImprovePersonalFloatWindow(mActivity);
            }
            if (((MainActivity) mActivity).getYNFragmentManager().getSelectIndex() == 3)
                mImprovePersonalFloatWindow.show();
        } else if (StringUtil.isEmpty(PersonUserInfo.getUserValue(getUpdateOwnInfoKey()))) {
            // 90 days since the last profile update
            if (new Date().getTime() - TimeUtil.parseDate(UserInfo.getUserMode().getUpdatedAt()).getTime() >= 1000L * 60 * 60 * 24 * 90)
                showRemindBox(new String[]{"无需修改", "马上修改"}, "您的资料已经长时间没有更新，是否需要修改？", "温馨提示", 100);
        }
    }

    @Override
    public boolean onRemindItemClick(int index, int viewId) {
        // Whichever button is tapped, box 100 stores "1" under the update key, so the reminder
        // stays away until the update time changes.
        if (viewId == 100) {

            PersonUserInfo.putUserValue(getUpdateOwnInfoKey(), "1");
        }
        return super.onRemindItemClick(index, viewId);
    }

    @Override
    protected void onRemindBoxRightButtonClick(int viewId) {
        super.onRemindBoxRightButtonClick(viewId);
        if (viewId == 100) {
            UserBaseInfoActivity.open(getContext());
        }
    }

    /**
     * Because the key includes the profile's update time, a newer update gives a new, unset key
     * and turns the reminder back on.
     */
    private String getUpdateOwnInfoKey() {
        return "update_own_info_" + UserInfo.getUserMode().getUpdatedAt();
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        mBarView.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        super.initView();
        mOperationKey = (TextView) findViewById(R.id.operationKey);
        mOperationValue = (TextView) findViewById(R.id.operationValue);
        mOperationLayout = findViewById(R.id.operationLayout);
        mImageTopView = findViewById(R.id.imageTop);
        mHeadView = (HeadView) findViewById(R.id.head);
        mCheckTextView = (TextView) findViewById(R.id.certification);
        mOwnInfoTitleView = findViewById(R.id.ownInfoTitle);
        mMasonryView = findViewById(R.id.masonry);
        mMoneyTextView = (TextView) findViewById(R.id.amount);

        mOwnStartView = (OwnStartView) findViewById(R.id.ownStartView);
        mScoreTextView = (TextView) findViewById(R.id.serviceScore);
        mOwnInfoCheckView = findById(R.id.checking);

    }

    @Override
    protected void setViewData() {
        super.setViewData();
        if (mActivity != null && mActivity.isStatusBar()) {
            mBarView.setValueView();
        }
        setOnClickListeners(R.id.ownInfo, R.id.ownOrder, R.id.helpCenter, R.id.setting, R.id.makeMoney, R.id.head, R.id.ownWork, R.id.antStudy, R.id.operationLayout, R.id.certification, R.id.weChatNotice);
        mCheckTextView.setOnClickListener(this);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mImageTopView.getLayoutParams();
        // Sets the top image's height to a fixed fraction of the screen's first dimension. For
        // example, 1080 × 0.5413333 ≈ 584.6, which the cast truncates to 584.
        layoutParams.height = (int) (SystemUtil.getPhoneScreenWH(ContextManager.getContext())[0] * 0.5413333f);
        mImageTopView.setLayoutParams(layoutParams);
    }

    @Override
    protected int getSwipeRefreshLayoutId() {
        return R.id.swipeRefresh;
    }

    /**
     * Index 1 is skipped entirely, so the layout's tag, visibility and texts keep their earlier
     * values.
     */
    private void setOperationValue(int index) {
        if (index == 1) {
            return;
        }
        mOperationLayout.setTag(index);
        mOperationLayout.setVisibility(View.VISIBLE);
        mOperationValue.setText(OPERATION[index][1]);
        mOperationKey.setText(OPERATION[index][0]);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ownInfo:
                PersonalDataActivity.open(getActivity());
                break;
            case R.id.antStudy:
                WebActivity.open(getContext(), "http://school.example");
                break;
            case R.id.ownOrder:
                OwnOrderActivity.open(getActivity());
                break;
            case R.id.head:
                PhotoActivity.open(getContext(), mHeadView.getUrl());
                break;
            case R.id.ownWork:
                WorkListActivity.open(getActivity());
                break;
            case R.id.helpCenter:
                ServiceAndQuestionWebActivity.open(getContext());
                break;
            case R.id.setting:
                SettingActivity.open(getActivity());
                break;
            case R.id.makeMoney:
                if (mShareFloatWindow == null)
                    mShareFloatWindow = new ShareFloatWindow(getContext());
                mShareFloatWindow.show();
                break;

            case R.id.certification:
                // The badge opens the level screen only when the last response marked the user as
                // signed.
                if (isSign) {
                    mActivity.openNewActivity(OwnLevelNewActivity.class);
                }
                break;
            case R.id.operationLayout:
                // The tag is the row index stored by setOperationValue. Tapping before a row has
                // set a tag would make the int cast fail on a null tag.
                switch ((int) view.getTag()) {
                    case 0:
                        PersonalDataActivity.open(getActivity());
                        break;
                    case 1:
                        mActivity.openNewActivity(OwnLevelNewActivity.class);

                        break;
                    case 2:
                        mActivity.openNewActivity(SignMasterMoneyActivity.class);
                        break;
                }
                break;
            case R.id.weChatNotice:
                openNewActivity(AddWeChatNoticeActivity.class);
                break;
        }
    }


    @Override
    public int getViewResource() {
        return R.layout.fragment_own;
    }
}
