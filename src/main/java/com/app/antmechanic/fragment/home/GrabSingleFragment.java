/*
 * Shows the list of orders a worker can grab, refreshed by the current order-type filter and
 * location, together with the user's own account data. The user-info response decides which
 * banners are shown: the membership entry, the notice bar and the sign banner for identity checks
 * or deposit top-up. Each list load also carries member_info, which sets the daily grab limit that
 * item clicks check in isCanGetOrder. initData must run before setViewData, which uses the map and
 * grab controllers it creates. Missing GPS or location permission leads to a prompt with code
 * 1000, and its buttons open the GPS settings.
 */
package com.app.antmechanic.fragment.home;

import android.Manifest;
import android.animation.Animator;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.antmechanic.R;
import com.app.antmechanic.activity.home.MainActivity;
import com.app.antmechanic.activity.order.OrderDetailActivity;
import com.app.antmechanic.controller.GrabSingleController;
import com.app.antmechanic.controller.MapController;
import com.app.antmechanic.model.UserModel;
import com.app.antmechanic.util.data.UserInfo;
import com.app.antmechanic.view.PageListView;
import com.app.antmechanic.view.home.OrderListView;
import com.yn.framework.activity.YNAutomaticFragment;
import com.yn.framework.activity.YNCommonActivity;
import com.yn.framework.animation.Animation;
import com.yn.framework.data.JSON;
import com.yn.framework.review.YNTextView;
import com.yn.framework.review.manager.OnYNBackListener;
import com.yn.framework.system.StringUtil;
import com.yn.framework.system.SystemUtil;
import com.yn.framework.view.ListMenuFloatWindow;
import com.yn.framework.view.YNSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Describe:蚂蚁接单
 */

public class GrabSingleFragment extends YNAutomaticFragment
{
    private TextView mWorkView;
    /**
     * Replaced by UserInfo.isWork() in initData; the work button toggles it and saves it back
     * through UserInfo.setWork.
     */
    private boolean mIsWork = true;
    private View mHeaderView;
    private OrderListView mOrderListView;
    private MapController mMapController;
    private View mOpenHuiView;
    private View mNullView;
    /**
     * Set only by setViewParams; while true, showLoadDataNullView keeps the no-order view hidden.
     */
    private boolean isRest = false;
    private View mSignLayout;

    private TextView mNumTextView;
    private YNSwipeRefreshLayout mYNSwipeRefreshLayout;
    private ListMenuFloatWindow mListMenuFloatWindow;
    private List<ListMenuFloatWindow.Model> mModels;
    private GrabSingleController mGrabSingleController;
    private TextView mNoticeTitleView;
    /**
     * Recomputed from member_info on every list load; while false, a default-type item click shows
     * the limit box instead of the normal handling.
     */
    private boolean isCanGetOrder = true;
    private String mLimitOrderNumStr = "";
    /**
     * Order-type filter sent first in the list request; the menu's values are "", "1", "2" and
     * "3", and "" is the "all" entry, which is also the initial state.
     */
    private String mType = "";

    //--------------------Override------------------------//
    @Override
    protected int getSwipeRefreshLayoutId()
    {
        return R.id.swipeRefresh;
    }

    /**
     * Each id here receives the value row at the same index in getHttpValue.
     */
    @Override
    protected int[] getHttpId()
    {
        return new int[]{R.id.orderListView, R.id.layoutUserInfo};
    }

    @Override
    protected String[][] getHttpValue()
    {
        // The stored location is split on commas and its first two parts are sent, so it must hold
        // at least two parts; with nothing stored, the fixed pair on the next line is used.
        String location = UserInfo.getLocation();
        String[] ary = new String[]{"31.11325", "121.38206"};  //设置一个默认值
        if (!StringUtil.isEmpty(location))
            ary = location.split(",");
        // Rows pair up with getHttpId by index: the first row goes to orderListView (the chosen
        // order type, then the two coordinates), the second to layoutUserInfo (the user id).
        return new String[][]{{mType, ary[0], ary[1]}, {UserInfo.getUserMode().getId()}};
    }

    /**
     * Only the user-info response is handled here. It saves the user data, then redraws the order
     * list so its rows pick up the new user state.
     */
    @Override
    public void onHttpSuccess(Object data, View view)
    {
        super.onHttpSuccess(data, view);

        switch (view.getId())
        {
            case R.id.layoutUserInfo:
                UserInfo.setInfo(data.toString());
                mOrderListView.notifyDataSetChanged();
                UserModel userModel = UserInfo.getUserMode();

                // The membership entry is shown for every member level except 3.
                mOpenHuiView.setVisibility(View.VISIBLE);
                if (userModel.getMemberLevel() == 3)
                    mOpenHuiView.setVisibility(View.GONE);

                if (UserInfo.isZhiMoney())
                    findViewById(R.id.noticeView).setVisibility(View.VISIBLE);
                else
                    findViewById(R.id.noticeView).setVisibility(View.GONE);
                showSignLayout();
                break;
        }
    }

