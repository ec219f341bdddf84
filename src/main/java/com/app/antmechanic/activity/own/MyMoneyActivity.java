/*
 * Wallet balance screen with a withdrawal flow. The automatic parent loads the layout's data for
 * the current user id and hands the response to onHttpSuccess, which shows the balance and enables
 * withdrawal only for a positive amount. The withdrawal button's own request fills a summary view
 * shown inside a confirmation dialog. Confirming sends the take-out request, and OnSuccess reloads
 * the balance and sets the shared amount in OwnFragment to "0.00".
 */
package com.app.antmechanic.activity.own;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.antmechanic.R;
import com.app.antmechanic.fragment.home.OwnFragment;
import com.app.antmechanic.util.NotificationUtil;
import com.app.antmechanic.util.data.UserInfo;
import com.umeng.analytics.MobclickAgent;
import com.yn.framework.activity.Layout;
import com.yn.framework.activity.TopBar;
import com.yn.framework.activity.YNAutomaticActivity;
import com.yn.framework.data.DataUtil;
import com.yn.framework.data.JSON;
import com.yn.framework.remind.RemindAlertDialog;
import com.yn.framework.review.YNLinearLayout;
import com.yn.framework.review.YNTextView;
import com.yn.framework.review.manager.OnYNBackListener;
import com.yn.framework.review.manager.YNController;
import com.yn.framework.system.StringUtil;

@Layout(layoutId = R.layout.activity_my_money)
@TopBar(titleString = "钱包余额")
public class MyMoneyActivity extends YNAutomaticActivity {

    private YNTextView mButtonView;
    private TextView mMoneyTextView;
    private RemindAlertDialog mDialog;
    private YNLinearLayout mFloatLinearLayout;

    @Override
    protected int[] getHttpId() {
        // One request target, paired by position with the single parameter row from getHttpValue.
        return new int[]{R.id.layout};
    }

    @Override
    protected String[][] getHttpValue() {
        return new String[][]{{UserInfo.getUserMode().getId()}};
    }

    @Override
    public void onHttpSuccess(Object o, View view) {
        super.onHttpSuccess(o, view);
        JSON jsonObject = new JSON(o.toString());
        // For example, "0.00" parses to 0 and disables withdrawal, while "12.5" enables it; the
        // label shows the amount as formatted by DataUtil.
        double amount = StringUtil.parseDouble(jsonObject.getString("amount"));

        if (amount <= 0) {
            mButtonView.setEnabled(false);
        } else {
            mButtonView.setEnabled(true);
        }
        mMoneyTextView.setText("账户余额：" + DataUtil.getMoneyString(amount) + "元");
    }


    @Override
    protected void initView() {
        super.initView();
        mButtonView = findViewById(R.id.cashWithdrawal);
        mMoneyTextView = findViewById(R.id.balance);
        // Inflated without a parent so it can be attached to the dialog later.
        mFloatLinearLayout = (YNLinearLayout) LayoutInflater.from(this).inflate(R.layout.view_withdraw_money_float, null);
        mDialog = new RemindAlertDialog(this, new int[]{R.string.cancel, R.string.ok}, R.string.ant_withdraw_ok, R.string.ant_empty, new RemindAlertDialog.OnClickListener() {
            @Override
            public boolean onRemindItemClick(int index, int id) {
                // Only index 2 sends the withdrawal request; other indices do nothing here.
                if (index == 2) {
                    YNController controller = new YNController(MyMoneyActivity.this);
                    controller.sendMessage(R.array.ant_take_out, new String[]{});
                }
                return false;
            }
        });
    }

    public void OnSuccess(String jsonObject) {
        // Reloads the balance after a withdrawal and zeroes the shared amount that
        // MyMoneyNewActivity reads on resume.
        sendHttp();
        OwnFragment.AMOUNT = "0.00";
    }

    @Override
    protected void setViewData() {
        super.setViewData();
        // Removes notification 1001 when the page is set up.
        NotificationUtil.cancelNotification(1001);
        mButtonView.setOnBackListener(new OnYNBackListener() {

            @Override
            public void onHttpSuccess(View view, int item, Object o) {
                super.onHttpSuccess(view, item, o);
                mFloatLinearLayout.setData(o.toString());
                mDialog.show();
                // Attaches the summary to the dialog only the first time, because a view that
                // already has a parent cannot be added again. The dialog's message text is hidden
                // in that same first pass.
                if (mFloatLinearLayout.getParent() == null) {
                    mDialog.addExtra(mFloatLinearLayout);
                    mDialog.getMsgTextView().setVisibility(View.GONE);
                }
            }
        });
        // Logs the page view to Umeng analytics.
        MobclickAgent.onEvent(this, "withdrawalpage");
    }
}
