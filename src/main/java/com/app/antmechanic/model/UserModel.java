/*
 * Wraps the stored worker JSON and reads single fields from it by key. setKeep_amount is its only
 * writer, and it saves the whole JSON back through UserInfo.setInfo, so later reads of the stored
 * worker see the change. getWorkInfo parses the nested "work_info" string again on each call and
 * returns a new wrapper.
 */
package com.app.antmechanic.model;

import com.app.antmechanic.util.data.UserInfo;
import com.yn.framework.data.JSON;

/**
 * The worker, read off the stored answer of the user request.
 */
public class UserModel {
    private final JSON mJson;

    public UserModel(String json) {
        mJson = new JSON(json);
    }

    public String getId() {
        return mJson.getString("id");
    }

    public String getKeep_amount() {
        return mJson.getString("keep_amount");
    }

    /**
     * Kept with the stored worker.
     */
    public void setKeep_amount(String keepAmount) {
        mJson.put("keep_amount", keepAmount);
        // Saves the full JSON of this object, not only the keep_amount field.
        UserInfo.setInfo(mJson.toString());
    }

    public String getTipsType() {
        return mJson.getString("tips_type");
    }

    public String getContract() {
        return mJson.getString("contract");
    }

    public int getMemberLevel() {
        return mJson.getInt("member_level");
    }

    public String getUpdatedAt() {
        return mJson.getString("updated_at");
    }

    public WorkInfo getWorkInfo() {
        return new WorkInfo(new JSON(mJson.getString("work_info")));
    }

    public static class WorkInfo {
        private final JSON mJson;

        WorkInfo(JSON json) {
            mJson = json;
        }

        public String getResidentAddress() {
            return mJson.getString("resident_address");
        }
    }
}
