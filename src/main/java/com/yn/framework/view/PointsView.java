/*
 * Draws one small view per page in a row and marks at most one of them as selected.
 */
package com.yn.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of points, one a page, the selected one in its selected state.
 */
public class PointsView extends LinearLayout {

    public static class Params {
        int size;
        int wh;
        int drawable;

        public void setSize(int size) {
            this.size = size;
        }

        public void setWh(int wh) {
            this.wh = wh;
        }

        public void setDrawable(int drawable) {
            this.drawable = drawable;
        }
    }

    public PointsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears the old points first, so calling it again rebuilds the row; a size of 0 leaves it
     * empty.
     */
    public void setParams(Params params) {
        removeAllViews();
        for (int i = 0; i < params.size; i++) {
            View point = new View(getContext());
            point.setBackgroundResource(params.drawable);
            LayoutParams layoutParams = new LayoutParams(params.wh, params.wh);
            // Half of wh on each side leaves a gap of wh between neighbours: with wh 10, each
            // point takes 20 px of the row.
            layoutParams.setMargins(params.wh / 2, 0, params.wh / 2, 0);
            addView(point, layoutParams);
        }
        setSelect(0);
    }

    /**
     * An index outside 0 to count-1 clears every selection.
     */
    public void setSelect(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}
