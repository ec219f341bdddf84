/*
 * An image view that takes the value for its key from its request's answer and loads it as a
 * network image. It keeps that value so getUrl can return it later.
 */
package com.app.antmechanic.view.own;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yn.framework.data.JSON;
import com.yn.framework.imageLoader.NetworkPhotoTask;
import com.yn.framework.review.YJNView;
import com.yn.framework.review.YNView;

public class HeadView extends ImageView implements YNView {
    private final YJNView mYJNView;
    private String mUrl = "";

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mYJNView = new YJNView(this, attrs);
    }

    @Override
    public YJNView getYJNView() {
        return mYJNView;
    }

    @Override
    public void setData(String data) {
        // The value under the view's configured key is read from the answer and used as the image
        // address.
        mUrl = new JSON(data).getStrings(mYJNView.getKey());
        NetworkPhotoTask.load(this, mUrl);
    }

    /**
     * Returns "" until the first answer arrives.
     */
    public String getUrl() {
        return mUrl;
    }
}
