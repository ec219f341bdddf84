/*
 * Shows one value from JSON data as text. setData records the whole data on the YJNView helper,
 * reads the value under the view's key and passes it through the getTextValue hook. It falls back
 * to a default when the value is empty, then sets the start string plus the value, with the start
 * string optionally colored.
 */
package com.yn.framework.review;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yn.framework.data.JSON;
import com.yn.framework.review.manager.OnBackListener;
import com.yn.framework.system.StringUtil;

/**
 * A TextView that shows the value under its key, after its fixed start text.
 */
public class YNTextView extends TextView implements YNView {
    private final YJNView mYJNView;
    private String mDefaultValue;
    private int mStartStringColor;

    public YNTextView(Context context) {
        this(context, null);
    }

    public YNTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mYJNView = new YJNView(this, attrs);
    }

    @Override
    public YJNView getYJNView() {
        return mYJNView;
    }

    @Override
    public void setData(String data) {
        setData(new JSON(data));
    }

    public void setData(JSON json) {
        // Stored before the key check, so a view with no key still carries the data while its text
        // stays as it was.
        mYJNView.setData(json.toString());
        if (StringUtil.isEmpty(mYJNView.getKey())) {
            return;
        }
        String value = getTextValue(json.getStrings(mYJNView.getKey()));
        // A null default leaves an empty value empty; the default itself does not go through
        // getTextValue.
        if (StringUtil.isEmpty(value) && mDefaultValue != null) {
            value = mDefaultValue;
        }
        String start = mYJNView.getStartString();
        SpannableString text = new SpannableString(start + value);
        // A color of 0 means no span; e.g. start "¥" and value "12.50" give "¥12.50" with only the
        // range 0 to 1 colored.
        if (mStartStringColor != 0 && start.length() > 0) {
            text.setSpan(new ForegroundColorSpan(mStartStringColor), 0, start.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }

    /**
     * The text shown for a bound value; a subclass may map it.
     */
    public String getTextValue(String value) {
        return value;
    }

    public void setDefaultValue(String defaultValue) {
        mDefaultValue = defaultValue;
    }

    public void setStartStringColor(int color) {
        mStartStringColor = color;
    }

    public void setHttpId(int httpId) {
        mYJNView.setHttpId(httpId);
    }

    public void setOnClick(int click) {
        mYJNView.setOnClick(click);
    }

    public void setOnBackListener(OnBackListener listener) {
        mYJNView.setOnBackListener(listener);
    }
}
