/*
 * Shows the membership-level screen: a four-page card pager, one page per level, with a pay panel
 * and an order-info panel that change with the selected page and the user's current level. The
 * getUser response sets mMemberLevel, mMemberLevelName, mJson and isContinueGet, and the pager
 * auto-scrolls to the current level unless the user has already swiped. Paying is a two-pass
 * click. The first click asks the controller for start-pay info. onMemberShowPayInfo stores that
 * payload and re-clicks the same button, so the confirm dialog can show it. A successful order
 * hands the result to the WeChat entry activity for payment, and backCall re-enables
 * auto-scrolling.
 */
package com.app.antmechanic.activity.own;

import android.graphics.Paint;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.antmechanic.R;
import com.app.antmechanic.activity.util.WebActivity;
import com.app.antmechanic.controller.OwnLevelController;
import com.app.antmechanic.fragment.own.level.BaseLevelCardFragment;
import com.app.antmechanic.fragment.own.level.LevelCard1Fragment;
import com.app.antmechanic.fragment.own.level.LevelCard2Fragment;
import com.app.antmechanic.fragment.own.level.LevelCard3Fragment;
import com.app.antmechanic.fragment.own.level.LevelCard4Fragment;
import com.app.antmechanic.wxapi.WXBackCall;
import com.app.antmechanic.wxapi.WXEntryActivity;
import com.yn.framework.activity.Layout;
import com.yn.framework.activity.TopBar;
import com.yn.framework.activity.YNAutomaticActivity;
import com.yn.framework.data.JSON;
import com.yn.framework.remind.RemindAlertDialog;
import com.yn.framework.review.YNLinearLayout;
import com.yn.framework.review.YNTextView;
import com.yn.framework.review.manager.OnYNBackListener;
import com.yn.framework.system.BuildConfig;
import com.yn.framework.system.StringUtil;
import com.yn.framework.system.SystemUtil;
import com.yn.framework.view.PointsView;
import com.yn.framework.view.YNFragmentStateClassPageAdapter;
import com.yn.framework.view.YNViewPager;

@Layout(layoutId = R.layout.activity_own_level_new, httpId = {R.id.httpLayout, R.id.getUser})
@TopBar(titleResourceId = R.string.ant_own_level , rightButtonResourceId = R.string.ant_rule_des)
public class OwnLevelNewActivity extends YNAutomaticActivity implements WXBackCall  {

    // Title above the pager: the current-level text when the selected page is the user's level,
    // otherwise the per-page title from OwnLevelController.LEVEL_GET_NAME_TITLE.
    private TextView mLevelGetName ;

    private YNFragmentStateClassPageAdapter<BaseLevelCardFragment> mAdapter ;
    private PointsView mPointsView;
    private View mViewShow;
    private View mMyOrderInfoLayout;

    private YNTextView mMoneyTextView1;
    private YNViewPager mViewPager ;
    private YNTextView mPayButton ;
    private YNTextView mPayButton1 ;
    private YNTextView mClickPayButton ;
    // Index of the user's level in the pager, 0 until getUser answers; setPayInfoLayout compares
    // the selected page against it.
    private int mMemberLevel = 0;
    private String mMemberLevelName = "" ;

    private OwnLevelController mController ;
    // Raw getUser response, exposed through getJson and passed to the card fragment at the user's
    // level.
    private JSON mJson = null;
    // Start-pay payload. It is non-null only between onMemberShowPayInfo and the next
    // getTitleAndMsgValue, and it picks the branch taken in checkParams.
    private JSON mGetStartPayInfo = null;

    private YNLinearLayout mPayInfoView ;
    private YNLinearLayout mPayInfoView1 ;
    private View mPayInfoLayout ;
    private View mPayInfoLayout1 ;

    // Set in initData and compared in onScroller, so scroll events in the first second are not
    // counted as user touches.
    private long mStartDate ;
    // Becomes true once the pager scrolls at least 1000 ms after start, which cancels the delayed
    // auto-scroll to the user's level; backCall clears it.
    private boolean isTouch = false ;

    // Whether another purchase is offered for levels above the current one; it gates the
    // visibility of mPayInfoLayout.
    private boolean isContinueGet = true ;


