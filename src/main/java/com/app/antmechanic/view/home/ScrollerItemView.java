/*
 * A layout whose request returns an array of notices. Each notice is wrapped in a Task with id,
 * title and url getters, and the whole list goes to the OnHttpLister. onResume starts a new load
 * each time it is called. The listener must be set before an answer arrives.
 */
package com.app.antmechanic.view.home;

import android.content.Context;
import android.util.AttributeSet;

import com.yn.framework.review.YNLinearLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the notices ({id, title, url}) of its request and hands them to its OnHttpLister.
 */
public class ScrollerItemView extends YNLinearLayout {
    private OnHttpLister mOnHttpLister;

    public ScrollerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackLister(OnHttpLister lister) {
        mOnHttpLister = lister;
    }

    public void onResume() {
        // No keys or values are passed, so the request goes out as the view's own setup defines
        // it.
        getYJNView().load(null, null);
    }

    @Override
    public void setData(String data) {
        List<Task> tasks = new ArrayList<>();
        try {
            // If the text is not a JSON array, the exception is printed and an empty list is still
            // delivered.
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                tasks.add(new Task(array.optJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called for every answer, even an empty or unparseable one, so the listener can clear its
        // display.
        mOnHttpLister.onSuccess(tasks);
    }

    public interface OnHttpLister {
        void onSuccess(List<Task> tasks);
    }

    /**
     * Wraps one notice object. Its getters use optString, so a missing field reads as "".
     */
    public static class Task {
        private final JSONObject mObject;

        Task(JSONObject object) {
            mObject = object;
        }

        public String getId() {
            return mObject.optString("id");
        }

        public String getTitle() {
            return mObject.optString("title");
        }

        public String getUrl() {
            return mObject.optString("url");
        }
    }
}
