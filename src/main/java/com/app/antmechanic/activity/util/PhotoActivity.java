/*
 * Displays one network image. open puts the address under the "url" extra. setViewData then adds a
 * new ImageView to the ownContent container and has NetworkPhotoTask load that address into it.
 */
package com.app.antmechanic.activity.util;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.antmechanic.R;
import com.yn.framework.activity.Layout;
import com.yn.framework.activity.TopBar;
import com.yn.framework.activity.YNCommonActivity;
import com.yn.framework.imageLoader.NetworkPhotoTask;

/**
 * Shows the picture at the url.
 */
@Layout(layoutId = R.layout.activity_own_empty)
@TopBar(titleString = "查看图片")
public class PhotoActivity extends YNCommonActivity {

    public static void open(Context context, String url) {
        context.startActivity(new Intent(context, PhotoActivity.class).putExtra("url", url));
    }

    @Override
    protected void setViewData() {
        ImageView imageView = new ImageView(this);
        ((ViewGroup) findViewById(R.id.ownContent)).addView(imageView);
        NetworkPhotoTask.load(imageView, getIntentString("url"));
    }
}
