package com.app.antmechanic.activity.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.antmechanic.R;
import com.yn.framework.activity.Layout;
import com.yn.framework.activity.TopBar;
import com.yn.framework.activity.YNCommonActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Shows the picture at the url, loaded off the main thread.
 */
@Layout(layoutId = R.layout.activity_own_empty)
@TopBar(titleString = "查看图片")
public class PhotoActivity extends YNCommonActivity {

    public static void open(Context context, String url) {
        context.startActivity(new Intent(context, PhotoActivity.class).putExtra("url", url));
    }

    @Override
    protected void setViewData() {
        final ImageView imageView = new ImageView(this);
        ((ViewGroup) findViewById(R.id.ownContent)).addView(imageView);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(getIntentString("url")).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
