/*
 * Wraps a JSONObject so that reads never fail. Text that does not parse gives an empty object, and
 * every read goes through opt, so a missing key or a JSON null becomes "". Numeric reads parse
 * that string with StringUtil.parseDouble, and put returns this for chaining.
 */
package com.yn.framework.data;

import com.yn.framework.system.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object that reads missing values as "" or 0 and never throws.
 */
public class JSON {
    private JSONObject mObject;

    public JSON() {
        mObject = new JSONObject();
    }

    public JSON(String value) {
        try {
            mObject = new JSONObject(value);
        } catch (Exception e) {
            mObject = new JSONObject();
        }
    }

    public static JSON json(String value) {
        return new JSON(value);
    }

    public String getString(String key) {
        return getString(mObject, key);
    }

    private static String getString(JSONObject object, String key) {
        Object o = object.opt(key);
        // The JSONObject.NULL check makes a JSON null read as "" instead of "null"; nested objects
        // and arrays come back as their JSON text.
        return o == null || o == JSONObject.NULL ? "" : o.toString();
    }

    /**
     * A dotted path, e.g. "data.is_rest".
     */
    public String getStrings(String path) {
        JSONObject object = mObject;
        String[] keys = path.split("\\.");
        // Walks every segment but the last, stopping as soon as one is not an object, e.g.
        // "data.is_rest" on {"data":{"is_rest":1}} gives "1" but on {"data":5} gives "".
        for (int i = 0; i < keys.length - 1 && object != null; i++) {
            object = object.optJSONObject(keys[i]);
        }
        return object == null ? "" : getString(object, keys[keys.length - 1]);
    }

    /**
     * "12.50" reads as 12, a missing value as 0.
     */
    public int getInt(String key) {
        // The cast truncates toward zero, so "-1.9" reads as -1.
        return (int) getItemDouble(key);
    }

    public double getItemDouble(String key) {
        return StringUtil.parseDouble(getString(key));
    }

    public Object getStringObject(String key) {
        return mObject.opt(key);
    }

    public JSON put(String key, Object value) {
        try {
            // A JSONException, such as for a NaN or infinite double, is printed and leaves the
            // object unchanged.
            mObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public void remove(String key) {
        mObject.remove(key);
    }

    @Override
    public String toString() {
        return mObject.toString();
    }
}
