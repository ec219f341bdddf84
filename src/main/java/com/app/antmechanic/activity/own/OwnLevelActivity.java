/*
 * Rewrites one month entry of a JSON answer in place so its three amount fields hold formatted
 * money strings; the object put back holds only those three keys, so any other keys the month had
 * are dropped.
 */
package com.app.antmechanic.activity.own;

import com.yn.framework.data.DataUtil;
import com.yn.framework.data.JSON;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The member screen (OwnLevelNewActivity)'s month totals.
 */
public class OwnLevelActivity {

    private static final String[] KEYS = {"amount_total", "order_amount", "reward_amount"};

    // An absent month reads as zeros.
    public static void dealHttpResult(JSON json, String monthKey) {
        JSON month = new JSON(json.getString(monthKey));
        Map<String, String> money = new HashMap<>();
        for (String key : KEYS) {
            money.put(key, DataUtil.getMoneyString(month.getString(key)));
        }
        json.put(monthKey, new JSONObject(money));
    }
}
