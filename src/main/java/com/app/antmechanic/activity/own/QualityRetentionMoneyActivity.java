/*
 * Shows the quality-retention deposit refund page and submits a refund request after confirmation.
 * onHttpDetailSuccess adds two display fields to the layout1 response: a member type and price
 * chosen by UserInfo.isAgents, and an empty amount when UserInfo.isFire is true. When the refund
 * succeeds, the screen shows a toast, sets the cached keep amount to "0.00" and closes.
 */
package com.app.antmechanic.activity.own;

import android.view.View;

import com.app.antmechanic.R;
import com.app.antmechanic.util.data.UserInfo;
import com.yn.framework.activity.Layout;
import com.yn.framework.activity.TopBar;
import com.yn.framework.activity.YNAutomaticActivity;
import com.yn.framework.data.JSON;
import com.yn.framework.remind.ToastUtil;
import com.yn.framework.review.YNTextView;
import com.yn.framework.review.manager.OnYNBackListener;

/**
 * 质保金退还
 */
@Layout(layoutId = R.layout.activity_quality_retention_money)
@TopBar(titleResourceId = R.string.ant_zhi , rightButtonResourceId = R.string.ant_detail)
public class QualityRetentionMoneyActivity extends YNAutomaticActivity {

    private YNTextView mButton;

    @Override
    protected int[] getHttpId() {
        return new int[]{R.id.layout1};
    }

    @Override
    protected void initView() {
        super.initView() ;
        mButton = findView(R.id.button);
    }

    @Override
    public Object onHttpDetailSuccess(Object json, View view) {
        // The two added keys, status and statusAmount, are written into the returned copy, and the
        // original response is left as it is.
        JSON j = new JSON(json.toString());
        String type = "";
        String price = "";
        if (UserInfo.isAgents()) {
            type = "特优技工";
            price = "2999";
        } else {
            type = "签约技工";
            price = "499";
        }
        // The price is blanked for users UserInfo.isFire reports, and the type label is kept.
        j.put("statusAmount", UserInfo.isFire() ? "" : price);
        j.put("status", type);
        return j.toString();
    }

    @Override
    protected void setViewData() {
        super.setViewData();
        mButton.setOnBackListener(new OnYNBackListener() {

            /**
             * @return 2个标题 和 1个提示文字, 如果是null 将使用默认的
             */
            @Override
            public Object[] getTitleAndMsgValue() {
                // The message warns that a refund ends the refund-order right and the membership,
                // and that membership fees already paid are not returned.
                return new Object[]{"退还提示", "质保金退还后,将失去退单资格,同时您的会员身份将取消,如已缴纳会员费将不进行退还,是否继续?", 12};
            }

            /**
             * 获取按钮展示的文字
             */
            @Override
            public String[] getButtonString() {
                return new String[]{"取消", "确定"};
            }

            @Override
            public void onHttpSuccess(View view, int position, Object result) {
                super.onHttpSuccess(view, position, result);
                ToastUtil.showNormalMessage("您的质保金退回申请已提交，\n请耐心等待客服审核！", 0, true);
                // Zeroes the cached deposit so other screens stop showing the amount before the
                // user data is loaded again.
                UserInfo.getUserMode().setKeep_amount("0.00");
                QualityRetentionMoneyActivity.this.finish();
            }
        });
    }

    @Override
    public void onRightButtonClick(View rightButton) {
        super.onRightButtonClick(rightButton);
        openNewActivity(QualityDetailActivity.class);
    }
}