    @Override
    public Object onHttpDetailSuccess(Object json, View view) {
        // Only the httpLayout response is rewritten: both month blocks go through
        // OwnLevelActivity.dealHttpResult, and the reworked text is returned in place of the raw
        // response.
        if(view.getId() == R.id.httpLayout){
            JSON userJson = new JSON(json.toString());
            OwnLevelActivity.dealHttpResult(userJson ,"current_month");
            OwnLevelActivity.dealHttpResult(userJson ,"last_month");
            // A negative current-month total gets the dark colour, and zero or more gets the
            // orange one; for example, "-5" parses to -5 and selects 0xff333333.
            if(StringUtil.parseInt( userJson.getStrings("current_month.amount_total")) < 0 ){
                mMoneyTextView1.setStartStringColor(0xff333333) ;
            }else{
                mMoneyTextView1.setStartStringColor(0xfff95732) ;
            }

            return userJson.toString() ;
        }
        return json;
    }


    @Override
    public void onHttpSuccess(Object json, View view) {
        super.onHttpSuccess(json, view);
        if(view.getId() == R.id.getUser){
            // 获取是否可以开通成功
            mJson = new JSON(json.toString());

            mController.initIconArrays(mJson) ;

            mMemberLevel = mJson.getInt("member_level") ;
            mMemberLevelName = mJson.getString("member_level_str") ;
            // Auto-scroll only when the level falls inside the adapter's pages. The 600 ms delay
            // lets the pager settle, and the isTouch check skips it if the user swiped in the
            // meantime.
            if(mMemberLevel < mAdapter.getCount()){
                getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!isTouch){
                            mLevelGetName.setText("当前权益");
                            mViewPager.setCurrentItem(mMemberLevel , true);
                        }
                    }
                }, 600);
            }

            // Trimmed before comparing, so " 1" still counts as upgradable; any other value
            // disables the upgrade pay panel.
            isContinueGet =  "1".equals(mJson.getString("is_upgrade_member").trim());
            // 设置是否可以开通还是已开通，或者是叠加开通
            
            for (int i = 0; i < mAdapter.getCount(); i++) {
                BaseLevelCardFragment fragment = mAdapter.getBaseFragment(i) ;
                // The loop stops at the first fragment the adapter has not created yet, so later
                // pages keep their default status.
                if(fragment == null){
                    break ;
                }
                // Only the card at the user's level gets the purchase info; every other created
                // card hides its status view.
                if(mMemberLevel == i){
                    fragment.showGetInfo(mJson) ;
                }else{
                    fragment.setStatusVisible(View.GONE);
                }
            }
            // Refreshes the panels for the page already selected, because no onSelect fires when
            // the data arrives.
            setPayInfoLayout(mViewPager.getSelect());
        }
    }


    @Override
    protected void initTopBarView() {
        super.initTopBarView();
        mBarView.findViewById(R.id.topBarLine).setVisibility(View.GONE);
        mBarView.setBackgroundResource(R.color.yn_bg_color);
    }

    public int getMemberLevel() {
        return mMemberLevel;
    }

    public String getMemberLevelName() {
        return mMemberLevelName;
    }

    public JSON getJson() {
        return mJson;
    }

    @Override
    protected void initData() {
        super.initData();
        // Start time for the one-second grace period checked in onScroller.
        mStartDate = System.currentTimeMillis();
    }

    @Override
    protected void initView() {
        super.initView();
        mLevelGetName = findView(R.id.levelGetName);
        mViewShow = findView(R.id.viewShow);
        mViewPager = findView(R.id.viewPage1) ;
        mPointsView = findView(R.id.points);
        mMoneyTextView1 = findView(R.id.money1);

        mController = new OwnLevelController(this);

        mPayButton = findView(R.id.nowOpen);
        mPayButton1 = findView(R.id.nowOpen12);
        mMyOrderInfoLayout = findView(R.id.myOrderInfo);


    }

    @Override
    public void onRightButtonClick(View rightButton) {
        super.onRightButtonClick(rightButton);
        WebActivity.open(this, BuildConfig.getHost(3) + "h5/worker/levelRule.html");
    }

    @Override
    protected void setViewData() {
        super.setViewData();

        // Four dots match the four card classes returned by the adapter below.
        final PointsView.Params params = new PointsView.Params();
        params.setSize(4);
        params.setWh(SystemUtil.dipTOpx(7));
        params.setDrawable(R.drawable.ant_select_points);

        mPointsView.setParams(params);

        mAdapter = new YNFragmentStateClassPageAdapter<BaseLevelCardFragment>( getSupportFragmentManager()) {

            @Override
            public Object getFragmentClass() {
                return new Class[]{
                        LevelCard1Fragment.class,
                        LevelCard2Fragment.class,
                        LevelCard3Fragment.class,
                        LevelCard4Fragment.class,
                };
            }

            @Override
            public void setData(BaseLevelCardFragment fragment, int index) {
                // Only the second card starts with mIsBeSmall set.
                if(index == 1){
                    fragment.mIsBeSmall = true ;
                }
            }
        };

        mPayInfoView = findView(R.id.payInfoView);
        mPayInfoLayout = findViewById(R.id.payInfoLayout);
        mPayInfoView1 = findView(R.id.payInfoView1);
        mPayInfoLayout1 = findViewById(R.id.payInfoLayout1);

        mViewPager.setPageMargin(SystemUtil.dipTOpx(4));
        // A limit of three with four pages keeps the neighbours of the selected page alive, so
        // getBaseFragment can reach the side cards that onScroller resizes.
        mViewPager.setOffscreenPageLimit(3);

        mViewPager.invalidate() ;
        mViewPager.setAdapter(mAdapter);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mViewShow.getLayoutParams();
        // Height is a fixed ratio of screen width minus 56 px; for example, a 1080 px wide screen
        // gives (1080 - 56) * 0.5205047 = 532.99, cast down to 532.
        layoutParams.height = (int) (0.5205047F * (SystemUtil.getPhoneScreenWH()[0] - 50 - 6));
        mViewShow.setLayoutParams(layoutParams);
        mViewPager.setOnScrollerListener(new YNViewPager.OnScrollerListener() {

            @Override
            public void onScroller(float scaleNum, int indexSelect, int indexTo) {
                // During a swipe the selected card is scaled by scaleNum, the target card and the
                // card beyond the selected one on the other side by 1 - scaleNum, so the pages
                // grow and shrink together.
                BaseLevelCardFragment selectFragment = mAdapter.getBaseFragment(indexSelect) ;
                BaseLevelCardFragment toFragment = mAdapter.getBaseFragment(indexTo) ;
                BaseLevelCardFragment sideFragment = null ;
                if(indexSelect < indexTo){
                    if(indexSelect - 1 >= 0){
                        sideFragment = mAdapter.getBaseFragment(indexSelect - 1) ;
                        sideFragment.changeSize(1 - scaleNum);
                    }
                }else if(indexSelect > indexTo){
                    sideFragment = mAdapter.getBaseFragment(indexSelect + 1) ;
                    if(sideFragment != null){
                        sideFragment.changeSize(1 - scaleNum);
                    }
                }
                toFragment.changeSize(1 - scaleNum);
                selectFragment.changeSize(scaleNum);
                mViewShow.invalidate();
                if(!isTouch ){
                    // The first scroll event at least a second after start marks the pager as
                    // touched, which cancels the pending auto-scroll.
                    if(System.currentTimeMillis() - mStartDate >= 1000){
                        isTouch = true ;
                    }
                }
            }

            @Override
            public void onSelect(int index) {
                mPointsView.setSelect(index);
                setPayInfoLayout(index);
            }
        });

        TextView oldMoneyText = findViewById(R.id.oldMoney);
        oldMoneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        oldMoneyText = findViewById(R.id.oldMoney1);
        oldMoneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // The first pay button is the plain purchase, and the second passes isContinue = true to
        // the controller's dialog text.
        mPayButton.setOnBackListener(new OnPayButtonListener(false , mPayButton));
        mPayButton1.setOnBackListener(new OnPayButtonListener(true, mPayButton1));

    }

    // Negative indices are clamped to 0. Worked case with mMemberLevel = 2: page 3 shows
    // mPayInfoLayout when isContinueGet is true; page 2 shows mPayInfoLayout1 and the order info;
    // page 1 hides both pay panels.
    private void setPayInfoLayout(int index){
        if(index < 0){
            index = 0 ;
        }
        mPayInfoLayout1.setVisibility(View.GONE);
        if(index <= mMemberLevel ){
            // Level 0 never gets the renewal panel or the order-info panel, even on its own page.
            if(index == mMemberLevel  && index != 0){
                mPayInfoLayout1.setVisibility(View.VISIBLE);
                mController.setPayInfoData(mPayInfoView1 , index);
            }
            mPayInfoLayout.setVisibility(View.GONE);
        }else{
            mPayInfoLayout.setVisibility(isContinueGet ? View.VISIBLE : View.GONE);
            mController.setPayInfoData(mPayInfoView , index);
        }


        if(index == mMemberLevel && mMemberLevel != 0){
            mMyOrderInfoLayout.setVisibility(View.VISIBLE);
        }else{
            mMyOrderInfoLayout.setVisibility(View.GONE);
        }
        // The controller's level index is updated on every page change, so getPayMoney in
        // getHttpValue uses the page currently on screen.
        mController.setLevelIndex(index);
        mLevelGetName.setText(mMemberLevel == index ? "当前权益" : OwnLevelController.LEVEL_GET_NAME_TITLE[index]);
    }

    /**
     * 会员订单支付信息
     */
    public void onMemberShowPayInfo(String payInfo) {
        // Re-clicking the button that started the request sends OnPayButtonListener.checkParams
        // down its second branch, now that the payload is set.
        mGetStartPayInfo = new JSON(payInfo) ;
        mClickPayButton.performClick();
    }

    @Override
    public void backCall(String msg, String type, JSON json) {
        // Called back from WXEntryActivity after payment, and lets the next getUser result
        // auto-scroll again.
        isTouch = false ;
    }

    class OnPayButtonListener extends OnYNBackListener{

        /**
         * Card selected when the first click happened; the dialog text and the HTTP values read
         * their level data from it.
         */
        BaseLevelCardFragment fragment = null ;
        boolean isContinue = false ;
        YNTextView payButton ;

        OnPayButtonListener(boolean isContinue , YNTextView button){
            this.isContinue = isContinue ;
            this.payButton = button ;
        }

        /**
         * 检验参数
         *
         * @return 返回是否通过
         */
        @Override
        public boolean checkParams() {
            // First pass: remember the selected card and the clicked button, then request
            // start-pay info and return the negation of the base check, so a passing base check
            // does not continue to the dialog yet.
            if(mGetStartPayInfo == null){
                fragment = mAdapter.getBaseFragment(mViewPager.getSelect()) ;
                mClickPayButton = payButton ;
                mController.sendMessage(R.array.ant_http_member_start_pay_info,  fragment.getMemberLevel() + "");
                return  !super.checkParams();
            }else{
                return super.checkParams();
            }
        }

        /**
         * @return 2个标题 和 1个提示文字, 如果是null 将使用默认的
         */
        @Override
        public Object[] getTitleAndMsgValue() {
            // Falls back to an empty date and 0 price when no payload is present. The payload is
            // then cleared, so the next click starts a new request.
            String dateStr = mGetStartPayInfo != null ? mGetStartPayInfo.getString("member_expire_time") : "" ;
            double moneyValue = mGetStartPayInfo != null ? mGetStartPayInfo.getItemDouble("old_member_price") : 0;
            mGetStartPayInfo = null ;
            return new Object[]{"", Html.fromHtml( mController.getAlterMsg(fragment.getMemberName() , fragment.getMemberLevel() , dateStr , moneyValue ,isContinue)) };
        }

        /**
         * @return 获取访问Http的数据
         */
        @Override
        public String[] getHttpValue() {
            // String concatenation runs left to right, so level 1 gives 1 + 3 = 4 and then "4".
            return new String[]{fragment.getMemberLevel() + 3 + "" , mController.getPayMoney()};
        }

        /**
         * 获取按钮展示的文字
         */
        @Override
        public String[] getButtonString() {
            return new String[]{"取消支付", "确定支付"};
        }


        @Override
        public void backRemindAlertDialog(RemindAlertDialog alertDialog) {
            super.backRemindAlertDialog(alertDialog);
            // Left-aligns the HTML message, which can run to several lines.
            alertDialog.getMsgTextView().setGravity(Gravity.LEFT);
        }

        @Override
        public void onHttpSuccess(View view, int position, Object result) {
            super.onHttpSuccess(view, position, result);
            // Registers this activity as the WeChat callback before starting payment, so backCall
            // reaches it.
            WXEntryActivity.BACK_CALL = OwnLevelNewActivity.this ;
            WXEntryActivity.pay(OwnLevelNewActivity.this, new JSON(result.toString()));
        }


    }
}
