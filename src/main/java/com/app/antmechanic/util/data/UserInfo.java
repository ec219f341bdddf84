/*
 * Persists the user's record as one JSON string under "info" in the "user_info" preferences, and
 * answers yes/no questions by reading single fields of it. A work switch and the last location are
 * kept beside that record as separate keys. No parsed copy is cached: every getter reads and
 * parses the stored string again, so a setInfo call shows up in the very next call. Before any
 * setInfo, the record reads as "{}".
 */
package com.app.antmechanic.util.data;

import android.content.SharedPreferences;

import com.app.antmechanic.model.UserModel;
import com.yn.framework.data.JSON;
import com.yn.framework.system.ContextManager;
import com.yn.framework.system.StringUtil;

/**
 * The signed-in worker, kept across starts, and the rules read off it.
 */
public class UserInfo {

    private static SharedPreferences getPreferences() {
        return ContextManager.getContext().getSharedPreferences("user_info", 0);
    }

    public static void setInfo(String json) {
        getPreferences().edit().putString("info", json).apply();
    }

    /**
     * Builds a fresh UserModel from the stored string on each call; changes to the returned object
     * are not written back.
     */
    public static UserModel getUserMode() {
        return new UserModel(getPreferences().getString("info", "{}"));
    }

    /**
     * Parses the whole stored record for each single field read.
     */
    private static String get(String key) {
        return new JSON(getPreferences().getString("info", "{}")).getString(key);
    }

    /**
     * Has retention money (质保金) paid in.
     */
    public static boolean isZhiMoney() {
        // Any positive amount counts, for example "0.01"; only the parsed value is compared, not
        // the text.
        return StringUtil.parseDouble(getUserMode().getKeep_amount()) > 0;
    }

    public static boolean isAgents() {
        return "1".equals(get("is_agent"));
    }

    public static boolean isFire() {
        return "1".equals(get("is_fire"));
    }

    public static boolean isNoRealName() {
        // This check compares the parsed number with 0, while the three checks below compare the
        // raw text with "1", "2" and "3".
        return StringUtil.parseInt(get("real_name_status")) == 0;
    }

    public static boolean isCheckRealNameing() {
        return "1".equals(get("real_name_status"));
    }

    public static boolean isRealName() {
        return "2".equals(get("real_name_status"));
    }

    public static boolean isCheckNoPassRealName() {
        return "3".equals(get("real_name_status"));
    }

    public static boolean isCheckBaseInfo() {
        return "1".equals(get("check_base_info"));
    }

    public static boolean isCheckIdCard() {
        return "1".equals(get("check_id_card"));
    }

    public static boolean isCheckCar() {
        return "1".equals(get("check_car"));
    }

    public static boolean isCheckZhenInfo() {
        return "1".equals(get("check_zhen_info"));
    }

    public static boolean isWork() {
        // Defaults to true, so a user who never called setWork counts as working.
        return getPreferences().getBoolean("work", true);
    }

    public static void setWork(boolean work) {
        getPreferences().edit().putBoolean("work", work).apply();
    }

    /**
     * "lat,lng" of the last fix, or "".
     */
    public static String getLocation() {
        return getPreferences().getString("location", "");
    }

    public static void setLocation(String location) {
        getPreferences().edit().putString("location", location).apply();
    }
}
