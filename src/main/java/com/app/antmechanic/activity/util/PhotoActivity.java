package com.app.antmechanic.activity.util;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.antmechanic.R;
import com.yn.framework.activity.*;

/**
 * The picture's ImageView; the url rides on it as its tag.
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
        imageView.setTag(getIntentString("url"));
        ((ViewGroup) findViewById(R.id.ownContent)).addView(imageView);
    }
}
