/*
 * Loads one web page into R.id.webView under the app-name title. open supplies the address as the
 * "url" extra. When that extra is empty, the intent's data string is loaded instead, which covers
 * a start by a link rather than through open.
 */
package com.app.antmechanic.activity.util;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.app.antmechanic.R;
import com.yn.framework.activity.Layout;
import com.yn.framework.activity.TopBar;
import com.yn.framework.activity.YNCommonActivity;

/**
 * Shows the page of the "url" extra, or of the intent's data (a web: link).
 */
@Layout(layoutId = R.layout.activity_web)
@TopBar(titleResourceId = R.string.app_name)
public class WebActivity extends YNCommonActivity {

    public static void open(Context context, String url) {
        context.startActivity(new Intent(context, WebActivity.class).putExtra("url", url));
    }

    @Override
    protected void setViewData() {
        super.setViewData();
        String url = getIntentString("url");
        ((WebView) findView(R.id.webView)).loadUrl(url.isEmpty() ? getIntent().getDataString() : url);
    }
}
