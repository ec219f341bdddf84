/*
 * Five star characters in a row. setScore colors each one as lit or dim by comparing its position
 * with the score, and the constructor starts at a score of 0.
 */
package com.app.antmechanic.view.own;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yn.framework.system.StringUtil;

public class OwnStartView extends LinearLayout {

    public OwnStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 5; i++) {
            TextView star = new TextView(context);
            star.setText("★");
            addView(star);
        }
        setScore("0");
    }

    public void setScore(String score) {
        // Star i lights when i + 1 <= value, so a score of 3.5 lights three stars and 5 or more
        // lights all five.
        double value = StringUtil.parseDouble(score);
        for (int i = 0; i < 5; i++) {
            ((TextView) getChildAt(i)).setTextColor(i + 1 <= value ? 0xFFF95732 : 0xFFCCCCCC);
        }
    }
}
