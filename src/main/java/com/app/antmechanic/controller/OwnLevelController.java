/*
 * Holds the worker's current level and the level chosen for payment, and maps level indexes 0–3 to
 * names and prices from fixed tables. Both ints start at 0. initIconArrays must run before
 * setPayInfoData, because the old price comes from the stored member level. setLevelIndex must run
 * before getPayMoney.
 */
package com.app.antmechanic.controller;

import com.app.antmechanic.activity.own.OwnLevelNewActivity;
import com.yn.framework.data.DataUtil;
import com.yn.framework.data.JSON;
import com.yn.framework.review.YNLinearLayout;
import com.yn.framework.review.manager.YNController;
import com.yn.framework.system.StringUtil;

/**
 * Names and prices of the four member levels for OwnLevelNewActivity's pay layouts and confirm box.
 */
public class OwnLevelController extends YNController {

    public static String[] LEVEL_GET_NAME_TITLE = {"普通技工权益", "铜牌技工权益", "银牌技工权益", "金牌技工权益"};
    public static final String[] LEVEL_NAME = {"普通技工", "铜牌技工", "银牌技工", "金牌技工"};
    // What api/member/pay charges for each level.
    private static final double[] PRICE = {0, 199, 399, 699};

    private int mMemberLevel;
    private int mLevelIndex;

    public OwnLevelController(OwnLevelNewActivity activity) {
        super(activity);
    }

    // The worker's level (getUser): its price is the pay layouts' old price.
    public void initIconArrays(JSON json) {
        mMemberLevel = json.getInt("member_level");
    }

    public void setPayInfoData(YNLinearLayout view, int index) {
        // Example: with member_level 1 and index 3, the layout gets name 金牌技工, price 699 and old
        // price 199, each formatted by DataUtil.getMoneyString.
        view.setData(new JSON().put("name", LEVEL_NAME[index]).put("price", getMoney(index))
                .put("old_price", getMoney(mMemberLevel)));
    }

    public void setLevelIndex(int index) {
        mLevelIndex = index;
    }

    /**
     * Builds HTML text. The amount comes from level, not name; a renewal omits the current-price
     * line, and an empty expiry shows 无.
     */
    public String getAlterMsg(String name, int level, String expireDate, double oldPrice, boolean isContinue) {
        String msg = (isContinue ? "续费：" : "升级为：") + "<b>" + name + "</b><br>支付金额：<font color='#f95732'>¥"
                + getMoney(level) + "</font>";
        if (!isContinue) {
            msg += "<br>当前等级价格：¥" + DataUtil.getMoneyString(oldPrice);
        }
        return msg + "<br>当前有效期至：" + (StringUtil.isEmpty(expireDate) ? "无" : expireDate);
    }

    public String getPayMoney() {
        return getMoney(mLevelIndex);
    }

    /**
     * A level outside 0–3 throws ArrayIndexOutOfBoundsException.
     */
    private static String getMoney(int level) {
        return DataUtil.getMoneyString(PRICE[level]);
    }
}
