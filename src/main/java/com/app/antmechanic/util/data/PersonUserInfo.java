/*
 * Keeps string values in a private preferences file named "person_" plus the id of the user stored
 * by UserInfo, so each user id gets its own set of values. The id is read again on every call, so
 * storing a different user in UserInfo switches the file. A key that was never stored reads back
 * as an empty string.
 */
package com.app.antmechanic.util.data;

import android.content.SharedPreferences;

import com.yn.framework.system.ContextManager;

/**
 * Values kept for the signed-in worker alone.
 */
public class PersonUserInfo {

    private static SharedPreferences getPreferences() {
        return ContextManager.getContext().getSharedPreferences("person_" + UserInfo.getUserMode().getId(), 0);
    }

    public static String getUserValue(String key) {
        return getPreferences().getString(key, "");
    }

    public static void putUserValue(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
}