    public void setViewParams(String html)
    {
        JSON json = JSON.json(html);
        // Boolean.parseBoolean gives true only for "true" in any letter case; a missing or
        // different value ends the rest state.
        isRest = Boolean.parseBoolean(json.getStrings("data.is_rest"));
        if (isRest)
            showRest();
        else
            closeRest();
    }

    public void showRest()
    {
        findViewById(R.id.rest).setVisibility(View.VISIBLE);
        // Hiding the empty view keeps the rest panel and the no-order panel from showing together.
        mNullView.setVisibility(View.GONE);
    }

    public void closeRest()
    {
        findViewById(R.id.rest).setVisibility(View.GONE);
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
        mOpenHuiView = findById(R.id.openHui);
        mSignLayout = findById(R.id.signLayout);
        mYNSwipeRefreshLayout = (YNSwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        mNumTextView = (TextView) findViewById(R.id.num);
        mNoticeTitleView = findById(R.id.noticeTitle);
        mNullView = findViewById(R.id.noOrder);
        mHeaderView = findViewById(R.id.head);
        mWorkView = (TextView) findViewById(R.id.work);
        mOrderListView = (OrderListView) findViewById(R.id.orderListView);
        mOrderListView.setGrabSingleFragment(this);
        mListMenuFloatWindow = new ListMenuFloatWindow(getContext(), new ListMenuFloatWindow.OnItemListener() {
            @Override
            public void onItemClick(ListMenuFloatWindow.Model model) {
                // The chosen entry's value becomes the filter, and reSend reloads the list with it
                // at once.
                mType = model.value;
                reSend();
            }
        });

        Date date = new Date();
        date = new Date(date.getYear(), date.getMonth(), date.getDate());
        String str = String.valueOf(date.getTime());
        if (str.length() >= 10) {
            int month = StringUtil.parseInt(str.substring(4, 6));
            int day = StringUtil.parseInt(str.substring(6, 8));
            int num = (month + day) * 12;
            mNumTextView.setText(String.valueOf(num));
        } else {
            int num = 0;
            mNumTextView.setText(num);
        }
    }

    @Override
    protected void initData()
    {
        super.initData();
        mIsWork = UserInfo.isWork();

        // MapController needs the host activity as a YNCommonActivity, so the cast fails for any
        // other activity type.
        mMapController = new MapController((YNCommonActivity) getYNActivity());
        mGrabSingleController = new GrabSingleController(mActivity);
    }

    @Override
    protected void setViewData()
    {
        super.setViewData();

        // A listener that does nothing still makes the banner clickable, so taps on it stop at the
        // banner and do not reach the views behind it.
        mSignLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                //占位
            }
        });
        mMapController.setOnLocationListener(new MapController.OnLocationListener() {
            @Override
            public void onFirstLocation()
            {
                // The first location fix reloads the list so the request carries real coordinates
                // in place of the default pair.
                if (mOrderListView != null)
                    reSend();
            }
        });
        mGrabSingleController.setListView(mOrderListView);
        // Location starts only after the listener is set, so the first fix is not missed.
        mMapController.sendLocation();
        // In status-bar mode the header becomes a spacer exactly as tall as the status bar.
        if (MainActivity.instance.isStatusBar())
        {
            mHeaderView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
            layoutParams.height = SystemUtil.getStatusHeight();
            mHeaderView.setLayoutParams(layoutParams);
        }
        mWorkView.setSelected(mIsWork);
        mWorkView.setOnClickListener(this);
        findViewById(R.id.orderType).setOnClickListener(this);

        mOrderListView.setType(100);
        // Button type 1 opens the grab dialog with publish_time and type 2 with worker_score. In
        // both cases, and for a default click once the daily limit is reached, the default
        // handling's result is inverted; only an allowed grab returns it unchanged.
        mOrderListView.setOnBackListener(new OnYNBackListener() {
            @Override
            public boolean onItemClick(View view, int index, Object object)
            {
                JSON json = JSON.json(object.toString());
                switch (json.getInt("button_type"))
                {
                    case 1:
                        mGrabSingleController.show(1, json.getString("publish_time"));
                        return !super.onItemClick(view, index, object);
                    case 2:
                        mGrabSingleController.show(0, json.getString("worker_score"));
                        return !super.onItemClick(view, index, object);
                    default:
                        if (!isCanGetOrder) {
                            String format = "很抱歉，您的抢单数量已达上限（%s)，无法再接新订单，您可提高会员等级来增加抢单数量！";
                            // The message is filled with mLimitOrderNumStr from the latest
                            // member_info.
                            showRemindBox(new String[]{"我知道了"}, String.format(format, mLimitOrderNumStr), "");
                            return !super.onItemClick(view, index, object);
                        } else {
                            return super.onItemClick(view, index, object);
                        }
                }
            }

            @Override
            public void onHttpSuccess(View itemView, final int index, Object html)
            {
                super.onHttpSuccess(itemView, index, html);
                // The detail page opens only while the row's button is still enabled after the
                // grab request. The row is then marked is_robbing = 1 in a posted task, after the
                // current callback has returned.
                if (itemView.findViewById(R.id.button).isEnabled())
                {
                    JSON json = JSON.json((String) mOrderListView.getItem(index));
                    String orderId = json.getString("id");
                    OrderDetailActivity.open(getContext(), orderId);
                    getHandler().post(new Runnable() {
                        @Override
                        public void run()
                        {
                            mOrderListView.changeData("is_robbing", "1", index);
                            mOrderListView.notifyDataSetChanged();
                        }
                    });
                }
            }
        });

        mOrderListView.setOnDataJsonListener(new PageListView.OnDataJsonListener() {
            @Override
            public void onDataJson(JSON json) {
                // member_info is read here, but the TextView update is posted to the main handler.
                final JSON memberInfo = new JSON(json.getString("member_info"));
                mActivity.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        setNoticeTitleView(memberInfo);
                    }
                });
            }
        });

        showSignLayout();
    }

    /**
     * A limit of -1 means unlimited. With order_day_num 5, already_order_day_num 4 allows grabbing
     * and 5 blocks it; with -1, grabbing is allowed whatever the count.
     */
    private void setNoticeTitleView(JSON json) {
        int order_day_limit = json.getInt("order_day_num");
        int already_order_day_num = json.getInt("already_order_day_num");
        isCanGetOrder = (order_day_limit == -1) || (already_order_day_num < order_day_limit);

        String order_day_num = order_day_limit == -1 ? "无限" : json.getString("order_day_num");
        mLimitOrderNumStr = String.format("%s/%s", order_day_num, order_day_num);

        // The unfinished-order limit uses the same -1 rule and is only displayed, not checked.
        String order_limit_num = json.getInt("order_limit_num") == -1 ? "无限" : json.getString("order_limit_num");

        mNoticeTitleView.setText(String.format("您今日已抢单%s/%s，未完工%s/%s。",
                json.getString("already_order_day_num"),
                order_day_num,
                json.getString("already_order_limit_num"),
                order_limit_num));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The GPS check runs on every resume, so the prompt comes back each time the user returns
        // with GPS still off.
        if (!SystemUtil.isStartGPS())
            showRemindBox(new String[]{"去打开"}, "APP需要有定位权限，请打开", "提示", 1000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //判断是那个申请权限的返回
        if (requestCode == 1 && StringUtil.isExitsSource(permissions, Manifest.permission.ACCESS_FINE_LOCATION))
        {
            // Only the first grant result is checked. On a grant the list reloads with the new
            // location; on a denial the same GPS prompt with code 1000 appears.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                reSend();
            else
                showRemindBox(new String[]{"去打开"}, "APP需要有定位权限，请打开", "提示", 1000);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int type, int keyCode, KeyEvent keyEvent)
    {
        // 1000 is the code passed to showRemindBox for the GPS prompt. The settings open only when
        // the list is missing or has no rows, and the key always goes on to the base handler.
        if (keyCode == 1000)
        {
            //打开GPS
            if (mOrderListView == null || mOrderListView.getCount() == 0)
                jumpAppOpenGps();
        }
        return super.onKey(dialogInterface, type, keyCode, keyEvent);
    }

    @Override
    protected void onRemindBoxLeftButtonClick(int requestCode)
    {
        super.onRemindBoxLeftButtonClick(requestCode);
        if (requestCode == 1000)
            jumpAppOpenGps();
    }

    /**
     * Opens GPS through SystemUtil and sets the map controller's first-location flag back to true.
     */
    private void jumpAppOpenGps()
    {
        SystemUtil.startGPS();
        mMapController.setFirstLocation(true);
    }

    public void reSend()
    {
        // The list's first-http flag is off only for this one sendHttp call and is turned back on
        // afterwards. The request uses the current mType and location from getHttpValue.
        mOrderListView.setFirstHttp(false);
        sendHttp();
        mOrderListView.setFirstHttp(true);
    }

    public void showSignLayout()
    {
        // Users with the deposit, agents or fire state never see the banner, and its text is left
        // as it was.
        if (UserInfo.isZhiMoney() || UserInfo.isAgents() || UserInfo.isFire())
            return;

        boolean isShow = false;
        // Users without identity verification, or with it under review, get the banner; a verified
        // user gets it with the top-up text.
        if (UserInfo.isNoRealName() || UserInfo.isCheckRealNameing())
            isShow = true;
        YNTextView textView = findById(R.id.signButton);

        if (UserInfo.isRealName() && !UserInfo.isZhiMoney() && !UserInfo.isAgents()) //实名认证通过
        {
            initZhiMoney();
            textView.setText("马上充值");
            textView.setHttpId(R.array.ant_activity_sign_master);
            isShow = true;
        }
        else
        {
            initCheckName();
            TextView signTextView = (TextView) findViewById(R.id.signText);
            signTextView.setText(Html.fromHtml("快<font color=\"#4487E8\">实名认证</font>成为蚂蚁技工吧！<br/><font size=\"16px\">一天几单，月薪过万！</font>"));
            textView.setText("马上认证");
            textView.setHttpId(R.array.ant_activity_personal_data);
        }

        // The fade-in runs only from GONE, so calling this again while the banner is shown does
        // nothing. The banner turns VISIBLE when the animation starts, so it fades in from alpha
        // 0.
        if (isShow && mSignLayout.getVisibility() == View.GONE)
            Animation.alpha(mSignLayout, 1000L, 0f, 1f, 500, new Animation.AnimationObjectListener()
            {

                @Override
                public void onAnimationStart(Animator animation)
                {
                    super.onAnimationStart(animation);
                    mSignLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);
                }
            });
    }

    public void closeSignLayout()
    {
        // The banner is set to GONE only at the end of the fade, which lets showSignLayout fade it
        // in again later.
        Animation.alpha(mSignLayout, 0L, 1f, 0f, 500, new Animation.AnimationObjectListener()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                mSignLayout.setVisibility(View.GONE);
            }
        });
    }

    public void initZhiMoney()
    {
        TextView textView = findById(R.id.signText);
        textView.setText("请充值质保金");
        YNTextView webTextView = findById(R.id.webClick);
        webTextView.setText("什么是质保金？");
        webTextView.setHttpId(R.array.ant_activity_zhi_money);
    }

    public void initCheckName()
    {
        YNTextView textView = findById(R.id.webClick);
        textView.setText("如何进行验证？");
        textView.setHttpId(R.array.ant_activity_how_check_sign);
    }

    public boolean isShowSignLayout()
    {
        // Stays true for the whole fade-out, because the banner leaves VISIBLE only when the
        // animation ends.
        return mSignLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onNotFirstResume()
    {
        super.onNotFirstResume();
        // On each later resume the list refreshes. A shown banner fades out once the user is a
        // deposit or agents user; in all other cases showSignLayout runs again.
        mYNSwipeRefreshLayout.onRefresh();
        if (mSignLayout.getVisibility() == View.VISIBLE && (UserInfo.isZhiMoney() || UserInfo.isAgents()))
            closeSignLayout();
        else
            showSignLayout();
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);
        switch (view.getId())
        {
            case R.id.work:
                // The new state is saved through UserInfo and restyles the button (text,
                // background, gravity and a 3dp pad on the aligned side); the list is then
                // redrawn.
                mIsWork = !mIsWork;
                UserInfo.setWork(mIsWork);
                mWorkView.setSelected(mIsWork);
                if (mIsWork)
                {
                    mWorkView.setText("工作中");
                    mWorkView.setBackgroundResource(R.drawable.ant_work);
                    mWorkView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    mWorkView.setPadding(SystemUtil.dipTOpx(3), 0, 0, 0);
                } else {
                    mWorkView.setBackgroundResource(R.drawable.ant_sleep);
                    mWorkView.setText("休息中");
                    mWorkView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    mWorkView.setPadding(0, 0, SystemUtil.dipTOpx(3), 0);
                }
                mOrderListView.notifyDataSetChanged();
                break;
            case R.id.orderType:
                mListMenuFloatWindow.show(getListItemModel());
                break;
        }
    }

    private List<ListMenuFloatWindow.Model> getListItemModel()
    {
        // The menu list is built once and cached, so every later tap shows the same entries.
        if (mModels != null) return mModels;
        // Values pair by index with the labels below; the chosen value becomes mType.
        String[] values = new String[]{"", "1", "2", "3"};
        String[] contents = new String[]{"全部", "安装", "配送", "配送+上楼+安装"};

        mModels = new ArrayList<ListMenuFloatWindow.Model>();
        for (int i = 0; i < values.length; i++) {
            mModels.add(new ListMenuFloatWindow.Model(contents[i], values[i]));
        }
        return mModels;
    }

    @Override
    public void showLoadDataNullView()
    {
        if (!isRest)
            mNullView.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeLoadDataNullView()
    {
        mNullView.setVisibility(View.GONE);
    }

    @Override
    public int getViewResource()
    {
        return R.layout.fragment_grab_single;
    }

    //--------------------Override------------------------//


}
